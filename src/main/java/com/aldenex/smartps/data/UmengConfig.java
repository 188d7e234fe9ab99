/*
 * Lazily created singleton holding two manifest meta-data values read on the first call; later
 * calls return the same values and ignore the context passed.
 */
package com.aldenex.smartps.data;

import android.content.Context;

import app.util.AppUtils;

public class UmengConfig {
    public String appKey;
    public String channel;

    private static UmengConfig instance;

    public static UmengConfig getInstance(Context context) {
        if(instance == null) {
            instance = new UmengConfig();
            instance.appKey = AppUtils.getMetaDataString(context, "UMENG_APPKEY");
            instance.channel = AppUtils.getMetaDataString(context, "UMENG_CHANNEL");
        }
        return instance;
    }
}
