/*
 * Sends an image to a remote document-recognition service and reports the result through a
 * listener. Each request method builds a new HWOcrClientAKSK from the same key pair and host,
 * decodes the image file into a Bitmap, and passes it with a service path and an optional config
 * map to requestOcrAkskService along with an OkHttp Callback. Every callback forwards to the one
 * listener field: transport failures become onFailure with the exception text, and any response
 * body becomes onSuccess. Results reach the caller only through that listener, so it must be set
 * before a request is started.
 */
package com.welvivik.orclibrary.common.hw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

public class HwServerAPI {
    /**
     * Key pair handed unchanged to each client; as plain instance fields, every request from one
     * instance uses the same pair.
     */
    private String AK = "YOUR_ACCESS_KEY";
    private String SK = "YOUR_SECRET_KEY";
    /**
     * Host only; each request method supplies its own service path separately.
     */
    private String httpEndPoint = "ocr.cn-north-4.myhuaweicloud.com";
    private Context context;
    /**
     * Read only when a callback fires, so a request started earlier reports to whichever listener
     * is current at that moment.
     */
    private OnHwRequestListener onHwRequestListener;

    /**
     * Both methods receive plain unparsed strings: onFailure gets the exception's toString text,
     * onSuccess the raw response body.
     */
    public interface OnHwRequestListener{
        void onFailure(String msg);
        void onSuccess(String msg);
    }

    public void setOnHwRequestListener(OnHwRequestListener onHwRequestListener){
        this.onHwRequestListener = onHwRequestListener;
    }

    // The context argument is not stored; the context field stays null.
    public HwServerAPI(Context context){
    }

    /**
     * 身份证正面OCR识别
     *
     * @param imagePath
     * @throws IOException
     * @throws JSONException
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    public void idCardOcr(String imagePath,int idCardSide) throws IOException, JSONException, KeyManagementException, NoSuchAlgorithmException {
        HWOcrClientAKSK client = new HWOcrClientAKSK(context, AK, SK, httpEndPoint);
        // decodeFile returns null when the file is missing or is not a decodable image, and that
        // null is passed on without a check.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        String url = "/v1.0/ocr/id-card";
        // A null config sends no optional parameters; idCardBackOcr uses the same path with a side
        // entry added.
        Map<String, String> config = null;
        client.requestOcrAkskService(url, bitmap,config,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String error = e.toString();
                // The listener is called without a null check, so setOnHwRequestListener must have
                // been called before the request finishes.
                onHwRequestListener.onFailure(error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into one string, and OkHttp allows a body to be read only
                // once. The HTTP status is not checked, so an error body also goes to onSuccess.
                String result = response.body().string();
                onHwRequestListener.onSuccess(result);
            }
        });
    }

    public void idCardBackOcr(String imagePath,int idCardSide) throws IOException, JSONException, KeyManagementException, NoSuchAlgorithmException {
        HWOcrClientAKSK client = new HWOcrClientAKSK(context, AK, SK, httpEndPoint);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        String url = "/v1.0/ocr/id-card";
        //下面的案例,演示如何指定可选参数
         Map<String, String> config = new HashMap<>();
                 // With the same path as idCardOcr, this entry is all that separates a back-side
                 // request from a front-side one.
                 config.put("side","back");
        client.requestOcrAkskService(url, bitmap,config,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String error = e.toString();
                onHwRequestListener.onFailure(error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                onHwRequestListener.onSuccess(result);
            }
        });
    }

    /**
     * 车辆行驶证OCR识别
     *
     * @param imagePath
     * @throws IOException
     * @throws JSONException
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    public void vehicleLicenseOcr(String imagePath) throws IOException, JSONException, KeyManagementException, NoSuchAlgorithmException {
        HWOcrClientAKSK client = new HWOcrClientAKSK(context, AK, SK, httpEndPoint);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        // Among the four single-document methods, the path is the only value that differs; their
        // callbacks are identical.
        String url = "/v1.0/ocr/vehicle-license";

        // Passing null inline has the same effect as the null config variable in idCardOcr.
        client.requestOcrAkskService(url, bitmap,null,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String error = e.toString();
                onHwRequestListener.onFailure(error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                onHwRequestListener.onSuccess(result);
            }
        });
    }

    /**
     * 驾驶证OCR识别
     *
     * @param imagePath
     * @throws IOException
     * @throws JSONException
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    public void driverLicenseOcr(String imagePath) throws IOException, JSONException, KeyManagementException, NoSuchAlgorithmException {
        HWOcrClientAKSK client = new HWOcrClientAKSK(context, AK, SK, httpEndPoint);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        String url = "/v1.0/ocr/driver-license";

        client.requestOcrAkskService(url, bitmap,null,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String error = e.toString();
                onHwRequestListener.onFailure(error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                onHwRequestListener.onSuccess(result);
            }
        });
    }

    /**
     * 增值税发票OCR识别
     *
     * @param imagePath
     * @throws IOException
     * @throws JSONException
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    public void vatInvoiceOcr(String imagePath) throws IOException, JSONException, KeyManagementException, NoSuchAlgorithmException {
        HWOcrClientAKSK client = new HWOcrClientAKSK(context, AK, SK, httpEndPoint);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        String url = "/v1.0/ocr/vat-invoice";

        client.requestOcrAkskService(url, bitmap,null,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String error = e.toString();
                onHwRequestListener.onFailure(error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                onHwRequestListener.onSuccess(result);
            }
        });
    }

    /**
     * 机动车销售发票OCR识别
     *
     * @param imagePath
     * @throws IOException
     * @throws JSONException
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    public void mvsInvoiceOcr(String imagePath) throws IOException, JSONException, KeyManagementException, NoSuchAlgorithmException {
        HWOcrClientAKSK client = new HWOcrClientAKSK(context, AK, SK, httpEndPoint);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        String url = "/v1.0/ocr/mvs-invoice";

        client.requestOcrAkskService(url, bitmap,null,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String error = e.toString();
                onHwRequestListener.onFailure(error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // As in every callback here, the body goes out verbatim, and picking out
                // recognized fields is left to the listener.
                String result = response.body().string();
                onHwRequestListener.onSuccess(result);
            }
        });
    }
}
