package com.welvivik.orclibrary.common.sign;

import java.util.Random;

/**
 * Signature of the Youtu recognition service: base64 of HMAC-SHA1(secret key, plain text)
 * followed by the plain text, which names the app, the secret id, the expiry, the current time,
 * a random number and the user.
 */
public class YoutuSign {

    /**
     * Appends the signature to mySign.
     *
     * @param expired absolute expiry, Unix seconds
     */
    public static void appSign(String appId, String secretId, String secretKey, long expired, String userId, StringBuffer mySign) {
        long now = System.currentTimeMillis() / 1000;
        int rdm = Math.abs(new Random().nextInt());
        String plainText = "a=" + appId + "&k=" + secretId + "&e=" + expired + "&t=" + now + "&r=" + rdm + "&u=" + userId;
        try {
            byte[] hmac = HMACSHA1.getSignature(plainText, secretKey);
            byte[] text = plainText.getBytes();
            byte[] all = new byte[hmac.length + text.length];
            System.arraycopy(hmac, 0, all, 0, hmac.length);
            System.arraycopy(text, 0, all, hmac.length, text.length);
            mySign.append(Base64Util.encode(all));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
