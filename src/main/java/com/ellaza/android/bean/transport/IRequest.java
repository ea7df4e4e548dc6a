/*
 * Request view that handlers read from: validity, headers, body stream, method, URI and query
 * parameters, both as multi-valued lists and as single values.
 */
package com.ellaza.android.bean.transport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface IRequest {

    boolean isValid();

    Map<String, String> getHeaders();

    InputStream getInputStream();

    Method getMethod();

    Map<String, List<String>> getParameters();

    Map<String, String> getParams();

    @Nullable
    String getParamValue(String key);

    @NonNull
    List<String> getParamValues(String key);

    String getUri();
}
