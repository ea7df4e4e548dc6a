package com.welvivik.orclibrary.common.hw;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivik.orclibrary.common.sign.Base64Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Client of the Huawei cloud recognition service: posts the image (base64 JSON, with the given
 * options) to a path of the endpoint, signed with the access key pair (SDK-HMAC-SHA256).
 */
public class HWOcrClientAKSK {
    private static final String ALGORITHM = "SDK-HMAC-SHA256";
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf8");
    private final String ak;
    private final String sk;
    private final String endPoint;
    private final OkHttpClient client = new OkHttpClient();

    public HWOcrClientAKSK(Context context, String ak, String sk, String endPoint) {
        this.ak = ak;
        this.sk = sk;
        this.endPoint = endPoint;
    }

    public void requestOcrAkskService(String uri, Bitmap bitmap, Map<String, String> options, Callback callback) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("image", toBase64(bitmap));
        if (options != null) {
            for (Map.Entry<String, String> option : options.entrySet()) {
                json.put(option.getKey(), option.getValue());
            }
        }
        String body = json.toString();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = format.format(new Date());
        String contentType = "application/json;charset=utf8";
        String canonicalRequest = "POST\n" + (uri.endsWith("/") ? uri : uri + "/") + "\n\n"
                + "content-type:" + contentType + "\nhost:" + endPoint + "\nx-sdk-date:" + date + "\n\n"
                + "content-type;host;x-sdk-date\n" + hex(sha256(body.getBytes(StandardCharsets.UTF_8)));
        String stringToSign = ALGORITHM + "\n" + date + "\n" + hex(sha256(canonicalRequest.getBytes(StandardCharsets.UTF_8)));
        String authorization = ALGORITHM + " Access=" + ak + ", SignedHeaders=content-type;host;x-sdk-date, Signature=" + hex(hmacSha256(sk, stringToSign));
        Request request = new Request.Builder()
                .url(System.getProperty("server.hwocr", "https://" + endPoint) + uri)
                .header("X-Sdk-Date", date)
                .header("Authorization", authorization)
                .post(RequestBody.create(JSON, body))
                .build();
        client.newCall(request).enqueue(callback);
    }

    private static String toBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64Util.encode(out.toByteArray());
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmacSha256(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
