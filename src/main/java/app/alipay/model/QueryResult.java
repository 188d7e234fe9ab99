/*
 * Turns the JSON reply of a trade query into a message and a trade status, both read from the
 * alipay_trade_query_response object. The static checks then decide whether the call itself
 * succeeded and whether the trade is paid. isPaid requires both that msg equals Success and that
 * trade_status equals TRADE_SUCCESS.
 */
package app.alipay.model;

import android.text.TextUtils;

import app.pay.callback.Payload;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryResult implements Payload {
    public String message;
    public String tradeStatus;

    /**
     * Malformed JSON is caught and yields null, which every check below treats as not successful.
     * Absent fields come back from optString as empty strings.
     */
    public static QueryResult parse(String queryResult) {
        try {
            QueryResult result = new QueryResult();
            JSONObject rootJson = new JSONObject(queryResult);
            JSONObject childJson = rootJson.optJSONObject("alipay_trade_query_response");
            String code = childJson.optString("code");
            String msg = childJson.optString("msg");
            String buyerId = childJson.optString("buyer_logon_id");
            String tradeId = childJson.optString("trade_no");
            String orderId = childJson.optString("out_trade_no");
            String sendTime = childJson.optString("send_pay_date");
            String amount = childJson.optString("total_amount");
            String status = childJson.optString("trade_status");
            result.message = msg;
            result.tradeStatus = status;
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The comparison is exact and case-sensitive, so "success" fails.
     */
    public static boolean isSuccess(QueryResult result) {
        return result != null && !TextUtils.isEmpty(result.message) && result.message.equals("Success");
    }

    public static boolean isTradeSuccess(QueryResult result) {
        return result != null && !TextUtils.isEmpty(result.tradeStatus) && result.tradeStatus.equals("TRADE_SUCCESS");
    }

    /**
     * A reply whose query succeeded but whose trade_status is anything other than TRADE_SUCCESS
     * passes isSuccess yet fails here.
     */
    public static boolean isPaid(QueryResult result) {
        return isSuccess(result) && isTradeSuccess(result);
    }
}
