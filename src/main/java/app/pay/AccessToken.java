/*
 * Turns a JSON token response into an AccessToken, keeping only openid, access_token and
 * expires_in.
 */
package app.pay;

import app.share.core.ShareBase;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessToken extends ShareBase implements Serializable {

    /**
     * Missing keys give empty strings or 0 through the opt getters; only malformed JSON prints the
     * stack trace and returns null.
     */
    public static AccessToken parse(final String result) {
        final AccessToken token = new AccessToken();
        try {
            final JSONObject jo = new JSONObject(result);
            token.openId = jo.optString("openid");
            token.accessToken = jo.optString("access_token");
            token.expiresIn = jo.optInt("expires_in");
            jo.optString("refresh_token");
            jo.optString("scope");
            jo.optString("unionid");
        } catch (final JSONException e) {
            e.printStackTrace();
            return null;
        }
        return token;
    }
}
