/*
 * Asks the server whether the logged-in user's token is still valid, through one shared instance.
 * checkUserToken goes ahead only when the network is connected and the session is logged in.
 * requestUserToken then sends an uncached GET to the auth URL with the token in a "user_token"
 * header. It maps the response to a TokenResult, which checkUserToken passes to the caller's
 * listener and logs at debug level. A pending flag, set before the request and cleared in its
 * callback, drops new requests while one is in flight.
 */
package com.ellaza.android.manager;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.util.MapHttpHandlerUtil;
import com.ellaza.android.util.UrlConstants;
import com.ellaza.android.util.account.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户token验证管理类
 */
public class UserTokenCheckManager {
    /**
     * Set when a request is sent and cleared when its response arrives; while it is true, further
     * requests are dropped without any callback.
     */
    private boolean tokenRequestPending = false;

    private UserTokenCheckManager() {
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the JVM's class
     * initialization creates INSTANCE lazily and exactly once.
     */
    private static class InstanceHolder {
        private static final UserTokenCheckManager INSTANCE =
                new UserTokenCheckManager();
    }

    public static UserTokenCheckManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 执行用户登录状态查询. <br>
     * <br>
     * 此请求没有本地缓存<br>
     */
    public void checkUserToken(final Listener.SimpleListener<TokenResult> listener) {
        // Neither early return calls the listener, so a caller gets no result at all when offline
        // or logged out.
        if (!NetStatusManager.getInstance().isConnected()) {
            // 无网络链接，不进行请求
            return;
        }
        if (!UserSession.getInstance().isLoggedIn()) {
            // 用户未登录，不进行请求
            return;
        }
        requestUserToken(new TokenResultListener() {
            @Override
            public void onResult(TokenResult result) {
                // Every result is passed on unchanged before the branches below, which only add
                // debug logging.
                listener.onEvent(result);
                if (result == TokenResult.RESULT_TOKEN_OK) {
                    if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
                        Log.d(LogTag.USER_CENTER, " -->> 用户已登录");
                    }
                } else if (result == TokenResult.RESULT_CONNECTION_FAILED) {
                    if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
                        Log.d(LogTag.USER_CENTER, " -->> 网络请求失败");
                    }
                } else if (result == TokenResult.RESULT_TOKEN_ERROR) {
                    if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
                        Log.d(LogTag.USER_CENTER, " -->> 用户token失效");
                    }
                } else if (result == TokenResult.RESULT_TOKEN_MSG_PARSE_ERROR) {
                    if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
                        // The parse-error log names the URL whose body could not be parsed.
                        String str = " -->> " + UrlConstants.AUTH_LOCK_URL + " Json解析失败!";
                        Log.d(LogTag.USER_CENTER, "" + str);
                    }
                } else if (result == TokenResult.RESULT_USER_NOT_LOGIN) {
                    if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
                        Log.d(LogTag.USER_CENTER, " -->> 用户未登录");
                    }
                }
            }
        });
    }

    private void requestUserToken(final TokenResultListener listener) {
        // A call made while a request is in flight returns here, so that checkUserToken caller's
        // listener is never invoked.
        if (tokenRequestPending) {
            // 请求未结束，不进行新的请求
            return;
        }
        // The guard above means the flag is false here, so this always sets it to true.
        tokenRequestPending = !tokenRequestPending;
        HttpHandler httpHandler = MapHttpHandlerUtil.getMapHttpHandlerInstance();
        httpHandler.setRequest(UrlConstants.AUTH_LOCK_URL, HttpHandler.HttpRequestType.GET);
        httpHandler.setCache(HttpHandler.CacheType.NOCACHE);
        httpHandler.setGzip(false);
        // The token is read when the request is built, so the header carries whatever the session
        // holds at that moment.
        httpHandler.setHeader("user_token", UserSession.getInstance().getUserInfo().getToken());
        httpHandler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
            @Override
            public void onResponse(int httpCode, String str, byte[] data) {
                // Cleared before any parsing, so the flag is reset whichever branch below runs,
                // including the parse-error path.
                tokenRequestPending = false;
                if (data != null
                        && Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
                    String json = new String(data);
                    Log.d(LogTag.USER_CENTER, " -->> ,onResponse()"
                            + " httpCode=" + httpCode + ",str=" + str
                            + ",json="
                            + json);
                }
                // The "login" and "code" keys are checked separately, so
                // {"login":true,"code":1080} gives RESULT_TOKEN_OK and then RESULT_TOKEN_ERROR,
                // and a body with neither key gives no result.
                if (httpCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(data));
                        if(jsonObject.has("login")){
                            if (jsonObject.getBoolean("login")) {
                                listener.onResult(TokenResult.RESULT_TOKEN_OK);
                            } else {
                                listener.onResult(TokenResult.RESULT_USER_NOT_LOGIN);
                            }
                        }
                        if(jsonObject.has("code")){
                            // Only codes 1080 and 200 produce a result; any other code value
                            // reports nothing.
                            if (jsonObject.getInt("code") == 1080) {
                                listener.onResult(TokenResult.RESULT_TOKEN_ERROR);
                            } else if(jsonObject.getInt("code") == 200){
                                listener.onResult(TokenResult.RESULT_TOKEN_OK);
                            }
                        }
                    } catch (JSONException e) {
                        // Reached when the body is not a JSON object or when "login" or "code"
                        // cannot be read as the expected type.
                        e.printStackTrace();
                        listener.onResult(TokenResult.RESULT_TOKEN_MSG_PARSE_ERROR);
                    }
                } else if(httpCode == 1080){
                    listener.onResult(TokenResult.RESULT_TOKEN_ERROR);
                } else if(httpCode == 403){
                    listener.onResult(TokenResult.RESULT_USER_NOT_LOGIN);
                } else {
                    listener.onResult(TokenResult.RESULT_CONNECTION_FAILED);
                }
            }
        });
        httpHandler.execute();
    }

   /**
    * Internal callback through which requestUserToken reports its mapped result to checkUserToken.
    */
   public interface TokenResultListener {
        void onResult(TokenResult result);
    }

    /**
     * Each constant carries a fixed int code, returned by getResultCode.
     */
    public enum TokenResult {
        RESULT_TOKEN_OK(4560982),
        RESULT_TOKEN_ERROR(4560983),
        RESULT_CONNECTION_FAILED(4560984),
        RESULT_TOKEN_MSG_PARSE_ERROR(4560985),
        RESULT_USER_NOT_LOGIN(4560992),

        ;

        private int resultCode = 0;

        private TokenResult(int resultCode) {
            this.resultCode = resultCode;
        }

        public int getResultCode() {
            return resultCode;
        }
    }

}
