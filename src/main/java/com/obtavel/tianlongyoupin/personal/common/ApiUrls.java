package com.obtavel.tianlongyoupin.personal.common;

public class ApiUrls {
	public static String receiptInfoUrl = "http://api.shop.example/api/Misc/GetRetailerReceiptInfo";
	public static String updateReceiptUrl = "http://api.shop.example/api/Misc/UpdateReceiptInfo";
	public static String addressListUrl="http://api.shop.example/api/Misc/GetRetailerAddressList";
	public static String addressInsertUrl = "http://api.shop.example/api/Misc/ReceivingAddressInsert";
	public static String addressUpdateUrl="http://api.shop.example/api/Misc/ReceivingAddressUpdate";
	public static String addressDeleteUrl = "http://api.shop.example/api/Misc/ReceivingAddressDelete";
	public static String setDefaultAddressUrl="http://api.shop.example/api/Misc/SetReceivingAddressIsDefault";
	public static String modifyPasswordUrl = "http://api.shop.example/api/Misc/ModifyPassword";
	
}
