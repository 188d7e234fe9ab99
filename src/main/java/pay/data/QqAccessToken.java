/*
 * Parses a QQ login reply in JSON into a token holding the openid, access token and lifetime in
 * seconds. Missing keys become empty strings or 0 through optString and optInt. parse returns null
 * only when the text is not valid JSON.
 */
package pay.data;

import app.share.core.ShareBase;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** qq户的accessToken. */
public class QqAccessToken extends ShareBase implements Serializable{

    public static QqAccessToken parse(String json){
        QqAccessToken token = new QqAccessToken();
        try {
            JSONObject jo = new JSONObject(json);
            token.openId = jo.optString("openid");
            token.accessToken = jo.optString("access_token");  //授权令牌，Access_Token。
            token.expiresIn = jo.optInt("expires_in");  //该access token的有效期，单位为秒。
            // pay_token, pf and pfkey are read into locals and dropped. Only the fields set on
            // token are returned.
            String payToken = jo.optString("pay_token");  //使用支付功能需要用到的access_token。
            String pf = jo.optString("pf");  //平台来源说明。
            String pfKey = jo.optString("pfkey");  //支付时用到的token。


            return token;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
