/*
 * Response that handlers hand back, carrying status, MIME type, headers, body stream and content
 * length. It is built through Builder, JsonBuilder, or getInvalidTarget for a bare message and
 * status. When no stream is set, getData turns simpleInfo into the body and sets contentLength to
 * its byte count, so read getContentLength after getData. JsonBuilder writes code and msg into a
 * JSONObject and stores its text as simpleInfo with an application/json type.
 */
package com.ellaza.android.bean.transport;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TransportResponse implements IResponse {


    /**
     * -1 marks an unknown length. getInvalidTarget responses keep it until getData runs, while
     * builder-made responses take the builder's default of 0.
     */
    private static final int CHUNKED_LENGTH = -1;
    private long contentLength = CHUNKED_LENGTH;



    private Map<String, String> headers;
    private String mimeType;
    private int status = StatusCode.OK.statusCode();
    private InputStream data;
    private String simpleInfo;


    /**
     * 构造一个非法请求对应的响应对象，只携带简单信息和状态码
     */
    private TransportResponse(String simpleInfo, int statusCode) {
        this.simpleInfo = simpleInfo;
        this.status = statusCode;
    }

    public static TransportResponse getInvalidTarget(String msg, int statusCode) {

        return new TransportResponse(msg, statusCode);
    }

    public static JsonBuilder newJsonBuilder(String simpleInfo) {
        return new JsonBuilder(simpleInfo);
    }

    public static JsonBuilder newJsonBuilder(JSONObject json) {
        return new JsonBuilder(json);
    }

    public static Builder newBuilder() {
        return new Builder();
    }


    private TransportResponse(Builder builder) {
        contentLength = builder.contentLength;
        headers = builder.headers;
        mimeType = builder.mimeType;
        status = builder.status;
        data = builder.data;
        simpleInfo = builder.simpleInfo;
    }

    @Override
    public long getContentLength() {
        return contentLength;
    }

    /**
     * 若没有请注意空判断
     */
    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getMimeType() {
        // A null or empty type falls back to text/plain, which also covers getInvalidTarget
        // responses.
        if (TextUtils.isEmpty(mimeType)) {
            return "text/plain";
        }
        return mimeType;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public InputStream getData() {
        if (data == null) {
            // With neither a stream nor text, the body is empty and the length becomes 0.
            if (simpleInfo == null) {
                contentLength = 0;
                return new ByteArrayInputStream(new byte[0]);
            }
            byte[] byteArray;
            try {
                Charset.forName("utf-8").newEncoder();
                byteArray = simpleInfo.getBytes();
            } catch (Exception e) {
                e.printStackTrace();
                byteArray = new byte[0];
            }
            // Overwrites any length given to the builder with the byte count of simpleInfo.
            contentLength = byteArray.length;
            return new ByteArrayInputStream(byteArray);
        }
        return data;
    }


    public static class JsonBuilder extends Builder {
        public JsonBuilder(JSONObject json) {
            this(json, 0, null);
        }

        public JsonBuilder(int code, String msg) {
            this(new JSONObject(), code, msg);
        }


        public JsonBuilder(String msg) {
            this(0, msg);
        }

        public JsonBuilder(JSONObject json, int code, String msg) {
            // Caller-supplied codes must lie in -99..99; e.g. 5 passes, while 100 or -100 throws.
            checkCode(code);
            init(json, code, msg);
        }

        public JsonBuilder(GlobalJsonCode code) {
            // Global codes skip checkCode, because the range outside -99..99 is kept for them.
            init(new JSONObject(), code.code(), code.msg());
        }

        private void init(JSONObject json, int code, String msg) {
            try {
                // These writes go into the passed JSONObject itself, so a caller's object gains
                // the code and msg keys. A null msg leaves no msg key, since org.json's put
                // removes the mapping when given null.
                json.put("code", code);
                json.put("msg", msg);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            mimeType("application/json");
            // simpleInfo holds the JSON text, which getData later turns into the body.
            simpleInfo(json.toString());
        }

        private void checkCode(int code) {
            if (Math.abs(code) >= 100) {
                throw new RuntimeException("General code can't <=-100 and >=100. Because it is reserved for global code.");
            }
        }
    }

    public static class Builder {
        private long contentLength;
        private Map<String, String> headers;
        private String mimeType;
        /**
         * Status defaults to OK and contentLength to 0 when they are not set.
         */
        private int status = StatusCode.OK.statusCode();
        private InputStream data;
        private String simpleInfo;

        public Builder() {

        }

        public Builder contentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }


        public Builder headers(Map<String, String> headers) {
            // The first map passed is kept itself, not copied. Later calls to headers or addHeader
            // then put into that same map.
            if (this.headers == null) {
                this.headers = headers;
                return this;
            }
            this.headers.putAll(headers);
            return this;
        }

        public Builder addHeader(String name, String value) {
            // Creates a HashMap on first use, so a later headers(map) call merges into it.
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put(name, value);
            return this;
        }

        public Builder mimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder status(int status) {
            this.status = status;
            return this;
        }

        public Builder data(InputStream data) {
            this.data = data;
            return this;
        }

        public Builder simpleInfo(String simpleInfo) {
            this.simpleInfo = simpleInfo;
            return this;
        }

        public TransportResponse build() {
            return new TransportResponse(this);
        }
    }
}
