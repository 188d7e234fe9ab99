package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/** Stand-in for QQ Connect's UnionInfo request: answers with the signed-in user, see Tencent. */
public class UnionInfo {
    public UnionInfo(Context context, QQToken token) {
    }

    public void getUnionId(IUiListener listener) {
        // Answers at once, with no network request.
        Tencent.answer(listener);
    }
}
