/*
 * Derives short hex identifiers from an MD5 digest: randomId hashes a fresh random UUID string
 * through md5Hash, which keeps eight hex characters of the digest.
 */
package com.cyvator.cp.sud;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class Md5Util {
    public static String randomId(){
        return md5Hash(UUID.randomUUID().toString());
    }

    public static String md5Hash(String source) {
        String strResult = source;

        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            byte[] bytes = md.digest(source.getBytes());
            String result = new BigInteger(1, bytes).toString(16);

            // left-pad the hex digest to 32 characters
            while (result.length() < 32) {
                result = String.format("0%s", result);
            }

            // Keeps characters 8 to 15 of the padded digest. If MD5 is unavailable, the input
            // string is returned unchanged.
            strResult = result.substring(8, 16);
        } catch (NoSuchAlgorithmException e) {}

        return strResult;
    }
}
