package app.pay;

import app.share.core.ShareBase;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessToken extends ShareBase implements Serializable {

    /**
     * Returns null on malformed JSON. Missing keys become "" or 0 through the opt methods.
     */
    public static AccessToken parse(final String result) {
        final AccessToken accesToken = new AccessToken();
        try {
            final JSONObject jo = new JSONObject(result);
            accesToken.openId = jo.optString("openid");
            accesToken.accessToken = jo.optString("access_token");
            accesToken.expiresIn = jo.optInt("expires_in");
            jo.optString("refresh_token");
            jo.optString("scope");
            jo.optString("unionid");
        } catch (final JSONException e) {
            e.printStackTrace();
            return null;
        }
        return accesToken;
    }
}
