package pay.data;

import app.share.core.ShareTextInfo;
import app.share.model.PayType;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** qq用户的基本信息. */
public class QqUserInfo extends ShareTextInfo implements Serializable{


    public static QqUserInfo parse(String userInfo, String unionInfo){
        QqUserInfo userInfo1 = new QqUserInfo();
        try {
            JSONObject jo = new JSONObject(userInfo);
            PayType qq = PayType.qq;
            userInfo1.nickName = jo.optString("nickname"); //用户昵称
            int gender = jo.optInt("gender_type"); //性别
            String language = jo.optString("language"); //语言
            String city = jo.optString("city");  //城市
            String province = jo.optString("province");  //省份
            userInfo1.url = jo.optString("figureurl_qq_2");  //QQ空间头像URL。

            JSONObject jo1 = new JSONObject(unionInfo);
            userInfo1.subject = jo1.optString("openid"); //用户身份标识。
            userInfo1.text = jo1.optString("unionid"); //unionid
            String year = jo.optString("year"); //年份

            return userInfo1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
