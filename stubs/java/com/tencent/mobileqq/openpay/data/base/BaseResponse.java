package com.tencent.mobileqq.openpay.data.base;

/** Stand-in for the QQ wallet SDK's answer: retCode 0 is paid, -1 cancelled by the user. */
public class BaseResponse {
    public int retCode;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
