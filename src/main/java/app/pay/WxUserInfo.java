/*
 * Turns a JSON user-profile response into a WxUserInfo, storing values in inherited ShareTextInfo
 * fields and keeping a private list of privilege strings.
 */
package app.pay;

import app.share.core.ShareTextInfo;
import app.share.model.PayType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WxUserInfo extends ShareTextInfo implements Serializable {

    private List<String> privileges;

    /**
     * Missing keys give empty strings or 0 through the opt getters; malformed JSON prints the
     * stack trace and returns null instead of a partly filled object.
     */
    public static WxUserInfo parse(final String result) {
        final WxUserInfo wxUserInfo = new WxUserInfo();
        try {
            final JSONObject jo = new JSONObject(result);
            final PayType shareMedia = PayType.wx;
            final String nickname = jo.optString("nickname");
            final int sex = jo.optInt("sex");
            final String language = jo.optString("language");
            final String city = jo.optString("city");
            final String province = jo.optString("province");
            final String headimgurl = jo.optString("headimgurl");
            final String openid = jo.optString("openid");
            final String unionid = jo.optString("unionid");
            final String country = jo.optString("country");

            // Reuses ShareTextInfo fields: url holds the avatar, subject holds openid and text
            // holds unionid. Of the other profile values only the nickname is kept.
            wxUserInfo.url = headimgurl;
            wxUserInfo.subject = openid;
            wxUserInfo.text = unionid;
            wxUserInfo.nickName = nickname;

            // The list is always created, so it is empty rather than null when the privilege array
            // is absent.
            wxUserInfo.privileges = new ArrayList<String>();
            final JSONArray array = jo.optJSONArray("privilege");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    wxUserInfo.privileges.add(array.getString(i));
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
            return null;
        }
        return wxUserInfo;
    }
}
