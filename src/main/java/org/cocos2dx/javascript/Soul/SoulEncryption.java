/*
 * Produces the MD5 digest of a string as 32 uppercase hex characters. Each digest byte becomes two
 * lowercase hex characters, and the joined string is then upper-cased.
 */
package org.cocos2dx.javascript.Soul;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SoulEncryption {

    private static final String hexArray[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    private static String byteArrayToHex(byte[] b) {

        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < b.length; i++) {

            buffer.append(byteToHex(b[i]));
        }

        return buffer.toString();
    }

    public static String byteToHex(byte b) {

        int n = b;

        // Java bytes are signed, so negatives are shifted into 0..255; for example, -1 becomes
        // 255, giving d1 15 and d2 15, which is "ff".
        if (n < 0)
            n = 256 + n;

        int d1 = n / 16;

        int d2 = n % 16;

        return hexArray[d1] + hexArray[d2];
    }


    //MD5加密
    public static String encrypByMD5(String str) {

        try {

            MessageDigest digest = MessageDigest.getInstance("MD5");

            // getBytes uses the platform default charset, so the same non-ASCII text can hash
            // differently under another charset.
            byte[] digestBytes = digest.digest(str.getBytes());

            String hex = byteArrayToHex(digestBytes);

            return hex.toUpperCase();

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();

            // Null is returned only when the MD5 algorithm is unavailable.
            return null;

        }



    }
}
