/*
 * Shows a sign-in screen with WeChat and QQ buttons, runs the OAuth flow the user picks, and hands
 * the token and user profile back to the caller as the activity result. For WeChat, loginWx passes
 * a request to the WeChat app. The authorization code comes back as a broadcast caught by
 * WXLoginReceiver, and handleWxCode exchanges it for a token and profile over HTTP on a worker
 * thread. For QQ, loginQq starts the Tencent SDK, whose result arrives through onActivityResult in
 * QqLoginListener; that listener chains token parsing, profile lookup and union-id lookup with 500
 * ms main-handler delays. Every path ends in returnResult or in showErrorToast plus a report to
 * the static loginCallback, while the shared flags paused and waitingWx let onResume detect a
 * WeChat flow that never returned.
 */
package com.yx.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.pay2.LayoutRes;
import app.pay2.ResourceIds;
import app.share.core.ShareBase;
import app.share.core.ShareTextInfo;
import app.pay.callback.Reporter;
import app.share.model.PayType;
import app.share.model.ShareStatus;
import app.pay.client.ToastUtils;
import pay.data.PayConfig;
import pay.data.QqAccessToken;
import pay.data.QqUserInfo;
import app.pay.AccessToken;
import app.pay.CommonData;
import app.pay.PayOrder;
import app.pay.WxUserInfo;
import app.util.AppUtils;
import app.util.HttpUtils;

import java.lang.reflect.Field;

public class YXOauthActivity extends AppCompatActivity {

    /**
     * Main-thread handler that runs the QQ step delays and the WeChat timeout checks in onResume,
     * so every runnable posted to it runs on the UI thread.
     */
    Handler mainHandler = new Handler();
    /**
     * Static so the caller can set it before launching; it only receives failure text, because
     * success and cancel travel through the activity result, and onDestroy resets it to null.
     */
    public static Reporter loginCallback;
    private ImageView appIcon;
    private TextView appNameView;
    private Button closeButton;
    private ConstraintLayout weixinButton;
    private ConstraintLayout qqButton;
    private AppCompatActivity activity;
    private ProgressDialog progressDialog;
    private WXLoginReceiver wxReceiver;
    /**
     * Read from the "secret" extra and used three ways: as the secret in the WeChat token request,
     * as CommonData's region, and as the suffix of the broadcast action WXLoginReceiver listens
     * for.
     */
    private String secret;
    private PayOrder wxConfig;
    private PayConfig qqConfig;
    /**
     * Set by whichever button was tapped, defaults to WeChat, and is returned in the result bundle
     * so the caller knows which provider the token belongs to.
     */
    private PayType payType = PayType.wx;
    private Tencent tencent;
    private QqLoginListener qqListener;

    /**
     * Blocking HTTP GET, called only from the worker thread in handleWxCode; the access token and
     * open id from the token step become query parameters on PayOrder.userInfoUrl.
     */
    private WxUserInfo requestWxUserInfo(String accessToken, String openId) {
        String url = PayOrder.userInfoUrl + "?access_token=" + accessToken + "&openid=" + openId;
        String result = HttpUtils.getUtf8(url);
        return WxUserInfo.parse(result);
    }

