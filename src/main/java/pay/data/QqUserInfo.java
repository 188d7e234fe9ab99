/*
 * Builds a QqUserInfo from two JSON strings. The profile reply supplies the nickname and avatar
 * URL, and the union reply supplies the openid and unionid. Missing keys give empty strings.
 * Invalid JSON in either string makes parse return null, so both strings must parse.
 */
package pay.data;

import app.share.core.ShareTextInfo;
import app.share.model.PayType;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** qq用户的基本信息. */
public class QqUserInfo extends ShareTextInfo implements Serializable{


    public static QqUserInfo parse(String userInfo, String unionInfo){
        QqUserInfo info = new QqUserInfo();
        try {
            JSONObject userJson = new JSONObject(userInfo);
            PayType qq = PayType.qq;
            info.nickName = userJson.optString("nickname"); //用户昵称
            // gender, language, city, province and year are read into locals but never stored.
            int gender = userJson.optInt("gender_type"); //性别
            String language = userJson.optString("language"); //语言
            String city = userJson.optString("city");  //城市
            String province = userJson.optString("province");  //省份
            info.url = userJson.optString("figureurl_qq_2");  //QQ空间头像URL。

            JSONObject unionJson = new JSONObject(unionInfo);
            // The openid is stored in subject and the unionid in text, reusing the inherited
            // fields.
            info.subject = unionJson.optString("openid"); //用户身份标识。
            info.text = unionJson.optString("unionid"); //unionid
            String year = userJson.optString("year"); //年份

            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
