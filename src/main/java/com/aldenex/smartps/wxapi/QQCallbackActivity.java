package com.aldenex.smartps.wxapi;

import com.yx.activitys.YXQQCallbackActivity;

/**
 * Uses YXQQCallbackActivity's behaviour unchanged, under this package's class name.
 */
public class QQCallbackActivity extends YXQQCallbackActivity {
}
