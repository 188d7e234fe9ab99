package com.tencent.tauth;

/** Stand-in for QQ Connect's result listener. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
