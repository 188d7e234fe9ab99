/*
 * Builds the payment choices shown to the user from an int code in which each decimal digit names
 * one channel. A code of 0 gives a fixed list of three with Alipay first, selected and default.
 * Any other code gives channels in digit order, and the first one found becomes selected and
 * default.
 */
package app.share.core;

import java.util.ArrayList;
import java.util.List;

import app.pay2.DrawableRes;
import app.share.model.PayType;

public class PayChannel {
	public int nameRes;
	public String label;
	public PayType payType;
	public boolean selected;
	public boolean defaultOption;

	public PayChannel(int nameRes, String label, PayType payType,
			boolean selected, boolean defaultOption) {
		super();
		this.nameRes = nameRes;
		this.label = label;
		this.payType = payType;
		this.selected = selected;
		this.defaultOption = defaultOption;
	}

	//支付方式,1:微信，2：支付宝，3：qq
	public static List<PayChannel> getChannels(int payTypeCodes) {
		List<PayChannel> options = new ArrayList<PayChannel>();
		if (payTypeCodes == 0) {
			options.add(new PayChannel(DrawableRes.wx_paytype_alipay,
					"支付宝支付", PayType.ali, true, true));
			options.add(new PayChannel(DrawableRes.wx_paytype_weixin,
					"微信支付", PayType.wx, false, false));
			options.add(new PayChannel(DrawableRes.wx_paytype_qqpay,
					"QQ钱包支付", PayType.qq, false, false));
		} else {
			String[] chars = splitChars(String.valueOf(payTypeCodes));			//1, 12, 123
			for (int i = 0; i < chars.length; i++) {
				String payTypeCode = chars[i];
				if (payTypeCode.equals("1")) {
					options.add(new PayChannel(DrawableRes.wx_paytype_weixin,
							"微信支付", PayType.wx, false, false));
				}

				if (payTypeCode.equals("2")) {
					options.add(new PayChannel(DrawableRes.wx_paytype_alipay,
							"支付宝支付", PayType.ali, false, false));
				}

				if (payTypeCode.equals("3")) {
					options.add(new PayChannel(DrawableRes.wx_paytype_qqpay,
							"QQ钱包支付", PayType.qq, false, false));
				}
			}
			// If no digit matched (for example 45), the list is empty and this guard keeps get(0)
			// from throwing.
			if (options.size() > 0) {
				options.get(0).selected = true;									//第一个选中高亮
				options.get(0).defaultOption = true;							//第一个设置成“默认选项”
			}
		}

		return options;
	}
	
	/**
	 * Splits into one-character strings, in order; an empty string gives an empty array.
	 */
	private static String[] splitChars(String s){
		String[] rets = new String[s.length()];
		for(int i=0;i<s.length();i++){
			char c = s.charAt(i);
			rets[i] = String.valueOf(c);
		}
		return rets;
	}

}
