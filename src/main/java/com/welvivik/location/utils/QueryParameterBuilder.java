package com.welvivik.location.utils;

import android.net.Uri;

/**
 * Builds a url with query parameters, encoding each value.
 */
public class QueryParameterBuilder {
    private Uri.Builder builder;

    public QueryParameterBuilder URL(String url) {
        builder = Uri.parse(url).buildUpon();
        return this;
    }

    public QueryParameterBuilder put(String key, String value) {
        builder.appendQueryParameter(key, value);
        return this;
    }

    public String build() {
        return builder.build().toString();
    }
}
