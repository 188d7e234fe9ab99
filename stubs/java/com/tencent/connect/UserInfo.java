package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/** Stand-in for QQ Connect's UserInfo request: answers with the signed-in user, see Tencent. */
public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        // Answers at once; nothing is requested.
        Tencent.answer(listener);
    }
}
