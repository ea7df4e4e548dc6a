package com.welvivik.rxretrofitlibrary;

import io.reactivex.functions.Function;

/**
 * Unwraps the reply: its data on success, an ApiException with the server's code and message
 * otherwise.
 */
public class ServerResponseFunc<T> implements Function<ServerResponse<T>, T> {
    public static final int SUCCESS = 0;

    @Override
    public T apply(ServerResponse<T> response) throws Exception {
        if (response.code != SUCCESS) {
            throw new ApiException(response.code, response.message);
        }
        return response.data;
    }
}
