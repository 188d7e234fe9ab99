/*
 * Reports app events to the Umeng MobclickAgent service, each as an event id plus a text payload
 * of key=value pairs joined by '&' that includes the channel read from the UMENG_CHANNEL manifest
 * meta-data. Three events (init success, pay design, free design) are sent only from
 * non-debuggable builds; the rest are always sent. getDeviceId keeps a random id in a file on
 * external storage, and the try-out event puts that id in its payload. onResume and onPause
 * forward lifecycle calls straight to MobclickAgent.
 */
package app.analytics;

import android.content.Context;
import android.os.Environment;

import com.umeng.analytics.MobclickAgent;

import app.util.AppUtils;

public class Analytics {

	/**
	 * Returns an id kept in YXApps/conf/device.cf under external storage, creating one when the
	 * stored text is too short.
	 */
	public static String getDeviceId() {
		String cfgFolder = Environment.getExternalStorageDirectory()
				+ "/YXApps/conf";
		String path = cfgFolder + "/device.cf";
		String id = AppUtils.readFileText(path);
		// Stored text under 10 characters counts as no id: a new 16-character random string
		// replaces it and is written to the same path, so later calls read that id back instead of
		// making another.
		if (id.length() < 10) {
			id = AppUtils.randomString(16);
			AppUtils.writeFile(path, id);
		}
		return id;
	}
	
	/**
	 * A meta-data value of abc yields "&channel=abc", which is appended to every payload below.
	 */
	private static String getChannelParam(Context ctx) {
		return "&channel=" + AppUtils.getMetaDataString(ctx, "UMENG_CHANNEL");
	}

	/**
	 * 应用初始化成功时统计
	 * @param originView
	 */
	public static void trackInitSuccess(Context ctx, String originView) {
		// Skipped in debuggable builds, unlike trackInitFailure, which reports from every build.
		if (!AppUtils.isDebuggable(ctx)) {
			MobclickAgent.onEvent(ctx, "init_success", "originView="
					+ originView + Analytics.getChannelParam(ctx));
		}
	}
	
	/**
	 * 应用初始化失败时统计
	 * @param originView
	 */
	public static void trackInitFailure(Context ctx, String originView) {
		MobclickAgent.onEvent(ctx, "init_failure", "originView=" + originView
				+ Analytics.getChannelParam(ctx));
	}

	/**
	 * 设计完成，准备支付时统计
	 * @param path 设计path/name
	 * @param designType 设计类型
	 */
	public static void trackPayDesign(Context ctx, String path,String designType) {
		if (!AppUtils.isDebuggable(ctx)) {
			MobclickAgent.onEvent(ctx, "pay_design", "type=" + path
					+ "&makeType="+ designType + Analytics.getChannelParam(ctx));
		}
	}

	/**
	 * 设计保存时统计
	 * @param path 保存路径
	 */
	public static void trackSaveDesign(Context ctx, String path) {
		MobclickAgent.onEvent(ctx, "saveDesign", "savePath=" + path + Analytics.getChannelParam(ctx));
	}

	/**
	 * 设计免费订单支付时
	 * @param path
	 */
	public static void trackFreeDesign(Context ctx, String path,String designType,float price) {
		if (!AppUtils.isDebuggable(ctx)) {
			MobclickAgent.onEvent(ctx, "free_design", "type=" + path + "&makeType="+ designType + "&price=" + price +Analytics.getChannelParam(ctx));
		}
	}

	/**
	 * 应用试用/体验
	 * @param name 名称
	 * @param origin 来源编号
	 */
	public static void trackTryout(Context ctx, String name, String origin) {
		// The payload starts with the bare device id, with no key in front of it, and each call
		// reads or creates the id file again.
		MobclickAgent.onEvent(ctx, "tryout", getDeviceId() + "&type="
				+ name + "&origin=" + origin + Analytics.getChannelParam(ctx));
	}

	/**
	 * 应用内搜索
	 * @param searchText 搜索内容
	 * @param origin 来源编号
	 */
	public static void trackSearch(Context ctx, String searchText, String origin) {
		MobclickAgent.onEvent(ctx, "searchText", "searchText="
				+ searchText + "&origin=" + origin + Analytics.getChannelParam(ctx));
	}

	/**
	 * weixin 支付成功
	 * @param describe 描述
	 */
	public static void trackWeixinPaySuccess(Context ctx, float price, String describe) {
		// The payload begins with '&', and the time comes after the channel; a price of 9.9f is
		// written as "9.9".
		MobclickAgent.onEvent(ctx, "weixin_pay_success", "&price="+price+"&describe="+describe+Analytics.getChannelParam(ctx)+"&time="+ AppUtils.formatDate("yyyy-MM-dd HH:mm:ss"));
	}
	/**
	 * ali 支付成功
	 * @param describe 描述
	 */
	public static void trackAliPaySuccess(Context ctx, float price, String describe) {
		MobclickAgent.onEvent(ctx, "ali_pay_success", "&price="+price+"&describe="+describe+Analytics.getChannelParam(ctx)+"&time="+ AppUtils.formatDate("yyyy-MM-dd HH:mm:ss"));
	}
	/**
	 * QQ wallet 支付成功
	 * @param describe 描述
	 */
	public static void trackQqPaySuccess(Context ctx, float price, String describe) {
		MobclickAgent.onEvent(ctx, "qq_pay_success", "&price="+price+"&describe="+describe+Analytics.getChannelParam(ctx)+"&time="+ AppUtils.formatDate("yyyy-MM-dd HH:mm:ss"));
	}
	
	public static void onResume(Context ctx){
		MobclickAgent.onResume(ctx);
	}
	public static void onPause(Context ctx){
		MobclickAgent.onPause(ctx);
	}

}