    /**
     * Safe to call from any thread because it posts to the UI thread, closes the spinner and
     * finishes with RESULT_OK in every case, so the caller must read the "loginType" extra to tell
     * success from cancel; a cancel sends null token and user info.
     */
    private void returnResult(final ShareStatus loginType, final ShareBase oauth2Token, final ShareTextInfo userInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                extras.putSerializable("payType", payType);
                extras.putSerializable("oauth2Token", oauth2Token);
                extras.putSerializable("userInfo", userInfo);
                extras.putSerializable("loginType", loginType);
                intent.putExtras(extras);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * A null or empty code only shows toast -1 and does not report to loginCallback. Otherwise a
     * worker thread waits 500 ms and requests the token, and only when both open id and access
     * token are non-empty waits another 500 ms and fetches the profile, which counts only with a
     * non-empty union id; failures give toast -2 (token) or -3 (profile), each also reported.
     */
    private void handleWxCode(final String code) {
        if (!TextUtils.isEmpty(code)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.sleep(500);
                    ShareBase oauth2Token = requestWxToken(secret, code);
                    if (oauth2Token != null && !TextUtils.isEmpty(oauth2Token.getOpenId()) && !TextUtils.isEmpty(oauth2Token.getAccessToken())) {
                        AppUtils.sleep(500);
                        ShareTextInfo wxUserInfo = requestWxUserInfo(oauth2Token.getAccessToken(), oauth2Token.getOpenId());
                        if (wxUserInfo != null && !TextUtils.isEmpty(wxUserInfo.getUnionId())) {
                            returnResult(ShareStatus.success, oauth2Token, wxUserInfo);
                        } else {
                            showErrorToast("授权登录失败：-3");
                            notifyListener("Get wx userInfo failed");
                        }
                    } else {
                        showErrorToast("授权登录失败：-2");
                        notifyListener("Get wx token failed");
                    }
                }
            }).start();
        } else {
            showErrorToast("授权登录失败：-1");
        }
    }

    /**
     * OAuth2 authorization-code exchange as a blocking GET on PayOrder.accessTokenUrl, taking the
     * app id from the CommonData singleton and pairing it with the secret and the code WeChat
     * returned.
     */
    private AccessToken requestWxToken(String secret, String code) {
        String url = PayOrder.accessTokenUrl + "?appid=" + CommonData.getInstance().appId
                + "&secret=" + secret + "&code=" + code
                + "&grant_type=authorization_code";
        String result = HttpUtils.getUtf8(url);
        return AccessToken.parse(result);
    }

    /**
     * Does nothing when the caller set no callback.
     */
    private void notifyListener(final String message) {
        if (loginCallback != null) {
            loginCallback.report(message);
        }
    }

    /**
     * Starts true so no timeout check can pass before the first onResume; onPause sets it again
     * whenever the activity leaves the foreground, for example while the WeChat app is open.
     */
    private boolean paused = true;
    /**
     * Set when the WeChat request is sent, and cleared by whichever comes first: the broadcast
     * receiver or the timeout in onResume.
     */
    private boolean waitingWx;

    /**
     * Posts to the UI thread because handleWxCode calls it from a worker thread; it uses the
     * activity field set in readExtras, so it needs onCreate to have run.
     */
    final void showErrorToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                ToastUtils.showShortToast(activity, message);
            }
        });
    }

    /**
     * The null check covers flows that end before any dialog was created, such as the close
     * button.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Fills the header with the host app's own label and icon from the package manager; if the
     * package lookup fails the views keep their layout defaults, and the buttons are wired either
     * way.
     */
    private void bindAppInfo() {
        appIcon = findViewById(ResourceIds.wx_oauth_icon);
        appNameView = findViewById(ResourceIds.wx_oauth_appName);

        PackageManager pm;
        try {
            pm = this.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            CharSequence appName = pm.getApplicationLabel(info);
            appNameView.setText(appName);
            Drawable icon = pm.getApplicationIcon(info);
            appIcon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        bindButtons();
    }

    /**
     * Must run before registerWxReceiver, which builds its action from secret; an extra of another
     * type under "wxConfig" or "qqConfig" makes the casts throw ClassCastException.
     */
    private void readExtras() {
        activity = this;
        wxConfig = (PayOrder) getIntent().getSerializableExtra("wxConfig");
        secret = getIntent().getStringExtra("secret");
        // WXEntryActivity sends the sign-in code under "wx_login_" + region
        CommonData.getInstance().region = secret;
        qqConfig = (PayConfig) getIntent().getSerializableExtra("qqConfig");
    }

    private void bindButtons() {
        // A missing extra falls back to 0, so both buttons show.
        int loginStyle = getIntent().getIntExtra("loginStyle", 0);

        closeButton = findViewById(ResourceIds.wx_oauth_close);
        weixinButton = findViewById(ResourceIds.wx_oauth_weixin_button);
        qqButton = findViewById(ResourceIds.wx_oauth_qq_button);

        weixinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = PayType.wx;
                YXOauthActivity.this.loginWx();
            }
        });

        qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = PayType.qq;
                loginQq();
            }
        });

        // 0 shows both buttons, 1 only WeChat, 2 only QQ
        if (loginStyle != 0 && loginStyle != 1) {
            // Any value other than 0, 1 or 2, for example 3, passes both tests and hides both
            // buttons, while 2 hides only this one.
            weixinButton.setVisibility(View.GONE);
        }

        if (loginStyle != 0 && loginStyle != 2) {
            qqButton.setVisibility(View.GONE);
        }

        // Closing reports cancel through the activity result, not through loginCallback.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult(ShareStatus.cancel, null, null);
            }
        });
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在授权，请稍等...");
        // The dialog cannot be dismissed by back press or an outside touch, so it closes only
        // through returnResult, showErrorToast or the onResume timeout, which all call
        // dismissProgress.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                });
        progressDialog.show();
    }

    private void registerWxReceiver() {
        wxReceiver = new WXLoginReceiver();
        // The action is "wx_login_" followed by secret; if the extra is missing, string
        // concatenation makes it "wx_login_null". onDestroy unregisters this receiver.
        IntentFilter intentFilter = new IntentFilter("wx_login_" + secret);
        registerReceiver(wxReceiver, intentFilter);
    }

    private void loginQq() {
        showProgressDialog();
        // A fresh SDK instance is created per tap, using the app id from the qqConfig extra; the
        // login result returns through onActivityResult, which is why qqListener is kept in a
        // field.
        tencent = Tencent.createInstance(qqConfig.appId, this);
        qqListener = new QqLoginListener();
        tencent.login(this, "get_user_info", qqListener);
    }

    private void loginWx() {
        showProgressDialog();
        // Set before the request so the onResume timeout can tell a pending WeChat sign-in from
        // ordinary idle time.
        waitingWx = true;

        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, wxConfig.appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "snsapi_userinfo";
        // sendReq hands control to the WeChat app; the reply arrives only as the broadcast caught
        // by WXLoginReceiver, never as a return value.
        iwxapi.sendReq(req);
    }

    // Clears the system's semi-transparent status bar tint and switches to dark status bar icons
    public void setTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Reflects into an internal framework class on API 24 and later; any lookup or
                // access failure is only printed and leaves the default tint in place.
                Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set, so any system UI flags set
            // earlier are cleared.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Tencent SDK delivers its login result through this activity's result; only that
        // request code is forwarded to qqListener, which continues the QQ chain.
        if (requestCode == Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The cancel result is set and finishing is requested on the UI thread before the default
        // back handling runs.
        returnResult(ShareStatus.cancel, null, null);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatusBar();
        setContentView(LayoutRes.activity_wx_oauth);
        // Must come after setContentView, since bindAppInfo looks up views, and before
        // registerWxReceiver, since the broadcast action depends on secret.
        readExtras();
        bindAppInfo();
        registerWxReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxReceiver != null) {
            unregisterReceiver(wxReceiver);
        }
        // The static field outlives the activity, so it is reset here and the caller has to set it
        // again before the next launch.
        loginCallback = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        paused = false;
        // Still in the foreground after 3 seconds: the WeChat authorization did not come back
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!paused) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!paused && waitingWx) {
                                waitingWx = false;
                                dismissProgress();
                                notifyListener("WX oauth failed");
                            }
                        }
                    }, 1500);
                }
            }
        }, 1500);
    }

    /**
     * Registered in onCreate for "wx_login_" + secret, and the action is checked again here before
     * the code is used.
     */
    public class WXLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("wx_login_" + secret)) {
                // Cleared before the network work starts, so the onResume timeout cannot fire
                // while the code is being exchanged.
                waitingWx = false;
                String code = intent.getStringExtra("code");
                handleWxCode(code);
            }
        }
    }

    /**
     * Receives the Tencent login result and drives the rest of the QQ chain: token, then profile,
     * then union id, each step posted 500 ms later on the main handler.
     */
    class QqLoginListener implements IUiListener {

        /**
         * Last step of the chain: asks the SDK for the union id, then merges the earlier profile
         * response with this one through QqUserInfo.parse. Success needs a non-empty open id,
         * nickname and union id; otherwise it shows toast -103 and reports the failure.
         */
        private void fetchUnionInfo(final Object response, final QQToken qqToken, final QqAccessToken accessToken) {
            new UnionInfo(activity, qqToken).getUnionId(new IUiListener() {
                @Override
                public void onComplete(Object unionResponse) {
                    ShareTextInfo userInfo = QqUserInfo.parse(response.toString(), unionResponse.toString());
                    if (userInfo != null &&
                            !TextUtils.isEmpty(userInfo.getOpenId()) &&
                            !TextUtils.isEmpty(userInfo.getNickName()) &&
                            !TextUtils.isEmpty(userInfo.getUnionId())) {
                        returnResult(ShareStatus.success, accessToken, userInfo);
                    } else {
                        showErrorToast("授权登录失败：-103");
                        notifyListener("Get qq unionInfo failed");
                    }
                }

                // An SDK error or cancel at this step only shows the -3 toast and does not report
                // to loginCallback.
                @Override
                public void onError(UiError e) {
                    showErrorToast("登录失败：-3");
                }

                @Override
                public void onCancel() {
                    showErrorToast("登录取消：-3");
                }
            });
        }

        /**
         * Parses the raw login response. When open id and access token are present, it loads them
         * into the Tencent instance so getQQToken carries them, then requests the profile after
         * 500 ms; otherwise it shows toast -101 and reports the failure.
         */
        private void handleQqToken(Object response) {
            final QqAccessToken accessToken = QqAccessToken.parse(response.toString());

            if (accessToken != null && !TextUtils.isEmpty(accessToken.getOpenId()) && !TextUtils.isEmpty(accessToken.getAccessToken())) {
                tencent.setOpenId(accessToken.getOpenId());
                // The expiry goes in as a string because setAccessToken takes it that way.
                tencent.setAccessToken(accessToken.getAccessToken(), String.valueOf(accessToken.getExpiresIn()));
                final QQToken qqToken = tencent.getQQToken();
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UserInfo userInfo = new UserInfo(getApplicationContext(), qqToken);
                        userInfo.getUserInfo(new QqUserInfoListener(qqToken, accessToken));
                    }
                }, 500);
            } else {
                showErrorToast("授权登录失败：-101");
                notifyListener("Get qq token failed");
            }
        }

        @Override
        public void onComplete(final Object response) {
            // Token handling runs 500 ms later on the main handler rather than inside the SDK
            // callback itself.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleQqToken(response);
                }
            }, 500);
        }

        @Override
        public void onError(UiError uiError) {
            showErrorToast("登录失败：-1");
            // Forwards the SDK's own error message to the caller.
            notifyListener(uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            showErrorToast("登录取消：-1");
            notifyListener("Click qq cancel");
        }

        /**
         * Carries the SDK token and the parsed access token forward, so the union-id step can
         * return that access token to the caller.
         */
        class QqUserInfoListener implements IUiListener {

            private final QQToken token;
            private final QqAccessToken accessToken;

            QqUserInfoListener(QQToken qqToken, QqAccessToken accessToken) {
                this.token = qqToken;
                this.accessToken = accessToken;
            }

            @Override
            public void onComplete(final Object o) {
                // A null profile counts as failure -102; otherwise fetchUnionInfo runs 500 ms
                // later with the raw response.
                if (o != null) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchUnionInfo(o, token, accessToken);
                        }
                    }, 500);
                } else {
                    showErrorToast("授权登录失败：-102");
                    notifyListener("Get qq userInfo failed");
                }
            }

            @Override
            public void onError(UiError uiError) {
                // At this step, errors and cancels only show a toast and are not reported to
                // loginCallback.
                showErrorToast("登录失败：-2");
            }

            @Override
            public void onCancel() {
                showErrorToast("登录取消：-2");
            }

        }
    }
}
