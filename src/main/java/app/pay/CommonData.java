/*
 * Process-wide holder for app and device identity values that payment code reads. init must run
 * before any getInstance call, which otherwise throws a RuntimeException.
 */
package app.pay;

public class CommonData {

    public String appId;
    public String appKey;
    public String deviceId;

    public String channel;
    public String brand;
    public String model;
    public String osVersion;
    public String region;

    private static CommonData instance;

    public static CommonData getInstance(){
        if(instance == null){
            throw new RuntimeException("commonData is not init.");
        }
        return instance;
    }

    /**
     * Each call replaces the earlier instance outright; region is not set here and stays null.
     */
    public static CommonData init(String appId, String appKey, String deviceId, String channel, String brand, String model, String osVersion) {
        instance = new CommonData();
        instance.appId = appId;
        instance.appKey = appKey;
        instance.deviceId = deviceId;

        instance.channel = channel;
        instance.brand = brand;
        instance.model = model;
        instance.osVersion = osVersion;
        return instance;
    }


}
