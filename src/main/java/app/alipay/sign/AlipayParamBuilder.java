/*
 * Turns a PayOrder into the signed parameter string sent to Alipay. The base fields and a
 * hand-built biz_content JSON go into one map, which is then written twice. First it becomes a
 * URL-encoded query string in map order. Then, sorted by key and with raw values, it becomes the
 * text that RsaSigner signs. The two are joined as query&sign=..., so both must come from the same
 * map instance, including its timestamp.
 */
package app.alipay.sign;

import app.alipay.model.PayOrder;
import app.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付宝签约参数实体
 */
public class AlipayParamBuilder {
    /**
     * Produces name=value. Only the value is URL-encoded, and only when asked; if UTF-8 is
     * reported as unsupported, the raw value is used.
     */
    private static String buildParam(String name, String value, boolean encodeValue) {
        StringBuilder param = new StringBuilder();
        param.append(name).append("=");
        if (encodeValue) {
            try {
                param.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                param.append(value);
            }
        } else {
            param.append(value);
        }
        return param.toString();
    }

    /**
     * Pairs follow the HashMap's key order, not a sorted one, and every value is URL-encoded. The
     * last pair is written outside the loop so no trailing & appears. With an empty map,
     * keys.get(-1) throws.
     */
    public static String buildQueryString(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            query.append(buildParam(key, params.get(key), true));
            query.append("&");
        }
        String lastKey = keys.get(keys.size() - 1);
        query.append(buildParam(lastKey, params.get(lastKey), true));
        return query.toString();
    }

    /**
     * The signed text is the sorted, unencoded pairs, e.g. {method=m, app_id=a} gives
     * app_id=a&method=m. The map must not already hold a sign key, because the signature is
     * appended afterwards. The Base64 signature is URL-encoded because it can contain +, / and =.
     */
    public static String buildSign(Map<String, String> params, String rsa2Private) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sign = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            sign.append(buildParam(key, params.get(key), false));
            sign.append("&");
        }
        String lastKey = keys.get(keys.size() - 1);
        sign.append(buildParam(lastKey, params.get(lastKey), false));
        String realSign = sign.toString();
        // true selects SHA256WithRSA, which matches the sign_type RSA2 set in buildBaseParams.
        realSign = RsaSigner.sign(realSign, rsa2Private, true);
        String safeSign;
        try {
            safeSign = URLEncoder.encode(realSign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            safeSign = "";
        }
        return "sign=" + safeSign;
    }

    private static Map<String, String> buildBizParams(PayOrder payOrder) {
        Map<String, String> sendData = buildBaseParams(payOrder.appId, payOrder.method);
        // Values go in without JSON escaping, so they must hold no double quote or backslash.
        // totalAmount is a float turned into text by Java, e.g. 1f gives 1.0 and 0.01f gives 0.01.
        String bizContent = "{" +
                "\"timeout_express\":\"" + payOrder.timeoutExpress + "\"," +
                "\"product_code\":\"" + payOrder.productCode + "\"," +
                "\"total_amount\":\"" + payOrder.totalAmount + "\"," +
                "\"subject\":\"" + payOrder.subject + "\"," +
                "\"body\":\"" + payOrder.body + "\"," +
                "\"out_trade_no\":\"" + payOrder.outTradeNo + "\"" +
                "}";
        sendData.put("biz_content", bizContent);
        return sendData;
    }

    public static Map<String, String> buildQueryParams(PayOrder payOrder, String tradeId) {
        Map<String, String> sendData = buildBaseParams(payOrder.appId, payOrder.queryMethod);
        String bizContent;
        // Ids beginning with "ali" are sent as out_trade_no; any other id is sent as trade_no.
        if (tradeId.startsWith("ali")) {
            bizContent = "{" +
                    "\"out_trade_no\":\"" + tradeId + "\"," +
                    "      \"query_options\":[" +
                    "        \"TRADE_SETTLE_INFO\"" +
                    "      ]" +
                    "  }";
        } else {
            bizContent = "{" +
                    "\"trade_no\":\"" + tradeId + "\"," +
                    "      \"query_options\":[" +
                    "        \"TRADE_SETTLE_INFO\"" +
                    "      ]" +
                    "  }";
        }
        sendData.put("biz_content", bizContent);
        return sendData;
    }

    /**
     * Each call makes a new HashMap stamped with AppUtils.formatDate's output for the pattern
     * yyyy-MM-dd HH:mm:ss. A map is therefore built once per request and reused for both the query
     * and the signature.
     */
    public static Map<String, String> buildBaseParams(String appId, String method) {
        Map<String, String> sendData = new HashMap<>();
        sendData.put("app_id", appId);
        sendData.put("method", method);
        sendData.put("charset", "utf-8");
        sendData.put("sign_type", "RSA2");
        sendData.put("timestamp", AppUtils.formatDate("yyyy-MM-dd HH:mm:ss"));
        sendData.put("version", "1.0");
        return sendData;
    }

    /**
     * The map is built once so that the query string and the signature cover the same values; the
     * result is query&sign=....
     */
    public static String buildSignedOrder(PayOrder payOrder) {
        Map<String, String> bizParams = buildBizParams(payOrder);
        String queryString = buildQueryString(bizParams);
        String signExt = buildSign(bizParams, payOrder.privateKey);
        return queryString + "&" + signExt;
    }

    public static String buildSignedQuery(PayOrder payOrder, String tradeId) {
        // Same flow as buildSignedOrder over query parameters; the order supplies the app id, the
        // query method and the key.
        Map<String, String> bizParams = buildQueryParams(payOrder, tradeId);
        String queryString = buildQueryString(bizParams);
        String signExt = buildSign(bizParams, payOrder.privateKey);
        return queryString + "&" + signExt;
    }
}
