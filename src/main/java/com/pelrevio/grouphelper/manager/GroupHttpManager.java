package com.pelrevio.grouphelper.manager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Time and signatures of the navigation server's team calls. The server's clock may differ from
 * the phone's; setTimeDifference records by how much.
 */
public class GroupHttpManager {
    private static final GroupHttpManager INSTANCE = new GroupHttpManager();
    /** server time minus phone time, in seconds */
    private long timeDifference;

    public static GroupHttpManager getInstance() {
        return INSTANCE;
    }

    public void setTimeDifference(long timeDifference) {
        this.timeDifference = timeDifference;
    }

    /**
     * The server's current time, Unix seconds.
     */
    public long getSystemTime() {
        return System.currentTimeMillis() / 1000 + timeDifference;
    }

    /**
     * The MD5 (hex) of user id, token, request path and time, joined.
     */
    public String getSignUserId(int userid, String userToken, String uri, String utime) {
        String text = userid + userToken + uri + utime;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
