/*
 * Holds the absolute endpoint addresses, as public static mutable strings, that the
 * personal-center screens post JSON to for receipt details, delivery addresses and password
 * changes. PersonalSelectAddressActivity reads the address-list and set-default ones.
 */
package com.obtavel.tianlongyoupin.personal.common;

public class ApiUrls {
	public static String receiptInfoUrl = "https://api.shop.example/api/Misc/GetRetailerReceiptInfo";
	public static String updateReceiptUrl = "https://api.shop.example/api/Misc/UpdateReceiptInfo";
	public static String addressListUrl="https://api.shop.example/api/Misc/GetRetailerAddressList";
	public static String addressInsertUrl = "https://api.shop.example/api/Misc/ReceivingAddressInsert";
	public static String addressUpdateUrl="https://api.shop.example/api/Misc/ReceivingAddressUpdate";
	public static String addressDeleteUrl = "https://api.shop.example/api/Misc/ReceivingAddressDelete";
	public static String setDefaultAddressUrl="https://api.shop.example/api/Misc/SetReceivingAddressIsDefault";
	public static String modifyPasswordUrl = "https://api.shop.example/api/Misc/ModifyPassword";
	
}
