package com.tencent.mobileqq.openpay.data.pay;

import android.text.TextUtils;

/** Stand-in for the QQ wallet SDK's payment request (a signed prepay token). */
public class PayApi {
    public String appId;
    public String serialNumber;
    public String callbackScheme;
    public String tokenId;
    public String pubAcc;
    public String pubAccHint;
    public String nonce;
    public long timeStamp;
    public String bargainorId;
    public String sigType;
    public String sig;

    public boolean checkParams() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(callbackScheme) && !TextUtils.isEmpty(tokenId)
                && !TextUtils.isEmpty(nonce) && !TextUtils.isEmpty(bargainorId) && !TextUtils.isEmpty(sig) && timeStamp > 0;
    }
}
