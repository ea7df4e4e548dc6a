/*
 * Computes a raw 20-byte HMAC-SHA1 of a string under a string key, converting both to bytes with
 * the platform default charset.
 */
package com.welvivik.orclibrary.common.sign;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HMACSHA1 {

    private static final String HMAC_SHA1 = "HmacSHA1";

    public static byte[] getSignature(String url, String SECRET_KEY) throws Exception {
        Mac mac = Mac.getInstance(HMAC_SHA1);
        SecretKeySpec secret = new SecretKeySpec(SECRET_KEY.getBytes(), mac.getAlgorithm());
        mac.init(secret);
        return mac.doFinal(url.getBytes());
    }

}
