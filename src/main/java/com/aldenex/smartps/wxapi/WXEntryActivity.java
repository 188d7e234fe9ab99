package com.aldenex.smartps.wxapi;

import com.yx.activitys.YXLoginCallbackActivity;

/**
 * Uses YXLoginCallbackActivity's behaviour unchanged, under this package's entry-activity name.
 */
public class WXEntryActivity extends YXLoginCallbackActivity {
}
