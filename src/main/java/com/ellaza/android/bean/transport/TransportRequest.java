/*
 * Adapts a NanoHTTPD session to IRequest. Most methods delegate directly to the session.
 * getParamValues URL-decodes a parameter's values and caches the result per key in params, and
 * getParamValue returns the first of those decoded values.
 */
package com.ellaza.android.bean.transport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellaza.android.mapbarmap.core.util.FileUtils;
import com.ellaza.android.nano.NanoHTTPD;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransportRequest implements IRequest {
    /**
     * Stays true unless the package-private constructor is given false; that constructor leaves
     * the session null.
     */
    private boolean isValid = true;

    private NanoHTTPD.IHTTPSession mHTTPSession;
    private Map<String, List<String>> params = new HashMap<>();

    public TransportRequest(NanoHTTPD.IHTTPSession mHTTPSession) {
        this.mHTTPSession = mHTTPSession;
    }

    TransportRequest(boolean isValid) {
        this.isValid = isValid;
    }

    public void parseBody(Map<String, String> parseTarget) throws IOException, NanoHTTPD.ResponseException {
        mHTTPSession.parseBody(parseTarget);
    }


    @Override
    public boolean isValid() {
        return isValid;
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHTTPSession.getHeaders();
    }

    @Override
    public InputStream getInputStream() {
        return mHTTPSession.getInputStream();
    }

    @Override
    public Method getMethod() {
        // Converts the session's method enum by name, so the lookup relies on both enums using the
        // same constant names.
        return Method.lookup(mHTTPSession.getMethod().name());
    }

    @Override
    public Map<String, List<String>> getParameters() {
        return mHTTPSession.getParameters();
    }

    @Override
    public Map<String, String> getParams() {
        // This uses the session's single-valued getParms map, while getParamValues reads the
        // multi-valued getParameters map.
        return mHTTPSession.getParms();
    }

    @Override
    public @Nullable
    String getParamValue(String key) {
        List<String> list = getParamValues(key);
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public @NonNull
    List<String> getParamValues(String key) {
        // The first call for a key decodes and caches the values. Later calls return that same
        // cached list, even an empty one for a missing key, so the session's parameters are read
        // once per key.
        List<String> result = this.params.get(key);
        if (result != null) {
            return result;
        }
        List<String> decodeParams = new ArrayList<String>();
        List<String> paramValues = this.getParameters().get(key);
        if (paramValues != null) {
            for (String value : paramValues) {
                try {
                    // Decoding turns %XX escapes and '+' into characters, e.g. "a%20b+c" becomes
                    // "a b c". Java always supports UTF-8, so the catch is not normally reached.
                    decodeParams.add(URLDecoder.decode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        this.params.put(key, decodeParams);
        return decodeParams;
    }

    public String getQueryParameterString() {
        return mHTTPSession.getQueryParameterString();
    }

    @Override
    public String getUri() {
        return FileUtils.fixSlashes(mHTTPSession.getUri());
    }
}
