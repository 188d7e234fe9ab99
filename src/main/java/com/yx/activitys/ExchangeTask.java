/*
 * Worker that decides whether a code is valid and posts the outcome back to the UI thread as
 * ExchangeSuccessTask or ExchangeNotFoundTask. The used flag is kept in SharedPrefs under the code
 * itself.
 */
package com.yx.activitys;

import app.pay.client.ShareEnvironment;
import app.util.AppUtils;
import app.util.HttpUtils;
import app.util.SharedPrefs;

import org.json.JSONObject;

class ExchangeTask implements Runnable {
    final ExchangeClickListener clickListener;
    final String input;

    ExchangeTask(ExchangeClickListener listener, String input) {
        this.clickListener = listener;
        this.input = input;
    }

    @Override
    public void run() {
        try {
            boolean is_used = SharedPrefs.getBoolean(clickListener.activity, input);
            // Only unused codes with a known prefix are checked against the server
            if (input.length() > 3 && !is_used && (input.startsWith("ONE") || input.startsWith("ALWAYS"))) {
                // The product id serves as the URL prefix, and the code and device parameters are
                // appended directly after it.
                String request_url = clickListener.productId + input + ShareEnvironment.buildDeviceParams(clickListener.activity);
                String result = HttpUtils.getUtf8(request_url);
                AppUtils.sleep(3000L);
                if (result.contains("price")) {
                    JSONObject object = new JSONObject(result);
                    // Example: {"price":"6.0"} parses to 6.0 and succeeds, while a missing or "0"
                    // price falls through to the not-found path.
                    String price = object.optString("price", "0");
                    float money = Float.parseFloat(price);
                    if (money > 0) {
                        clickListener.activity.runOnUiThread(new ExchangeSuccessTask(this, money));
                        return;
                    }
                }
            }
            // Rejected codes wait the same 3 s as a server check before the not-found result is
            // reported.
            AppUtils.sleep(3000L);
            clickListener.activity.runOnUiThread(new ExchangeNotFoundTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
