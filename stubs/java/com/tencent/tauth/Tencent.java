package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for QQ Connect (sign-in and share service): QQ is not reached. A sign-in ends cancelled
 * unless a test sets {@link #user} (the JSON QQ answers with: openid, access_token, expires_in,
 * nickname, unionid ...). Each share is kept in {@link #shared} and ends cancelled, reported
 * through the listener as QQ does.
 */
public class Tencent {
    public static JSONObject user;
    public static final List<Bundle> shared = new ArrayList<>();

    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        // Answers at once without opening QQ, and the scope is ignored.
        answer(listener);
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        token.expiresIn = expiresIn;
    }

    public QQToken getQQToken() {
        return token;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Always false, and the listener is never called, while the SDK passes the login result to
        // the listener here.
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        shared.add(params);
        listener.onCancel();
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        shareToQQ(activity, params, listener);
    }

    /** The signed-in user's answer to a sign-in or user-info request. */
    public static void answer(IUiListener listener) {
        if (user == null) {
            listener.onCancel();
        } else {
            listener.onComplete(user);
        }
    }
}
