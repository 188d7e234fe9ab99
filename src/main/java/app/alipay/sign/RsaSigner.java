/*
 * Signs UTF-8 text with an RSA private key given as Base64 of a PKCS#8 encoding, and returns the
 * signature as Base64. Any failure, including a key that Base64Codec cannot decode, is printed and
 * returns null instead of throwing.
 */
package app.alipay.sign;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA算法实现
 */
public class RsaSigner {
    public static String sign(String content, String privateKey, boolean isRsa2) {
        try {
            // A null from Base64Codec.decode makes this constructor throw, and the catch below
            // turns that into a null return.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64Codec.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            Signature signature = Signature
                    .getInstance(getSignAlgorithm(isRsa2));
            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));
            byte[] signed = signature.sign();
            return Base64Codec.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * true gives SHA256WithRSA, the algorithm behind sign_type RSA2; false gives SHA1WithRSA.
     */
    private static String getSignAlgorithm(boolean rsa2) {
        return rsa2 ? "SHA256WithRSA" : "SHA1WithRSA";
    }
}
