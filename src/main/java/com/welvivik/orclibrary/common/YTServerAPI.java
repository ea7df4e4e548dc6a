/*
 * Builds recognition requests for images, sends each as a signed HTTPS POST and hands the outcome
 * to a registered listener. Bitmap calls send a JSON body holding a base64 JPEG and the appid,
 * while idCardOcr streams a file from disk as multipart form data. Both senders put a signature
 * made from the stored appid and secret pair into the Authorization header, read the whole
 * response as a string, then call onSuccess for status 200 or onFailure otherwise.
 * setRequestListener must be called first or results are dropped, and each call blocks on network
 * I/O.
 */
package com.welvivik.orclibrary.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.orclibrary.common.sign.Base64Util;
import com.welvivik.orclibrary.common.sign.YoutuSign;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class YTServerAPI {
    private static final String TAG = "YTServerAPI";
    private OnRequestListener mListener;
    /**
     * Signature lifetime in seconds: 2592000 / 86400 = 30 days, added to the current Unix time to
     * give the expiry passed to appSign.
     */
    private static int EXPIRED_SECONDS = 2592000;
    // 您的appid
    private String m_appid = "YOUR_APP_ID";
    /**
     * The secret id and key go only to appSign and are never written into a request body.
     */
    private String m_secret_id = "YOUR_SECRET_ID";
    private String m_secret_key = "YOUR_SECRET_KEY";

    public YTServerAPI(Context context) {
    }

    /***
     * 图片OCR方法(驾驶证识别)
     * 主要对驾驶证图片进行OCR识别，包括正反面识别，输出结构化文本
     * */
    public void driverLicenseOcr(Bitmap bmp, int type) throws IOException, JSONException, KeyManagementException, NoSuchAlgorithmException {
        JSONObject jsonObject = getJsonObject(bmp);
        // The caller's type value is sent unchanged as the JSON field type; nothing here checks
        // its range.
        jsonObject.put("type", type);
        sendHttpsRequest(jsonObject, OrcConfig.API_DRIVER_LICENSE);
    }


    /***
     * 图片OCR方法(身份证识别)
     * 主要对身份证图片进行OCR识别，包括正反面识别，输出结构化文本
     * */
    public void idCardOcr(String path, int type) throws IOException, JSONException, KeyManagementException, NoSuchAlgorithmException {
        // Sends form fields rather than JSON, with card_type as the decimal text of type, and
        // reads the image from path instead of a Bitmap.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", m_appid);
        params.put("card_type", String.valueOf(type));
        sendHttpsFormDataRequest(params, OrcConfig.API_ID_CARD, path);
    }

    /***
     * 图片OCR方法(车牌识别)
     * 主要对车牌图片进行OCR识别，输出结构化文本
     * */
    public void plateOcr(Bitmap bmp) throws IOException, JSONException, KeyManagementException, NoSuchAlgorithmException {
        JSONObject jsonObject = getJsonObject(bmp);
        sendHttpsRequest(jsonObject, OrcConfig.API_CAR_NUMBER);
    }

    /***
     * 图片OCR方法(车架号识别)
     * 主要对车架号图片进行OCR识别，输出结构化文本
     * */
    public void vinOcr(Bitmap bmp) throws IOException, JSONException, KeyManagementException, NoSuchAlgorithmException {
        JSONObject jsonObject = getJsonObject(bmp);
        sendHttpsRequest(jsonObject, OrcConfig.API_VIN);
    }

    /***
     * 图片OCR方法(发票识)
     * 主要对发票图片进行OCR识别，输出结构化文本
     * */
    public void invoiceOcr(Bitmap bmp) throws IOException, JSONException, KeyManagementException, NoSuchAlgorithmException {
        JSONObject jsonObject = getJsonObject(bmp);
        sendHttpsRequest(jsonObject, OrcConfig.API_INVOICE);
    }

    /***
     * 图片OCR方法(汽车发票识别)
     * 主要对汽车发票图片进行OCR识别，输出结构化文本
     * */
    public void carInvoiceOcr(Bitmap bmp) throws IOException, JSONException, KeyManagementException, NoSuchAlgorithmException {
        JSONObject jsonObject = getJsonObject(bmp);
        // Uses the same endpoint as invoiceOcr; only the ocr_template field set to CarInvoice
        // tells the two requests apart.
        jsonObject.put("ocr_template", "CarInvoice");
        sendHttpsRequest(jsonObject, OrcConfig.API_INVOICE);
    }

    /**
     * Starts every JSON body with image and appid. For a null bitmap, bitmapToBase64 returns null,
     * and org.json's put with a null value removes the key, so the request goes out without an
     * image field.
     */
    @NonNull
    private JSONObject getJsonObject(Bitmap bmp) throws IOException, JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("image", bitmapToBase64(bmp));
        jsonObject.put("appid", m_appid);
        return jsonObject;
    }

    public void sendHttpsFormDataRequest(HashMap<String, String> params,
                                        String urlstr,
                                        String filePath)
            throws NoSuchAlgorithmException, KeyManagementException, IOException, JSONException {
        final String newLine = "\r\n";

        // A random UUID as boundary makes it unlikely that the delimiter appears inside the file
        // bytes or field values.
        String BOUNDARY = UUID.randomUUID().toString();

        StringBuffer b64_auth_str = new StringBuffer("");

        // The expiry is now plus 30 days in epoch seconds, for example 1000000 + 2592000 =
        // 3592000; appSign writes its result into b64_auth_str, which then becomes the
        // Authorization header.
        YoutuSign.appSign(m_appid, m_secret_id, m_secret_key, System.currentTimeMillis() / 1000 + EXPIRED_SECONDS, "", b64_auth_str);

        // These are process-wide system properties rather than settings on this connection; 30000
        // ms is 30 seconds.
        System.setProperty("sun.net.client.defaultConnectTimeout", "30000");
        System.setProperty("sun.net.client.defaultReadTimeout", "30000");

        LogUtil.d(TAG, "url::" + urlstr);
        URL url = new URL(urlstr);
        LogUtil.d(TAG, url.getPath());
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Authorization", b64_auth_str.toString());
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(true);
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

        conn.connect();
        String twoHyphens = "--";

        DataOutputStream requestStream = new DataOutputStream(conn.getOutputStream());
        // Each field becomes one part: the delimiter line, a Content-Disposition line naming the
        // field, a blank line, then the value and CRLF. Names and values use the platform default
        // charset, and HashMap iteration decides the order of parts.
        for (String key : params.keySet()) {
            requestStream.writeBytes(twoHyphens + BOUNDARY + newLine);
            requestStream.writeBytes("Content-Disposition: form-data; name=\"");
            requestStream.write(key.getBytes());
            requestStream.writeBytes("\"" + newLine);
            requestStream.writeBytes(newLine);
            requestStream.write(params.get(key).getBytes());
            requestStream.writeBytes(newLine);
        }

        File file = new File(filePath);
        // The file part is always named image and labelled image/jpeg, whatever the file holds;
        // its filename is the last segment of filePath.
        String fileHeader = "Content-Disposition: form-data;" + "name=\"image\";" + "filename=\"" + file.getName() + "\"" + newLine;
        requestStream.write((twoHyphens + BOUNDARY + newLine + fileHeader + "Content-Type:image/jpeg" + newLine + newLine).getBytes());
        DataInputStream fileInputStream = new DataInputStream(new FileInputStream(file));
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int length = -1;
        while ((length = fileInputStream.read(buffer)) != -1) {
            requestStream.write(buffer, 0, length);
        }

        requestStream.write(newLine.getBytes());
        fileInputStream.close();
        // The closing delimiter, the boundary wrapped in two hyphens on each side, ends the
        // multipart body.
        requestStream.write((newLine + twoHyphens + BOUNDARY + twoHyphens + newLine).getBytes());

        requestStream.flush();
        requestStream.close();

        BufferedReader in = null;
        // Reading the status before the body lets the result be classified even when the body
        // comes from the error stream.
        int responseCodeFlag = conn.getResponseCode();
        // When the server answers with an error status, getInputStream can throw
        // FileNotFoundException; the error body is then read instead, or an empty stream when the
        // server sent none.
        try {
            in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        } catch (FileNotFoundException e) {
            InputStream errorStream = conn.getErrorStream();
            in = new BufferedReader(new InputStreamReader(errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0]), "UTF-8"));
            LogUtil.d(TAG, in.toString());
        }
        String line = "";
        StringBuffer responseStr = new StringBuffer("");
        // readLine strips line terminators, so a body with the two lines a and b is collected as
        // ab.
        while ((line = in.readLine()) != null) {
            String result = new String(line.getBytes(), "utf-8");
            responseStr.append(result);
        }
        in.close();
        conn.disconnect();
        // Only exactly 200 counts as success; any other code, such as 204, goes to onFailure
        // without the body, and with no listener set the result is lost.
        if (200 == responseCodeFlag) {
            if (null != mListener) {
                mListener.onSuccess(responseCodeFlag, responseStr.toString());
            }
        } else {
            if (null != mListener) {
                mListener.onFailure(responseCodeFlag);
            }
        }
    }

    // 发送Request并得到Response
    public void sendHttpsRequest(JSONObject picObject,
                                 String urlstr)
            throws NoSuchAlgorithmException, KeyManagementException, IOException, JSONException {
        StringBuffer b64_auth_str = new StringBuffer("");

        YoutuSign.appSign(m_appid, m_secret_id, m_secret_key, System.currentTimeMillis() / 1000 + EXPIRED_SECONDS, "", b64_auth_str);

        System.setProperty("sun.net.client.defaultConnectTimeout", "30000");
        System.setProperty("sun.net.client.defaultReadTimeout", "30000");

        LogUtil.d(TAG, "url::" + urlstr);
        URL url = new URL(urlstr);
        LogUtil.d(TAG, url.getPath());
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setRequestProperty("accept", "*/*");
        conn.setRequestProperty("user-agent", "youtu-android-sdk");
        conn.setRequestProperty("Authorization", b64_auth_str.toString());
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(true);
        conn.setRequestProperty("Content-Type",
                "text/json");

        conn.connect();
        DataOutputStream post_data = new DataOutputStream(
                conn.getOutputStream());

        // The JSON text is encoded as UTF-8 whatever the platform default charset is.
        post_data.write(picObject.toString().getBytes("utf-8"));

        post_data.flush();
        post_data.close();

        int responseCodeFlag = conn.getResponseCode();
        // An exception from getInputStream on an error status reaches the caller, so onFailure
        // here only sees non-200 codes whose body can still be read; the reader uses the default
        // charset.
        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        String line = "";
        StringBuffer responseStr = new StringBuffer("");
        while ((line = in.readLine()) != null) {
            String result = new String(line.getBytes(), "utf-8");
            responseStr.append(result);
        }
        in.close();

        conn.disconnect();
        if (200 == responseCodeFlag) {
            if (null != mListener) {
                mListener.onSuccess(responseCodeFlag, responseStr.toString());
            }
        } else {
            if (null != mListener) {
                mListener.onFailure(responseCodeFlag);
            }
        }
    }

    /**
     * Reads the stream as text line by line, joins the lines without their terminators and appends
     * the base64 of the joined text's default-charset bytes to out; input ab, newline, cd is
     * encoded as if it were abcd.
     */
    private void GetBase64FromInputStream(InputStream in,
                                          StringBuffer out)
            throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String line = "";
        StringBuffer strBuff = new StringBuffer("");
        while ((line = br.readLine()) != null) {
            strBuff.append(line);
        }
        out.append(Base64Util.encode(strBuff.toString().getBytes()));
    }

    /**
     * bitmap转为base64
     */
    public static String bitmapToBase64(Bitmap bitmap) throws IOException {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                throw e;
            }
        }

        return result;
    }


    /**
     * onSuccess always receives code 200 with the joined response body; onFailure receives only
     * the status code.
     */
    public interface OnRequestListener {
        public void onSuccess(int code, String msg);

        public void onFailure(int code);
    }

    /**
     * Holds one listener at a time: a later call replaces the earlier one, and passing null stops
     * results from being reported.
     */
    public void setRequestListener(OnRequestListener listener) {
        mListener = listener;
    }
}
