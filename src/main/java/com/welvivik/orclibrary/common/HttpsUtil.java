/*
 * Sends a string body in one HTTPS POST and returns the whole response as raw bytes. The body is
 * encoded with the caller's charset name, and no Content-Type header is set, so the server must
 * accept the bytes as they are.
 */
package com.welvivik.orclibrary.common;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

public class HttpsUtil {
    public static byte[] post(String urlAddress, String body, String charset) throws NoSuchAlgorithmException, KeyManagementException, IOException {
        URL url = new URL(urlAddress);
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        // Enabling output is what makes this a POST, because HttpURLConnection switches its
        // default GET once a body is written.
        conn.setDoOutput(true);
        conn.connect();
        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
        dos.write(body.getBytes(charset));
        dos.flush();
        dos.close();
        InputStream in = conn.getInputStream();
        if (null != in) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] cache = new byte[1024];
            int nRead;
            // Copies the response in 1024-byte chunks until read returns -1, then hands back the
            // collected bytes.
            while ((nRead = in.read(cache)) != -1) {
                baos.write(cache, 0, nRead);
            }
            in.close();
            return baos.toByteArray();
        }
        return null;
    }
}
