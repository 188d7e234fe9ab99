/*
 * Checks RsaSigner and Base64Codec against the JDK. A signature made from a Base64 PKCS#8 private
 * key must verify with the matching public key, and a bad key must give null. Base64Codec must
 * agree with java.util.Base64 in both directions.
 */
package app.alipay.sign;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;

/** Alipay's client-side order signing: RSA2 over the sorted order string, keys and signatures in Base64. */
public class RsaSignerTest {

    @Test
    public void signsWithSha256RsaAndTheSignatureVerifies() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // getEncoded of an RSA private key gives PKCS#8 bytes, the form RsaSigner takes in Base64.
        String pkcs8 = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        String content = "app_id=1&biz_content={\"subject\":\"会员\"}&charset=utf-8&sign_type=RSA2";

        // The two verifiers show that true selects SHA256WithRSA and false selects SHA1WithRSA.
        // Verifying the UTF-8 bytes also shows that the Chinese subject is signed as UTF-8.
        String rsa2 = RsaSigner.sign(content, pkcs8, true);
        Signature verifier = Signature.getInstance("SHA256WithRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update(content.getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(Base64Codec.decode(rsa2)));

        String rsa1 = RsaSigner.sign(content, pkcs8, false);
        verifier = Signature.getInstance("SHA1WithRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update(content.getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(Base64Codec.decode(rsa1)));
    }

    @Test
    public void aKeyThatIsNotPkcs8GivesNoSignature() {
        // The input is valid Base64 but not a key, and the signer returns null instead of
        // throwing.
        assertNull(RsaSigner.sign("a=1", Base64Codec.encode("not a key".getBytes()), true));
    }

    @Test
    public void base64MatchesTheStandardCodingForEveryPadding() {
        // Lengths 0 to 4 cover every padding case: 1 byte gives two '=', 2 bytes give one, 3 bytes
        // give none. The three Chinese characters are 9 UTF-8 bytes, which encode to 12 characters
        // with no padding.
        for (String text : new String[] {"", "a", "ab", "abc", "abcd", "支付宝"}) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            String encoded = Base64Codec.encode(bytes);
            assertEquals(Base64.getEncoder().encodeToString(bytes), encoded);
            assertArrayEquals(bytes, Base64Codec.decode(encoded));
        }
    }
}
