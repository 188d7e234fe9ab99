/*
 * Payment kinds and converters. The getPayType overloads turn an enum value or its name into a
 * display label, and toPayType turns a name back into the enum. Any value that matches nothing,
 * convert included, falls to the "兑换码" label or to convert.
 */
package app.share.model;

public enum PayType {
	wx, ali, qq, convert;
	
	public static String getPayType(PayType payType) {
		if (payType == PayType.wx) {
			return "微信";
		} else if (payType == PayType.ali) {
			return "支付宝";
		} else if (payType == PayType.qq) {
			return "QQ";
		} else {
			return "兑换码";
		}
	}
	
	/**
	 * Matching is exact and case-sensitive, so "WX" gives "兑换码", and a null argument throws
	 * NullPointerException. The names match what PayResult.report writes for payType.
	 */
	public static String getPayType(String payType) {
		if (payType.equals("wx")) {
			return "微信";
		} else if (payType.equals("ali")) {
			return "支付宝";
		} else if (payType.equals("qq")) {
			return "QQ";
		} else {
			return "兑换码";
		}
	}
	
	public static PayType toPayType(String payType) {
		if (payType.equals("wx")) {
			return PayType.wx;
		} else if (payType.equals("ali")) {
			return PayType.ali;
		} else if (payType.equals("qq")) {
			return PayType.qq;
		} else {
			return PayType.convert;
		}
	}

}
