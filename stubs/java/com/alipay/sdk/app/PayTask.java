package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK (billing service): Alipay is not reached. Each signed order string
 * is kept in {@link #orders}, and the payment ends as cancelled by the user (resultStatus 6001).
 */
public class PayTask {
    public static final List<String> orders = new ArrayList<>();

    public PayTask(Activity activity) {
    }

    /**
     * showLoading is ignored; the real payV2 blocks while Alipay's payment screen is open.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        orders.add(orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
