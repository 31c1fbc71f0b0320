/*
 * Holds one address record: receiver, phone, address text, its id, the owning customer id, a date
 * string, an IsBranch flag and an IsDefault flag. The address list adapter reads Receiver, Phone,
 * AddressDetail, Id and IsDefault, and treats only IsDefault == 1 as the default address. The
 * other fields are plain getter and setter pairs with no checks.
 */
package com.obtavel.tianlongyoupin.personal.model;

public class AddressListDataBean {
    private String AddressDetail;
    private int CustomerId;
    private String DateAdded;
    private int Id;
    private int IsBranch;
    private int IsDefault;
    private String Phone;
    private String Receiver;
    /**
     * Public and without accessors, unlike the other fields; nothing in the adapter reads or
     * writes it.
     */
    public boolean isCheck;

    public String getAddressDetail() {
        return AddressDetail;
    }

    public void setAddressDetail(String AddressDetail) {
        this.AddressDetail = AddressDetail;
    }

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int CustomerId) {
        this.CustomerId = CustomerId;
    }

    public String getDateAdded() {
        return DateAdded;
    }

    public void setDateAdded(String DateAdded) {
        this.DateAdded = DateAdded;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getIsBranch() {
        return IsBranch;
    }

    public void setIsBranch(int IsBranch) {
        this.IsBranch = IsBranch;
    }

    public int getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(int IsDefault) {
        this.IsDefault = IsDefault;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getReceiver() {
        return Receiver;
    }

    public void setReceiver(String Receiver) {
        this.Receiver = Receiver;
    }
}
