/*
 * Plain holder for payment launch values; create copies its five arguments into the fields with no
 * checks or conversion.
 */
package app.pay;

public class PaymentParams {

    public String appId;
    public String nonceStr;
    public String prepayId;
    public String packageValue;
    public String timeStamp;

    public static PaymentParams create(String appId, String nonceStr, String prepayId, String packageValue, String timeStamp) {
        PaymentParams obj = new PaymentParams();
        obj.appId = appId;
        obj.nonceStr = nonceStr;
        obj.prepayId = prepayId;
        obj.packageValue = packageValue;
        obj.timeStamp = timeStamp;
        return obj;
    }
}
