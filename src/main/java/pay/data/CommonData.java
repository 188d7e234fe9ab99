/*
 * Holds app and merchant settings in one shared instance. init must create it before getInstance
 * is used, or getInstance throws a RuntimeException. Each init call replaces the instance, so
 * references taken earlier keep the old values.
 */
package pay.data;

/** 公共数据. */
public class CommonData {
    private static CommonData instance;

    public String appId,appSecret,appName;
    public String merchantId,payKey;
    public String notifyUrl;
    public String serviceQq;
    public String helpUrl;

    public static CommonData getInstance() {
        if(instance == null) {
            throw new RuntimeException("commonData is not init.");
        }

        return instance;
    }

    public static CommonData init(String appId, String appSec, String appName
            , String merchantId, String payKey, String notifyUrl, String serviceQq
            , String helpUrl){
        instance = new CommonData();

        instance.appId = appId;
        instance.appSecret = appSec;
        instance.appName = appName;
        instance.merchantId = merchantId;
        instance.payKey = payKey;
        instance.notifyUrl = notifyUrl;
        instance.serviceQq = serviceQq;
        instance.helpUrl = helpUrl;
        return instance;
    }
}
