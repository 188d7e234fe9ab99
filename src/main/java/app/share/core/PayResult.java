/*
 * Reads and writes an order-status record passed through a file. report joins "&key=value" pairs,
 * ends them with "&", encodes the text with PayUtil.encodeSecret and writes it to a path derived
 * from the trade number. parse reads such a file, decodes it and pulls the fields back out by
 * regex. Both sides must use the same key names and the "&" after every value.
 */
package app.share.core;

import android.content.Context;
import android.text.TextUtils;

import app.pay.client.ShareEnvironment;
import app.share.model.PayType;
import app.util.AppUtils;
import app.util3.PayUtil;

import java.io.File;

public class PayResult {
	public String packageName;
	public String body;
	public String time;
	public String outTradeNo;
	public float price;
	public boolean paySuccess;
	public String payType;

	@SuppressWarnings("ResultOfMethodCallIgnored")
	public static PayResult parse(String filePath) {
		String s = PayUtil.decodeSecret(AppUtils.readFileText(filePath));
		if (TextUtils.isEmpty(s))
			return null;
		String packageName = extractParam(s, "pkg");
		String body = extractParam(s, "body");
		String time = extractParam(s, "time");
		extractInt(s, "code");
		extractParam(s, "message");
		extractParam(s, "model");
		float price = extractFloat(s, "price");
		String outTradeNo = extractParam(s, "outTradeNo");
		boolean paySuccess = extractParam(s, "paySuccess").equals("true");
		String payType = extractParam(s, "payType");

		PayResult ret = null;
		if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(outTradeNo)) {
			ret = new PayResult();
			new File(filePath);
			ret.packageName = packageName;
			ret.body = body;
			ret.time = time;
			ret.price = price;
			ret.outTradeNo = outTradeNo;
			ret.paySuccess = paySuccess;
			ret.payType = payType;
		}
		return ret;
	}

	private static String extractParam(String source, String param) {
		// The non-greedy group stops at the first "&" after "key=". For "&pkg=a.b&body=x&", the
		// key "pkg" gives "a.b". A value that itself contains "&" comes back cut short.
		return AppUtils.regexGroup(source, param + "=(.*?)&", 1);
	}

	// 报告目标APP订单状态
	public static void report(Context appContext, String body, int code, String message,
			float price, String outTradeNo, boolean paySuccess, PayType payType) {
		// The leading "&" and the trailing "&" make every value end in "&", which extractParam
		// needs; payType is written as the enum name, such as "wx".
		String filePath = ShareEnvironment.getHashedFilePath(appContext, outTradeNo);
		AppUtils.writeFile(
				filePath,
				PayUtil.encodeSecret("&pkg="
						+ appContext.getPackageName()
						+ "&body="
						+ body
						+ "&time="
						+ AppUtils.formatDate("yyyy-MM-dd HH:mm:ss")
						+ "&code="
						+ code
						+ "&message="
						+ message
						+ "&model="
						+ ShareEnvironment.getDeviceModel()
						+ "&price="
						+ price
						+ "&outTradeNo="
						+ outTradeNo
						+ "&paySuccess="
						+ paySuccess
						+ "&payType="
						+ payType
						+ "&"));
	}

	private static float extractFloat(String source, String param) {
		String value = extractParam(source, param);
		// An empty value gives 0.0f; text that is not a number throws NumberFormatException.
		if (value.length() > 0) {
			return Float.parseFloat(value);
		}
		return 0.0f;
	}

	private static int extractInt(String source, String param) {
		String value = extractParam(source, param);
		if (value.length() > 0) {
			return Integer.parseInt(value);
		}
		return 0;
	}
}
