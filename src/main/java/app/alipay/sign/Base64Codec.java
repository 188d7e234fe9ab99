/*
 * Standard Base64 with +, / and = padding, built on two lookup tables filled once in the static
 * block. encode turns each three input bytes into four characters and pads a final one- or
 * two-byte tail. decode first strips spaces, tabs, CR and LF, then reverses the mapping and checks
 * that the padding and unused tail bits are valid. Both return null on null input instead of
 * throwing, and decode also returns null for any malformed text. RsaSigner uses it to read the key
 * and to write the signature.
 */
package app.alipay.sign;

/**
 * <b>Base64</b>
 */
public final class Base64Codec {

    private static char PAD_CHAR = '=';
    /**
     * Indexed by character code 0..127; -1 marks characters outside the alphabet.
     */
    private static byte[] DECODE_TABLE;
    /**
     * Maps each 6-bit value 0..63 to its character.
     */
    private static char[] ENCODE_TABLE;

    static {
        // '\200' is octal for 128, so the table covers every ASCII code.
        DECODE_TABLE = new byte['\200'];
        ENCODE_TABLE = new char[64];
        int i;
        for (i = 0; i < 128; i++)
            DECODE_TABLE[i] = -1;

        // Codes 65..90 map to 0..25, 97..122 to 26..51, and 48..57 to 52..61, mirroring the
        // ENCODE_TABLE loops below.
        for (i = 90; i >= 65; i--)
            DECODE_TABLE[i] = (byte) (i - 65);

        for (i = 122; i >= 97; i--)
            DECODE_TABLE[i] = (byte) ((i - 97) + 26);

        for (i = 57; i >= 48; i--)
            DECODE_TABLE[i] = (byte) ((i - 48) + 52);

        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;
        for (i = 0; i <= 25; i++)
            ENCODE_TABLE[i] = (char) (65 + i);

        for (i = 26; i <= 51; i++)
            ENCODE_TABLE[i] = (char) (97 + (i - 26));

        for (i = 52; i <= 61; i++)
            ENCODE_TABLE[i] = (char) (48 + (i - 52));

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    // Removes whitespace in place and returns the remaining length
    private static int compactChars(char[] data) {
        if (data == null) {
            return 0;
        }
        int i = 0;
        char[] chars = data;
        int j = chars.length;
        for (int k = 0; k < j; k++) {
            char current = chars[k];
            if (!isWhitespace(current)) {
                data[i++] = current;
            }
        }
        return i;
    }

    /**
     * Output is four characters per started three-byte group, e.g. 3 bytes give 4 characters and 4
     * bytes give 8. An empty array gives the empty string.
     */
    public static String encode(byte[] sArray) {
        if (sArray != null) {
            int bitLength = sArray.length * 8;
            if (bitLength == 0) {
                return "";
            }
            int bitRemainder = bitLength % 24;
            int charLength = bitLength / 24;
            // charLength counts full three-byte groups; a nonzero remainder adds one more padded
            // group.
            char[] outBuff = new char[(bitRemainder == 0 ? charLength : charLength + 1) * 4];
            int groupIndex = 0, arrayIndex = 0, inCharGroup = 0;
            while (groupIndex < charLength) {
                int first = sArray[inCharGroup++];
                int second = sArray[inCharGroup++];
                int third = sArray[inCharGroup++];
                byte secondLow4 = (byte) (second & 0xf);
                byte firstLow2 = (byte) (first & 0x3);
                // Bytes arrive sign-extended, so for a negative byte the shift fills with ones and
                // the XOR clears them. For 0xFF: first is -1, -1 >> 2 is still -1, and ^ 0xc0
                // leaves 0x3f = 63 after the byte cast.
                byte firstHigh6 = (first & 0xffffff80) == 0 ? (byte) (first >> 2) : (byte) (first >> 2 ^ 0xc0);
                byte secondHigh4 = (second & 0xffffff80) == 0 ? (byte) (second >> 4) : (byte) (second >> 4 ^ 0xf0);
                byte thirdHigh2 = (third & 0xffffff80) == 0 ? (byte) (third >> 6) : (byte) (third >> 6 ^ 0xfc);
                // Trace for bytes 77 97 110: the four indexes are 19, 22, 5 and 46, which give T,
                // W, F and u.
                outBuff[arrayIndex++] = ENCODE_TABLE[firstHigh6];
                outBuff[arrayIndex++] = ENCODE_TABLE[secondHigh4 | firstLow2 << 4];
                outBuff[arrayIndex++] = ENCODE_TABLE[secondLow4 << 2 | thirdHigh2];
                outBuff[arrayIndex++] = ENCODE_TABLE[third & 0x3f];
                groupIndex++;
            }
            // One leftover byte yields two characters and two pads, e.g. byte 77 gives TQ==. Two
            // leftover bytes yield three characters and one pad.
            if (bitRemainder == 8) {
                int first = sArray[inCharGroup];
                byte firstLow2 = (byte) (first & 0x3);
                byte firstHigh6 = (first & 0xffffff80) == 0 ? (byte) (first >> 2) : (byte) (first >> 2 ^ 0xc0);
                outBuff[arrayIndex++] = ENCODE_TABLE[firstHigh6];
                outBuff[arrayIndex++] = ENCODE_TABLE[firstLow2 << 4];
                outBuff[arrayIndex++] = PAD_CHAR;
                outBuff[arrayIndex++] = PAD_CHAR;
            } else if (bitRemainder == 16) {
                int first = sArray[inCharGroup++];
                int second = sArray[inCharGroup];
                byte secondLow4 = (byte) (second & 0xf);
                byte firstLow2 = (byte) (first & 0x3);
                byte firstHigh6 = (first & 0xffffff80) == 0 ? (byte) (first >> 2) : (byte) (first >> 2 ^ 0xc0);
                byte secondHigh4 = (second & 0xffffff80) == 0 ? (byte) (second >> 4) : (byte) (second >> 4 ^ 0xf0);
                outBuff[arrayIndex++] = ENCODE_TABLE[firstHigh6];
                outBuff[arrayIndex++] = ENCODE_TABLE[secondHigh4 | firstLow2 << 4];
                outBuff[arrayIndex++] = ENCODE_TABLE[secondLow4 << 2];
                outBuff[arrayIndex++] = PAD_CHAR;
            }
            return new String(outBuff);
        }
        return null;
    }

    private static boolean isBase64Char(char c) {
        return c < '\u0080' && DECODE_TABLE[c] != -1;
    }

    public static byte[] decode(String s) {
        if (s != null) {
            char[] inBuff = s.toCharArray();
            int inLength = compactChars(inBuff);
            // After whitespace removal, a length that is not a multiple of four is rejected with
            // null. Empty or all-whitespace input gives an empty array.
            if (inLength % 4 != 0) {
                return null;
            }
            int convertedInBlocks = inLength / 4;
            if (convertedInBlocks == 0) {
                return new byte[0];
            }
            byte[] outBuff = new byte[convertedInBlocks * 3];
            int arrayIndex = 0, inCharGroup = 0;
            // Every group except the last is decoded here and must contain no padding. The last
            // group is handled separately because only it may end in =.
            for (int i = 0; i < convertedInBlocks - 1; i++) {
                int c0 = inBuff[arrayIndex++];
                if (!isBase64Char((char) c0))
                    return null;
                int c1 = inBuff[arrayIndex++];
                if (!isBase64Char((char) c1))
                    return null;
                int c2 = inBuff[arrayIndex++];
                if (!isBase64Char((char) c2))
                    return null;
                int c3 = inBuff[arrayIndex++];
                if (!isBase64Char((char) c3))
                    return null;
                byte v0 = DECODE_TABLE[c0];
                byte v1 = DECODE_TABLE[c1];
                byte v2 = DECODE_TABLE[c2];
                byte v3 = DECODE_TABLE[c3];
                // Each group of four 6-bit values rebuilds three bytes: v0's six bits plus v1's
                // top two, then v1's low four plus v2's top four, then v2's low two plus v3.
                outBuff[inCharGroup++] = (byte) (v0 << 2 | v1 >> 4);
                outBuff[inCharGroup++] = (byte) (((v1 & 0xf) << 4 | v2 >> 2 & 0xf));
                outBuff[inCharGroup++] = (byte) (v2 << 6 | v3);
            }
            int c0 = inBuff[arrayIndex++];
            if (!isBase64Char((char) c0))
                return null;
            int c1 = inBuff[arrayIndex++];
            if (!isBase64Char((char) c1))
                return null;
            int c2 = inBuff[arrayIndex++];
            int c3 = inBuff[arrayIndex++];
            // If either of the last two characters is outside the alphabet, only the padded forms
            // xx== and xxx= are accepted, and the result array is cut to fit.
            if (!isBase64Char((char) c2) || !isBase64Char((char) c3)) {
                if (isPadChar((char) c2) && isPadChar((char) c3)) {
                    // With xx==, only v1's top two bits are data, so its low four must be zero.
                    // E.g. TQ== has v1 = 16 with low bits 0, and decodes to 19 << 2 | 16 >> 4 =
                    // 77.
                    if ((DECODE_TABLE[c1] & 0xf) != 0)
                        return null;
                    byte oneByteTail[] = new byte[inCharGroup + 1];
                    System.arraycopy(outBuff, 0, oneByteTail, 0, inCharGroup);
                    byte v0 = DECODE_TABLE[c0];
                    byte v1 = DECODE_TABLE[c1];
                    oneByteTail[inCharGroup] = (byte) (v0 << 2 | v1 >> 4);
                    return oneByteTail;
                }
                if (!isPadChar((char) c2) && isPadChar((char) c3)) {
                    byte v2 = DECODE_TABLE[c2];
                    // With xxx=, the low two bits of v2 carry no data and must be zero.
                    if ((v2 & 0x3) != 0)
                        return null;
                    byte twoByteTail[] = new byte[inCharGroup + 2];
                    System.arraycopy(outBuff, 0, twoByteTail, 0, inCharGroup);
                    byte v0 = DECODE_TABLE[c0];
                    byte v1 = DECODE_TABLE[c1];
                    twoByteTail[inCharGroup] = (byte) (v0 << 2 | v1 >> 4);
                    twoByteTail[inCharGroup + 1] = (byte) ((v1 & 0xf) << 4 | v2 >> 2 & 0xf);
                    return twoByteTail;
                }
                // Any other mix, such as a pad followed by a non-pad character, is rejected.
                return null;
            }
            // An unpadded final group fills the last three bytes of the full-size buffer.
            byte v0 = DECODE_TABLE[c0];
            byte v1 = DECODE_TABLE[c1];
            byte v2 = DECODE_TABLE[c2];
            byte v3 = DECODE_TABLE[c3];
            outBuff[inCharGroup++] = (byte) (v0 << 2 | v1 >> 4);
            outBuff[inCharGroup++] = (byte) ((v1 & 0xf) << 4 | v2 >> 2 & 0xf);
            outBuff[inCharGroup++] = (byte) (v2 << 6 | v3);
            return outBuff;
        }
        return null;
    }

    private static boolean isPadChar(char c) {
        return c == PAD_CHAR;
    }

    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

}
