/*
 * Turns a configuration string of key=value entries, each ended by the #@# separator, into one
 * statically held AppInfo and uses it to drive startup dialogs. setAppInfo keeps the raw string
 * and, when three marker keys are present, parses every field into the shared instance. getAppInfo
 * returns that instance or, before a successful parse, a freshly built default. updateApp is the
 * entry point for an activity: it runs the signature check, then the notice dialog, then the
 * version check, and stops after a failed signature check. Given null, it ends the process after
 * five seconds instead.
 */
package com.evlalor.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;

import app.util.AppUtils;
import app.util.DebugLog;
import app.common.util.IntentUtils;
import app.common.util.SignatureUtils;

public class AppInfo {

    /**
     * Shared instance set only by setAppInfo; while it is null, getAppInfo builds defaults on
     * every call.
     */
    private static AppInfo appInfo = null;
    /**
     * Raw string last passed to setAppInfo, kept even when it lacked the marker keys and produced
     * no instance.
     */
    private static String conf = null;


    /**
     * Terminator after every value; getItem's lazy match stops at its first occurrence, so a value
     * cannot itself contain this sequence.
     */
    public static final String REGEX = "#@#";

    /**
     * 软件更新索引
     */
    public int updateIndex;
    /**
     * 软件更新是否强制
     */
    public boolean isEnforce;
    /**
     * 软件版本号; 如果小于配置版本号则更新
     */
    public int versionCode;
    /**
     * 如果小于配置版本号则更新
     */
    public int appVersionNumber;
    /**
     * 更新消息
     */
    public String updateMessage;
    /**
     * 更新链接
     */
    public String updateUrl;
    /**
     * 是否重新设置cookies
     */
    public boolean isSetCookies;
    /**
     * 签名版本
     */
    public int signatureVersion;
    public boolean isFree;
    public int freeFrontCount;
    public boolean isCleanTryout;
    public boolean isTryout;
    public boolean isReserve;
    public boolean isSkillEnable;
    public float multiple;
    public float totalPrice;
    public String artFile; //文件名
    public String artUrl;  //文件地址
    /**
     * 基本签名
     */
    public String sign;
    public String signMessage;
    public String noticeMessage;
    public String noticeUrl;
    public String appid;
    public int payType;
    public boolean isConvert;
    public String serviceQQ;
    public String wxNumber;


    @Override
    public String toString() {
        return "AppInfo{" +
                "updateIndex=" + updateIndex +
                ",\n isEnforce=" + isEnforce +
                ",\n versionCode=" + versionCode +
                ",\n appVersionNumber=" + appVersionNumber +
                ",\n updateMessage='" + updateMessage + "'" +
                ",\n updateUrl='" + updateUrl + "'" +
                ",\n isSetCookies=" + isSetCookies +
                ",\n signatureVersion=" + signatureVersion +
                ",\n isFree=" + isFree +
                ",\n freeFrontCount=" + freeFrontCount +
                ",\n isCleanTryout=" + isCleanTryout +
                ",\n isTryout=" + isTryout +
                ",\n isReserve=" + isReserve +
                ",\n isSkillEnable=" + isSkillEnable +
                ",\n multiple=" + multiple +
                ",\n totalPrice=" + totalPrice +
                ",\n sign='" + sign + "'" +
                ",\n signMessage='" + signMessage + "'" +
                ",\n noticeMessage='" + noticeMessage + "'" +
                ",\n noticeUrl='" + noticeUrl + "'" +
                ",\n appid='" + appid + "'" +
                ",\n payType=" + payType +
                ",\n isConvert=" + isConvert +
                ",\n serviceQQ='" + serviceQQ + "'" +
                ",\n wxNumber='" + wxNumber + "'" +
                '}';
    }

    public static String getConf() {
        return conf;
    }

    /**
     * Extracts the text between "item=" and the next separator through AppUtils.regexGroup. For
     * example, with conf "enforce=1#@#payType=3#@#", the item "payType" gives "3".
     */
    private static String getItem(String conf, final String item) {
        final String regex = item + "=(.*?)" + REGEX;
        return AppUtils.regexGroup(conf, regex, 1);
    }

    /**
     * Compares the installed package signature with the configured sign, or with the default one
     * if setAppInfo has not succeeded yet.
     */
    public static boolean isCorrectApp(Context context) {
        String sign = SignatureUtils.getSignature(context);
        AppInfo appInfo = getAppInfo();
        return appInfo.sign.equals(sign);
    }

