package com.aldenex.smartps.activitys;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.customer.controllers.EditTextWithClear;
import com.renbera.libs.beans.Size;
import com.evlalor.info.AppInfo;
import com.aldenex.smartps.ui.PreviewLauncher;
import com.aldenex.smartps.base.BaseMakeActivity;
import com.aldenex.smartps.constants.HttpMethod;
import com.aldenex.smartps.data.ImageComposer;
import com.aldenex.smartps.data.LinkUtils;
import com.aldenex.smartps.data.StoragePaths;
import com.aldenex.smartps.javabeans.MakeFileInfo;
import com.aldenex.smartps.javabeans.MakeOnlineInfo;
import com.xiaohouzi.smartps.R;

import app.analytics.Analytics;
import app.media.BitmapOps;
import app.permission.PermissionHelper;
import app.permission.callback.PermissionCallback;
import app.util.AppUtils;
import app.util.DebugLog;
import app.util.HttpUtils;
import app.util.ScreenUtil;
import app.util.SharedPrefs;

import java.io.File;

public class MakeOnlineActivity extends BaseMakeActivity {

    private TextView titleView;
    private TextView descriptionView;
    private TextView vipTipsView;
    private TextView vipLogoView;
    private EditTextWithClear nameEditText;
    private ImageView sampleView;
    private Button makeButton;
    private WebView webView;
    private ProgressDialog progressDialog;

    private boolean tryOut;
    private volatile String response;
    private boolean destroyed;
    boolean pageFinished = false;
    private String userAgent = null;
    private CookieManager cookieManager;
    private MakeOnlineInfo makeOnlineInfo;
    private volatile String tempFilePath;
    volatile boolean cancelled = false;
    private volatile boolean downloadFinished = false;
    volatile int fastDelay;
    volatile int slowDelay;
    private MakeFileInfo makeFileInfo;

