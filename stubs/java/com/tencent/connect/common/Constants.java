package com.tencent.connect.common;

/** Stand-in for QQ Connect's request codes. */
public class Constants {
    public static final int REQUEST_LOGIN = 11101;
}
