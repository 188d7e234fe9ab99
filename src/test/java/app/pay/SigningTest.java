/*
 * Pins down the payment signatures and paid checks, one test per wallet. WeChat Pay signs sorted
 * key=value pairs with MD5 and an appended key, and the QQ wallet token uses HMAC-SHA1. Alipay
 * uses RSA2 over the sorted raw pairs, and each query parser reports paid only from a fully
 * successful answer. The tests run under Robolectric so the Android parts of the code under test
 * work.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import app.alipay.model.QueryResult;
import app.alipay.sign.AlipayParamBuilder;
import pay.data.PaySignParams;
import pay.data.PrepayResponse;
import pay.sign.SignUtil;

/** The signatures the pay server and the wallets check, and which answers count as paid. */
@RunWith(RobolectricTestRunner.class)
public class SigningTest {

    /**
     * Produces the uppercase hex MD5 of the UTF-8 bytes, the form the pay signature is compared
     * in. %02X keeps leading zeros, so the byte 0x0A gives "0A".
     */
    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    @Test
    public void weixinSignsTheSortedParametersWithMd5() throws Exception {
        // the example of WeChat Pay's signing guide; empty values and sign itself are left out
        Map<String, String> params = new HashMap<>();
        params.put("mch_id", "10000100");
        params.put("appid", "wxd930ea5d5a258f4f");
        params.put("nonce_str", "ibuaiVcKdpRxkhJA");
        params.put("device_info", "1000");
        params.put("body", "test");
        params.put("attach", "");
        params.put("sign", "old");
        // The expected value is fixed, so any change in key order, joining or hex case makes this
        // fail.
        assertEquals("9A0A8659F005D6984697E2CA0A9CF3B7", SignUtil.signParams(params, "192006250b4c09247ec02edce69f6a2d"));

        PrepayResult prepay = PrepayResult.parse("<xml><appid>wx1</appid><mch_id>m1</mch_id><nonce_str>n1</nonce_str><prepay_id>p1</prepay_id></xml>");
        // The client pay signature is rebuilt from the prepay answer: mch_id becomes partnerid and
        // prepay_id becomes prepayid. The keys stay in alphabetical order, and the fixed package
        // value is included.
        PaySign paySign = PaySign.sign(prepay, "k1");
        // timeStamp is read back from the result because it is taken at signing time and can't be
        // known in advance.
        assertEquals(md5("appid=wx1&noncestr=n1&package=Sign=YX&partnerid=m1&prepayid=p1&timestamp="
                + paySign.timeStamp + "&key=k1"), paySign.sign);
    }

    @Test
    public void qqWalletSignsTheTokenWithHmacSha1() {
        // The CDATA wrapper around nonce_str must be removed before signing, since the signed
        // input shows plain n1.
        PrepayResponse prepay = PrepayResponse.parse("<xml><appid>qq1</appid><mch_id>10000100</mch_id>"
                + "<nonce_str><![CDATA[n1]]></nonce_str><prepay_id>p1</prepay_id></xml>");
        PaySignParams params = PaySignParams.create(prepay, "k1");
        // openssl: appId=qq1&bargainorId=10000100&nonce=n1&pubAcc=&tokenId=p1, key "k1&"
        assertEquals("zLEDGBonJ0P2iDMIwuSrDZVv7pA=", params.sign);
        // signType tells the wallet which algorithm the sign field uses.
        assertEquals("HMAC-SHA1", params.signType);
    }

    @Test
    public void alipaySignsTheSortedRawPairsAndQueriesItsOwnOrderNumbers() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        app.alipay.model.PayOrder order = new app.alipay.model.PayOrder();
        order.appId = "ali1";
        order.method = "alipay.trade.app.pay";
        order.privateKey = Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded());
        order.subject = "会员 VIP";
        order.totalAmount = 9.9f;
        order.outTradeNo = "ali123";

        Map<String, String> pairs = new TreeMap<>();
        // Values are URL-encoded, so splitting on & and then on the first = gives each pair. The
        // TreeMap sorts the decoded pairs by key.
        for (String pair : AlipayParamBuilder.buildSignedOrder(order).split("&")) {
            pairs.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
        }
        // The sign pair is taken out before the content is rebuilt, because the signature covers
        // every other pair, joined unencoded in key order.
        String sign = pairs.remove("sign");
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> pair : pairs.entrySet()) {
            content.append(content.length() > 0 ? "&" : "").append(pair.getKey()).append('=').append(pair.getValue());
        }
        Signature verifier = Signature.getInstance("SHA256WithRSA");
        verifier.initVerify(keys.getPublic());
        verifier.update(content.toString().getBytes("UTF-8"));
        // Verifying against the rebuilt string proves the builder signs the sorted, decoded pairs
        // and puts a Base64 signature in the sign field.
        assertTrue(verifier.verify(Base64.getDecoder().decode(sign)));
        assertEquals("RSA2", pairs.get("sign_type"));
        // The subject stays unescaped inside biz_content, Chinese characters and space included.
        assertTrue(pairs.get("biz_content").contains("\"subject\":\"会员 VIP\""));

        order.queryMethod = "alipay.trade.query";
        // A number equal to the order's outTradeNo is queried as out_trade_no, and any other
        // number is sent as trade_no.
        assertTrue(URLDecoder.decode(AlipayParamBuilder.buildSignedQuery(order, "ali123"), "UTF-8").contains("\"out_trade_no\":\"ali123\""));
        assertTrue(URLDecoder.decode(AlipayParamBuilder.buildSignedQuery(order, "2024001"), "UTF-8").contains("\"trade_no\":\"2024001\""));
    }

    @Test
    public void onlyAnAnswerThatSaysPaidCountsAsPaid() {
        // return_code is wrapped in CDATA while the other codes are plain, so the parser must read
        // both forms; all three codes say SUCCESS.
        String paid = "<xml><return_code><![CDATA[SUCCESS]]></return_code><result_code>SUCCESS</result_code><trade_state>SUCCESS</trade_state></xml>";
        String waiting = paid.replace("<trade_state>SUCCESS", "<trade_state>NOTPAY");
        assertTrue(OrderQueryResult.isPaySuccess(OrderQueryResult.parse(paid)));
        assertFalse(OrderQueryResult.isPaySuccess(OrderQueryResult.parse(waiting)));
        assertFalse(OrderQueryResult.isPaySuccess(OrderQueryResult.parse(""))); // the request failed
        // pay.data.PayResult parses the same answer and must agree with OrderQueryResult on all
        // three cases.
        assertTrue(pay.data.PayResult.isFullySuccessful(pay.data.PayResult.parse(paid)));
        assertFalse(pay.data.PayResult.isFullySuccessful(pay.data.PayResult.parse(waiting)));
        assertFalse(pay.data.PayResult.isFullySuccessful(pay.data.PayResult.parse("")));

        String aliPaid = "{\"alipay_trade_query_response\":{\"msg\":\"Success\",\"trade_status\":\"TRADE_SUCCESS\"}}";
        // msg Success together with trade_status TRADE_SUCCESS counts as paid. WAIT_BUYER_PAY or
        // an empty body does not.
        assertTrue(QueryResult.isPaid(QueryResult.parse(aliPaid)));
        assertFalse(QueryResult.isPaid(QueryResult.parse(aliPaid.replace("TRADE_SUCCESS", "WAIT_BUYER_PAY"))));
        assertFalse(QueryResult.isPaid(QueryResult.parse("")));
    }
}