    public static void updateApp(final Activity activity, final AppInfo appInfo) {
        // Null is what setAppInfo returns when the marker keys are missing.
        if (appInfo != null) {
            //验证签名
            if (!AppInfo.checkAppSign(activity, appInfo)) {
                return;
            }
            //显示消息
            AppInfo.showMessage(activity, appInfo);
            //检查更新
            AppInfo.checkUpdate(activity, appInfo);
        } else {
            // Waits five seconds on a background thread, then kills the current process from the
            // UI thread; nothing here cancels it.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    AppUtils.sleep(5000L);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Process.killProcess(Process.myPid());
                        }
                    });

                }
            }).start();
        }
    }

    /**
     * Stores the raw string first, then parses only if "enforce", "isSetCookies" and "updateUrl"
     * all appear somewhere in it. Otherwise it returns null and leaves any earlier instance in
     * place. Each numeric key must be present and parse, or parseInt or parseFloat throws.
     */
    public static AppInfo setAppInfo(Activity activity, String conf) {
        AppInfo.conf = conf;
        if (conf.contains("enforce")
                && conf.contains("isSetCookies")
                && conf.contains("updateUrl")) {
            appInfo = new AppInfo();
            appInfo.updateIndex = Integer.parseInt(getItem(conf, "updateIndex"));
            int enforce = Integer.parseInt(getItem(conf, "enforce"));
            // Only the value 1 means true; 0, 2 or any other number gives false. The same rule
            // applies to every flag below.
            appInfo.isEnforce = enforce == 1 ? true : false;
            appInfo.versionCode = Integer.parseInt(getItem(conf, "versionCode"));
            appInfo.appVersionNumber = Integer.parseInt(getItem(conf, "appVersionNumber"));
            // Text fields encode line breaks as "///", which are turned into newlines here.
            appInfo.updateMessage = getItem(conf, "updateMessage").replace("///", "\n");
            appInfo.updateUrl = getItem(conf, "updateUrl");
            int isSetCookies = Integer.parseInt(getItem(conf, "isSetCookies"));
            appInfo.isSetCookies = isSetCookies == 1 ? true : false;
            appInfo.signatureVersion = Integer.parseInt(getItem(conf, "signatureVersion"));

            int isFree = Integer.parseInt(getItem(conf, "isFree"));
            // The channel meta-data value is itself looked up as a key in the string, giving a
            // per-channel override.
            String channel = AppUtils.getMetaDataString(activity, "UMENG_CHANNEL");
            String channelResult = getItem(conf, channel);
            int isChannelFree = 0;
            // An empty value leaves the override at 0.
            if (channelResult.length() > 0) {
                isChannelFree = Integer.parseInt(channelResult);
            }

            appInfo.isFree = isFree == 1 ? true : false;
            // The channel can only turn free mode on: global 0 with channel 1 gives true, and
            // global 1 with channel 0 stays true.
            if (isChannelFree == 1) {
                appInfo.isFree =  true;
            }

            DebugLog.printTag(channel + "-->isFree = " + appInfo.isFree + "-->signatureVersion = " + appInfo.signatureVersion);
            appInfo.freeFrontCount = Integer.parseInt(getItem(conf, "freeFrontCount"));
            int cleanTryout = Integer.parseInt(getItem(conf, "isCleanTryout"));
            appInfo.isCleanTryout = cleanTryout == 1 ? true : false;
            int tryout = Integer.parseInt(getItem(conf, "isTryout"));
            appInfo.isTryout = tryout == 1 ? true : false;
            int reserve = Integer.parseInt(getItem(conf, "isReserve"));
            appInfo.isReserve = reserve == 1 ? true : false;
            int skill = Integer.parseInt(getItem(conf, "isSkillEnable"));
            appInfo.isSkillEnable = skill == 1 ? true : false;
            appInfo.multiple = Float.parseFloat(getItem(conf, "multiple"));
            appInfo.totalPrice = Float.parseFloat(getItem(conf, "totalPrice"));
            appInfo.artFile = getItem(conf, "artFile");
            appInfo.artUrl = getItem(conf, "artUrl");
            appInfo.sign = getItem(conf, "sign");
            appInfo.signMessage = getItem(conf, "signMessage").replace("///", "\n");
            appInfo.noticeMessage = getItem(conf, "noticeMessage").replace("///", "\n");
            appInfo.noticeUrl = getItem(conf, "noticeUrl");
            appInfo.appid = getItem(conf, "appid");
            appInfo.payType = Integer.parseInt(getItem(conf, "payType")); //支付方式
            int convert = Integer.parseInt(getItem(conf, "isConvert"));
            appInfo.isConvert = convert == 1 ? true : false;
            appInfo.serviceQQ = getItem(conf, "serviceQQ");
            appInfo.wxNumber = getItem(conf, "wxNumber");

            return appInfo;
        } else {
            return null;
        }
    }

    /**
     * Returns the parsed instance when one exists; otherwise every call builds new defaults, so
     * changes made to the returned object are not kept.
     */
    public static AppInfo getAppInfo() {
        if (appInfo != null) {
            return appInfo;
        }

        // 默认配置，不会缓存到静态字段
        AppInfo info = new AppInfo();
        //软件更新索引
        info.updateIndex = -1;
        //软件更新是否强制
        info.isEnforce = true;
        //软件版本号; 如果小于配置版本号则更新
        info.versionCode = 1;
        //如果小于配置版本号则更新
        info.appVersionNumber = 1;
        //更新消息
        info.updateMessage = "";
        //更新链接
        info.updateUrl = "";
        //是否重新设置cookies
        info.isSetCookies = true;
        //签名版本
        info.signatureVersion = 1;
        info.isFree = false;
        info.freeFrontCount = 3;
        info.isCleanTryout = false;
        info.isTryout = false;
        info.isReserve = false;
        info.isSkillEnable = false;
        info.multiple = 2;
        info.totalPrice = 20;
        info.artFile = "52doutu.txt";
        info.artUrl = "https://www.52doutu.cn/static/images/diy/";
        //基本签名
        info.sign = AppUtils.hexDecode("EBEDHEHFEIEEELEKEKHEHDHEEFEBELEKEHHHEEEEHDEKEIHDEEHFHCHEHHEEHCHC" , "BAFECDHIKLMNOQTY");
        // A non-empty signMessage keeps the signature check in checkAppSign active for the
        // defaults.
        info.signMessage = "error.";
        info.noticeMessage = "";
        info.noticeUrl = "";
        info.appid="YOUR_APP_ID";
        info.payType=3;
        info.isConvert=false;
        info.serviceQQ="10000000";
        info.wxNumber="service_wx";
        return info;
    }

    /**
     * Both buttons close the activity when isEnforce is set, so a forced update cannot be declined
     * while staying in it. Without the flag, cancel only dismisses the dialog.
     */
    private static void showUpdate(final Activity activity, final AppInfo appInfo) {
        AppUtils.buildDialog(
                activity,
                "更新提示",
                appInfo.updateMessage,
                "更新",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IntentUtils.openUrl(activity, appInfo.updateUrl);
                        if (appInfo.isEnforce) {
                            finish(activity);
                        }
                    }
                },
                "取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (appInfo.isEnforce) {
                            finish(activity);
                        }
                    }
                })
                .show();
    }

    public static void finish(Activity activity) {
        activity.finish();
    }


    /**
     * Returns false and shows a dialog only when both signMessage and sign are non-empty and sign
     * differs from the installed signature; an empty value in either field turns the check off.
     * The dialog's single button opens updateUrl and closes the activity.
     */
    public static boolean checkAppSign(final Activity activity, final AppInfo appInfo) {
        String sign = SignatureUtils.getSignature(activity);

        if (appInfo.signMessage.length() > 0
                && appInfo.sign.length() > 0
                && !appInfo.sign.equals(sign)) {
            AlertDialog.Builder dialog = AppUtils.buildDialog(
                    activity,
                    "提示",
                    appInfo.signMessage,
                    "确定",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IntentUtils.openUrl(activity, appInfo.updateUrl);
                            finish(activity);
                        }
                    },
                    null,
                    null);

            dialog.show();

            return false;
        }
        return true;
    }

    /**
     * Shows at most one update dialog. The first test uses the APP_VERSION_NUMBER meta-data: with
     * a configured 3 and a local 2 the dialog appears. Only if that test passes does it compare
     * the package versionCode, for example a configured 15 against an installed 14. Local values
     * above 100 or 1999 respectively always trigger the dialog.
     */
    public static void checkUpdate(final Activity activity, final AppInfo appInfo) {
        int appVersionNumber = AppUtils.getMetaDataInt(activity, "APP_VERSION_NUMBER");
        if (appInfo.appVersionNumber > appVersionNumber
                || appVersionNumber > 100) {
            //第一大版本号
            showUpdate(activity, appInfo);
        } else {
            int versionCode = AppUtils.getVersionCode(activity, activity.getPackageName());
            if (appInfo.versionCode > versionCode
                    || versionCode > 1999) {
                //第二大版本号
                showUpdate(activity, appInfo);
            }
        }
    }

    /**
     * Shows the notice only when noticeMessage is non-empty. A noticeUrl starting with "http" adds
     * a view button that opens it, and with isEnforce set either button then closes the activity;
     * this is the same flag that governs the update dialog. Otherwise a single button just
     * dismisses it.
     */
    public static void showMessage(final Activity activity, final AppInfo appInfo) {
        if (appInfo.noticeMessage != null
                && appInfo.noticeMessage.length() > 0) {
            AlertDialog.Builder builder = AppUtils.buildDialog(
                    activity,
                    "通知",
                    appInfo.noticeMessage,
                    null,
                    null,
                    null,
                    null);
            if (appInfo.noticeUrl.startsWith("http")) {
                builder.setPositiveButton("查看详细", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IntentUtils.openUrl(activity, appInfo.noticeUrl);
                        if (appInfo.isEnforce) {
                            activity.finish();
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (appInfo.isEnforce) {
                            activity.finish();
                        }
                    }
                });
            } else {
                builder.setPositiveButton("确定", null);
            }
            builder.show();
        }
    }

}
