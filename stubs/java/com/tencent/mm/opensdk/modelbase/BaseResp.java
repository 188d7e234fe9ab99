package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat OpenSDK's response base class: 0 is done, -2 cancelled by the user. */
public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
