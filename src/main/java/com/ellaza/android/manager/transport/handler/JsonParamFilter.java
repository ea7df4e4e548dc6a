/*
 * Parses the optional p request parameter as a JSON object and passes a JsonParamRequest carrying
 * it down the chain, so later handlers can read the parsed object through getJson. Requests
 * without p go on unchanged. Text that is not a JSON object ends the chain with a bad-request
 * response.
 */
package com.ellaza.android.manager.transport.handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellaza.android.bean.transport.IRequest;
import com.ellaza.android.bean.transport.IResponse;
import com.ellaza.android.bean.transport.Method;
import com.ellaza.android.bean.transport.StatusCode;
import com.ellaza.android.bean.transport.TransportResponse;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理带有参数 p 的请求
 * </p>
 * 其中 p 的内容会变为 json 对象，方便后续处理
 */
public class JsonParamFilter implements Handler2<IRequest, IResponse> {

    @Override
    public IResponse handle(Chain<IRequest, IResponse> chain) {
        IRequest request = chain.getRequest();
        final String json = request.getParamValue("p");
        // With no p parameter the original request is passed on, so downstream handlers cannot
        // assume the JsonParamRequest type.
        if (json == null) {
            return chain.proceed(request);
        }
        // The try also encloses proceed, so a JSONException thrown by any later handler is
        // reported as a bad request too. For example, p=[1] is valid JSON but not an object, so
        // the JSONObject constructor throws.
        try {
            return chain.proceed(new JsonParamRequest(request, new JSONObject(json)));
        } catch (JSONException e) {
            return new TransportResponse.Builder().status(StatusCode.BAD_REQUEST.statusCode()).simpleInfo("JSONException: " + e.getMessage()).build();
        }
    }

    /**
     * Decorator that delegates every IRequest method to the wrapped request and only adds the
     * parsed object; getParamValue("p") still returns the raw text.
     */
    public static class JsonParamRequest implements IRequest {
        private final IRequest wrapped;
        private final JSONObject json;

        public JsonParamRequest(IRequest wrapped, JSONObject json) {
            this.wrapped = wrapped;
            this.json = json;
        }

        @Override
        public boolean isValid() {
            return wrapped.isValid();
        }

        @Override
        public Map<String, String> getHeaders() {
            return wrapped.getHeaders();
        }

        @Override
        public InputStream getInputStream() {
            return wrapped.getInputStream();
        }

        @Override
        public Map<String, List<String>> getParameters() {
            return wrapped.getParameters();
        }

        @Override
        public Map<String, String> getParams() {
            return wrapped.getParams();
        }

        @Override
        public Method getMethod() {
            return wrapped.getMethod();
        }

        @Nullable
        @Override
        public String getParamValue(String key) {
            return wrapped.getParamValue(key);
        }

        @NonNull
        @Override
        public List<String> getParamValues(String key) {
            return wrapped.getParamValues(key);
        }

        @Override
        public String getUri() {
            return wrapped.getUri();
        }

        public JSONObject getJson() {
            return json;
        }
    }

}