    private void generateFromPicture(final Bitmap picture) {
        // Loads the template's base picture and lays the downloaded result over it, scaled.
        Glide.with(activity).asBitmap().load(makeFileInfo.picture)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        progressDialog.dismiss();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shows the exception text, or "null" when Glide gives none.
                                createAlertDialog("设计失败", "" + (e != null ? e.toString() : null), "确定", null, null, null).show();
                            }
                        });

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs off the UI thread because composing and saving a PNG is
                                // slow. The output gets a random 8-character suffix so runs do not
                                // overwrite each other. onDestroy clears this directory.
                                Bitmap bitmap = ImageComposer.overlayScaled(picture, resource);
                                final String path = StoragePaths.IMAGES_DIR + "output" + AppUtils.randomString(8) + ".png";

                                BitmapOps.savePng(bitmap, path);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        ShowPictureActivity.start(activity, path, makeFileInfo);
                                        showTrialRemaining();
                                    }
                                });
                            }
                        }).start();
                        return false;
                    }
                })
                .submit();
    }

    void startDesign(final String name) {
        AppUtils.hideKeyboard(activity);

        // A new dialog is built each run because onResultReady replaces the progressDialog field
        // with a plain one.
        initProgressDialog();

        startProgressThread();

        // The name is remembered per maximum length, so templates sharing a length prefill the
        // same name.
        SharedPrefs.putString(this, "saveName" + makeOnlineInfo.length, name);

        new Thread(new Runnable() {
            @Override
            public void run() {
                final String cookie = cookieManager.getCookie(makeOnlineInfo.referer);
                // Both placeholders in parameter are replaced; the same string serves as POST body
                // or GET query.
                String enName = AppUtils.urlEncode(name);
                // For referers ending in "2.htm" a space is appended after URL encoding, so it is
                // sent unencoded.
                if (makeOnlineInfo.referer.endsWith("2.htm")) {
                    enName += " ";
                }

                final String requestParams = makeOnlineInfo.parameter
                        .replace("@{name}", enName)
                        .replace("@{id}", makeOnlineInfo.id);

                // Two cache files are checked: one keyed by the hash of the full request URL, then
                // one keyed by name, id and title. When neither exists, tempFilePath is left on
                // the name-based path, so a fresh fetch is written there and later runs hit the
                // second check.
                tempFilePath = buildUrlCachePath(requestParams);
                File file = new File(tempFilePath);
                if (!file.exists()) {
                    tempFilePath = buildTempPath(name);
                    file = new File(tempFilePath);
                }

                if (!file.exists()) {
                    DebugLog.printTag(makeOnlineInfo.method + "->" + makeOnlineInfo.url + "?" + requestParams);
                    DebugLog.printTag("cookie = " + (cookie == null ? "null" : "<hidden>") + "---------------->联网执行" + tempFilePath);

                    response = "";
                    if (makeOnlineInfo.method == HttpMethod.post) {
                        response = cookie != null ?
                                HttpUtils.postUtf8(makeOnlineInfo.url, requestParams, makeOnlineInfo.referer, makeOnlineInfo.domain, cookie, userAgent)
                                : HttpUtils.postWithUserAgent(makeOnlineInfo.url, requestParams, userAgent);
                    } else {
                        response = cookie != null ?
                                HttpUtils.getWithHeaders(makeOnlineInfo.url + "?" + requestParams, makeOnlineInfo.referer, makeOnlineInfo.domain, cookie)
                                : HttpUtils.getUtf8(makeOnlineInfo.url + "?" + requestParams);
                    }
                    // Without target in the response nothing is downloaded, and onResultReady
                    // shows the failure dialog.
                    if (response.contains(makeOnlineInfo.target)) {
                        // Group 1 of matchPic is the image path. Removing "../" and unescaping
                        // "\/" turns it into a plain path. A path not starting with "http" is
                        // taken as relative to domain.
                        String downloadUrl = AppUtils.regexGroup(response, makeOnlineInfo.matchPic, 1).replace("../", "").replace("\\/", "/");
                        if (!downloadUrl.startsWith("http")) {
                            downloadUrl = (makeOnlineInfo.domain + downloadUrl);
                        }
                        DebugLog.printTag("downloadUrl->" + downloadUrl);

                        HttpUtils.download(downloadUrl, tempFilePath, makeOnlineInfo.referer, makeOnlineInfo.domain, cookie, userAgent);

                        DebugLog.printTag(makeFileInfo.toString());
                        // Runs only when both mosaic sizes are positive. A solid opaque white box of
                        // that size is drawn at mosaic.position, and the file is overwritten in the
                        // format isTransparent selects.
                        if (makeOnlineInfo.mosaic != null && makeOnlineInfo.mosaic.width > 0 && makeOnlineInfo.mosaic.height > 0) {
                            Bitmap bitmap = BitmapFactory.decodeFile(tempFilePath);
                            if (bitmap != null) {
                                Bitmap background = BitmapOps.createBitmap(Color.WHITE, makeOnlineInfo.mosaic.width, makeOnlineInfo.mosaic.height);
                                Bitmap watermarked = BitmapOps.drawOverlay(bitmap, background, makeOnlineInfo.mosaic.position);

                                if (makeOnlineInfo.isTransparent) {
                                    BitmapOps.savePng(watermarked, tempFilePath);
                                } else {
                                    BitmapOps.saveOpaque(watermarked, tempFilePath);
                                }
                            }
                        }

                        // Decodes the file again, so it also applies after the box was drawn. A
                        // file that fails to decode is left as is.
                        if (makeOnlineInfo.isTransparent) {
                            Bitmap bitmap = BitmapFactory.decodeFile(tempFilePath);
                            if (bitmap != null) {
                                BitmapOps.savePng(BitmapOps.makeTransparent(bitmap), tempFilePath);
                            }
                        }
                    }
                } else {
                    // A cache hit shortens the bar's step delays, which the progress thread reads
                    // on every step.
                    fastDelay = 10;
                    slowDelay = 20;

                    DebugLog.printTag("cookie = " + (cookie == null ? "null" : "<hidden>") + "---------------->本地缓存" + tempFilePath);
                    // A cache hit fakes a response containing target, so onResultReady's contains
                    // check passes and the cached file is loaded.
                    response = makeOnlineInfo.target;
                }

                // Set even when the response lacked target or the download produced nothing. This
                // lets the progress bar finish, and onResultReady then decides between success and
                // failure.
                downloadFinished = true;
            }
        }).start();
    }

    private String buildTempPath(String name) {
        return getFilesDir() + "/tmp/" + name + "-" + makeOnlineInfo.id + "-" + makeOnlineInfo.title + ".tmp";
    }

    private String buildUrlCachePath(String requestParams) {
        // Math.abs of Integer.MIN_VALUE stays negative, so the file name can start with a minus
        // sign. It is still a valid name.
        return getFilesDir() + "/tmp/" + Math.abs((makeOnlineInfo.url + "?" + requestParams).hashCode()) + "";
    }

    private void updateProgressMessage(final int progressValue) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only these values change the text; other steps keep the last message.
                switch (progressValue) {
                    case 0:
                        progressDialog.setMessage("初始化程序...");
                        break;
                    case 5:
                        progressDialog.setMessage("分析姓名...");
                        break;
                    case 10:
                        progressDialog.setMessage("开始设计...");
                        break;
                    case 20:
                        progressDialog.setMessage("签名架构已完成...");
                        break;
                    case 40:
                        progressDialog.setMessage("正在调色...");
                        break;
                    case 60:
                        progressDialog.setMessage("校对色彩...");
                        break;
                    case 80:
                        progressDialog.setMessage("细节优化...");
                        break;
                    case 95:
                        progressDialog.setMessage("设计完成...");
                        break;
                }
            }
        });
    }

    private void onResultReady(final String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    if (response.contains(makeOnlineInfo.target)) {
                        // The field is replaced by a plain progress dialog. It is dismissed by
                        // generateFromPicture, or when the file does not decode.
                        progressDialog = ProgressDialog.show(activity, "", "正在制作...");
                        Glide.with(activity).asBitmap().load(new File(tempFilePath))
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        progressDialog.dismiss();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showMakeFailedDialog();
                                            }
                                        });
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        generateFromPicture(resource);
                                        return false;
                                    }
                                })
                                .submit();
                    } else {
                        showMakeFailedDialog();
                    }
                } else {
                    Toast.makeText(activity, "取消设计", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void initViews() {
        clearNavigationClickListener();

        tryOut = StoragePaths.sampleMode > 0;//是否免费试用过

        cookieManager = CookieManager.getInstance();
        makeOnlineInfo = MakeOnlineInfo.getMakeOnlineInfo(makeFileInfo.allText);

        setTitle(makeFileInfo.title);

        Size.getSize(activity, makeFileInfo.size, 0f, 0.7f);

        titleView = findViewById(R.id.make_online_title);
        descriptionView = findViewById(R.id.make_online_description);
        vipLogoView = findViewById(R.id.make_online_get_vip_text_logo);
        nameEditText = findViewById(R.id.make_online_edittext);
        sampleView = findViewById(R.id.make_online_sample);
        vipTipsView = findViewById(R.id.make_online_get_vip_tips);
        makeButton = findViewById(R.id.make_online_Button);

        titleView.setText(makeFileInfo.longTitle);

        descriptionView.setText(Html.fromHtml(AppUtils.unescapeHtml(makeFileInfo.description)));
        LinkUtils.linkifyUrls(activity, descriptionView);

        sampleView.setMaxHeight(ScreenUtil.getScreenSize(activity).height / 2);

        nameEditText.setHint("姓名(2~" + makeOnlineInfo.length + "字)");
        nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(makeOnlineInfo.length)});
        nameEditText.setText(SharedPrefs.getString(this, "saveName" + makeOnlineInfo.length));
        nameEditText.setSelection(nameEditText.getText().toString().length());

        // Delayed by 200 ms and skipped once the activity is destroyed, so Glide is not started
        // for a dead activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    Glide.with(activity).load(makeFileInfo.sample)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    sampleView.setMinimumHeight(resource.getMinimumHeight());
                                    return false;
                                }
                            })
                            .into(sampleView);
                }
            }
        }, 200);

        sampleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewLauncher.launch(activity, makeFileInfo);
            }
        });

        // Later checks overwrite earlier ones: VIP prompt, then purchased, then VIP member. A free
        // app or a limited-free template hides both views.
        vipLogoView.setVisibility(View.GONE);
        if (makeFileInfo.price > 0) {
            Spanned tips = Html.fromHtml("<font color='#ed1211'>开通会员</font>可免费制作会员专属模版");
            vipTipsView.setText(tips);
            vipTipsView.setVisibility(View.VISIBLE);
            vipLogoView.setVisibility(View.VISIBLE);
        }

        if (SharedPrefs.getBoolean(activity, makeFileInfo.id)) {
            Spanned tips = Html.fromHtml("您购买了<font color='#ed1211'>此模版</font>，可免费制作");
            vipTipsView.setText(tips);
            vipTipsView.setVisibility(View.VISIBLE);
        }

        if (SharedPrefs.getBoolean(activity, "all_key")) {
            Spanned tips = Html.fromHtml("您是<font color='#ed1211'>VIP会员</font>，可免费使用此模版");
            vipTipsView.setText(tips);
            vipTipsView.setVisibility(View.VISIBLE);
        }

        if (AppInfo.getAppInfo().isFree || makeFileInfo.limitFree) {
            vipLogoView.setVisibility(View.GONE);
            vipTipsView.setVisibility(View.GONE);
        }

        if (tryOut) {
            showTrialRemaining();
        }
        makeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.requestWithRationale(activity, PermissionHelper.STORAGE_PERMISSIONS, new PermissionCallback() {
                    @Override
                    public void onComplete(boolean granted) {
                        // Re-read because onActivityResult may have granted trials since the
                        // screen opened.
                        tryOut = StoragePaths.sampleMode > 0;//是否免费试用过
                        onMakeClicked();
                    }

                    @Override
                    public void onDeny() {

                    }
                });
            }
        });

        setupWebView();
        initProgressDialog();
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIcon(R.mipmap.ic_launcher);
        progressDialog.setTitle("正在设计");
        progressDialog.setMessage("初始化程序...");
        // Matches the progress loop, which runs from 0 to 100.
        progressDialog.setMax(100);
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only raises the flag. The progress thread sees it on its next step, and
                // onResultReady then shows the cancel toast instead of loading the image.
                cancelled = true;
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView = findViewById(R.id.make_online_webview);
        if (makeOnlineInfo.isCookies) {
            String nowTime = AppUtils.formatDate("yyyy-MM-dd HH:mm:ss");
            String oldTime = StoragePaths.cache.get(makeOnlineInfo.referer);
            if (oldTime == null) {
                oldTime = "2018-06-10 23:59:59";
            }
            long diff = AppUtils.dateDiff(nowTime, oldTime) / 1000;
            DebugLog.printTag("相差 ===> " + diff);
            // The referer page is loaded at most once per 10 minutes per referer, so its cookies
            // are refreshed without reloading on every open. With no stored time, the fixed
            // fallback date makes the first visit always load.
            if (diff > 60 * 10) {
                StoragePaths.cache.put(makeOnlineInfo.referer, nowTime);
                webView.loadUrl(makeOnlineInfo.referer);
            } else {
                webView.loadUrl("file:///android_asset/sample.html");
            }
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!pageFinished) {
                    pageFinished = true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps every link inside this WebView. Links not starting with
                // "http" are dropped.
                if (url.startsWith("http")) {
                    webView.loadUrl(url);
                }
                return true;
            }
        });
        // Read after setup so HTTP requests send the same user agent as the WebView that set the
        // cookies.
        userAgent = webSettings.getUserAgentString();
    }

    private void onMakeClicked() {
        String name = nameEditText.getText().toString().trim();
        // Lengths above 4 mean a letters-only template; spaces are allowed between letters.
        if (makeOnlineInfo.length > 4) {
            if (!AppUtils.isLetters(name.replace(" ", ""))) {
                Toast.makeText(activity, "只能为英文", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Matches the "2~length" hint. LengthFilter already caps input at length, so only the
        // lower bound usually triggers.
        if (name.length() < 2 || name.length() > makeOnlineInfo.length) {
            Toast.makeText(activity, "输入有误！", Toast.LENGTH_LONG).show();
            return;
        }
        // Blocks only a paid template with no VIP key, no purchase of this id, no free app, no
        // trial and no limited-free flag.
        if (makeFileInfo.price != 0 && !SharedPrefs.getBoolean(activity, "all_key") && !SharedPrefs.getBoolean(activity, makeFileInfo.id) && !AppInfo.getAppInfo().isFree && !tryOut && !makeFileInfo.limitFree) {
            createAlertDialog("提示", "该模版为会员专属，需要开通会员才可以使用", "马上开通", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setClass(activity, GetVipActivity.class);
                    intent.putExtra("title", makeFileInfo.title);
                    intent.putExtra("price", makeFileInfo.price);
                    intent.putExtra("id", makeFileInfo.id);
                    startActivityForResult(intent, 123);
                }
            }, "取消", null).show();
            return;
        }
        // Counts as a paid design even for VIP and buyers, since their flags are not checked here.
        if (makeFileInfo.price != 0 && !AppInfo.getAppInfo().isFree && !tryOut && !makeFileInfo.limitFree) {
            Analytics.trackPayDesign(activity, makeFileInfo.title, makeFileInfo.type.name());
        } else {
            Analytics.trackFreeDesign(activity, makeFileInfo.title, makeFileInfo.type.name(), makeFileInfo.price);
        }
        startDesign(name);
    }

    /**
     * The bar is paced by time, not by real progress. Each step sleeps slowDelay until the fetch
     * thread sets downloadFinished, then fastDelay once past 20. Past 80 an unfinished fetch adds
     * one more second per step and stops at 99, so the bar waits for the result. Example: a fetch that
     * ends early at 50/150 gives 20×150 ms + 70×50 ms + 10×150 ms, about 8 s. A cache hit at 10/20
     * takes 20×20 + 70×10 + 10×150 ms, about 2.6 s.
     */
    private void startProgressThread() {
        fastDelay = 50;
        slowDelay = 150;

        downloadFinished = false;
        cancelled = false;
        progressDialog.show();
        progressDialog.setProgress(0);

        new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                // a step that throws is retried with the same value
                while (i <= 100) {
                    try {
                        if (!cancelled) {
                            if (downloadFinished && i > 90) {
                                Thread.sleep(150);
                            } else {
                                Thread.sleep(downloadFinished && i > 20 ? fastDelay : slowDelay);
                            }

                            updateProgressMessage(i);

                            progressDialog.setProgress(i);

                            if (!downloadFinished && i > 80) {
                                Thread.sleep(1000);
                            }
                            if (downloadFinished || i < 99) {
                                i++;
                            }
                        } else {
                            progressDialog.setProgress(0);
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached after step 100 or on cancel. Either way onResultReady gets whatever
                // response holds at that moment, which on cancel may still be empty or from an
                // earlier run.
                progressDialog.dismiss();
                onResultReady(response);
            }
        }).start();
    }

    private void showTrialRemaining() {
        // A negative sampleMode shows nothing. VIP members and buyers of this template keep their
        // own tip.
        if (StoragePaths.sampleMode >= 0) {
            if (SharedPrefs.getBoolean(activity, makeFileInfo.id) || SharedPrefs.getBoolean(activity, "all_key")) {
                return;
            }

            Spanned tips = Html.fromHtml("剩余免费试用：<font color='#ed1211'>" + StoragePaths.sampleMode + "</font>次数");
            vipTipsView.setText(tips);//免费制作次数
        }
    }

    private void showMakeFailedDialog() {
        createAlertDialog("设计失败！", "1.请检查您的输入是否有误？\n\n2.多次出现此提示框，可能是签名设计程序出现了故障，请重启软件试试。\n\n3.重启软件也没解决，请联系客服。", "取消", null, "重启软件", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    @Override
    public MakeFileInfo getMakeInfo() {
        // Also stores the extra in makeFileInfo, which initViews and the rest of this class read.
        makeFileInfo = (MakeFileInfo) getIntent().getSerializableExtra("MakeFileInfo");
        return makeFileInfo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            if (data == null) return;

            // Request 123 is the GetVipActivity result. A trial grants 5 free uses.
            tryOut = data.getBooleanExtra("tryout", false);
            if (tryOut) {
                StoragePaths.sampleMode = 5;
                createAlertDialog("提示", "已获得" + StoragePaths.sampleMode + "次免费试用", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StoragePaths.setRatingShown(activity, true);
                    }
                }, null, null).show();
            }

            String tips;
            // The VIP key takes precedence over a trial. With neither, the result is treated as a
            // purchase of this template.
            if (data.getBooleanExtra("isAllKey", false)) {
                tips = "您是<font color='#ed1211'>VIP会员</font>，可免费使用此模版。";
            } else if (tryOut) {
                if (tryOut) showTrialRemaining();
                return;
            } else {
                tips = "您购买了<font color='#ed1211'>此模版</font>，可免费制作";
            }
            Spanned tip = Html.fromHtml(tips);
            vipTipsView.setText(tip);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_online);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every generated output image along with the screen.
        AppUtils.clearDirectory(StoragePaths.IMAGES_DIR);
        AppUtils.hideKeyboard(activity);
        destroyed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }
}
