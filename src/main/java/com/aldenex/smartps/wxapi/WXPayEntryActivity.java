package com.aldenex.smartps.wxapi;

import com.yx.activitys.YXPayCallbackActivity;

/**
 * Uses YXPayCallbackActivity's behaviour unchanged, under this package's entry-activity name.
 */
public class WXPayEntryActivity extends YXPayCallbackActivity {
}
