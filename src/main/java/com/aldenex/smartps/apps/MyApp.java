/*
 * Application startup: onCreate sets a StrictMode VM policy on API 18 and up. It then
 * pre-initialises the Umeng analytics SDK with the key and channel from UmengConfig, switches page
 * tracking to automatic, and runs initComponents. That step copies fonts from assets, starts
 * theme-archive extraction on a background thread, turns debug logging on only for debuggable
 * builds and initialises ContentLoader.
 */
package com.aldenex.smartps.apps;

import android.app.Application;
import android.os.Build;
import android.os.StrictMode;
import android.util.LruCache;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.aldenex.smartps.data.FontManager;
import com.aldenex.smartps.data.UmengConfig;

import app.util.AppUtils;
import app.util.AssetUnzipper;
import app.util.DebugLog;
import app.util.loader.ContentLoader;

public class MyApp extends Application {
    private void initComponents() {
        FontManager.copyFontsFromAssets(this);
        extractThemeArchive();
        DebugLog.enabled = AppUtils.isDebuggable(this);
        ContentLoader.init(this);

        // Use 1/8th of the maximum VM memory for this memory cache.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);

        new LruCache<String, String>(maxMemory) {
            @Override
            protected int sizeOf(String key, String value) {
                // Entries are measured by string length.
                return value.length();
            }
        };
    }

    private void extractThemeArchive() {
        // Extraction runs on its own thread so onCreate does not wait; code reading the extracted
        // files can run before it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AssetUnzipper.ensureAssetsExtracted(MyApp.this, "files/zhuangban.zip", null);
            }
        }).start();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Replaces the default VM policy so that file:// URIs can be shared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        // Umeng pre-initialisation comes before initComponents, so analytics is set up before the
        // components below start.
        UmengConfig umengConfig = UmengConfig.getInstance(this);
        UMConfigure.preInit(this, umengConfig.appKey, umengConfig.channel);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        initComponents();
    }
}
