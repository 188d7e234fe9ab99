package com.tencent.connect.auth;

/** Stand-in for QQ Connect's token of a signed-in user. */
public class QQToken {
    public String openId;
    public String accessToken;
    public String expiresIn;
}
