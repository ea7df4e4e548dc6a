/*
 * Base class for JavaScript action handlers, each bound to one action name and one
 * NewWebviewFragment. The fragment's router calls handlAction, which moves to the UI thread and
 * calls the subclass's handleAction. onResult packs a string map into JSON and returns it to the
 * page through the callback. onActivityResult and onEvent are empty hooks for subclasses.
 */
package com.welvivik.hybrid;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvivik.foundation.eventbus.EventBusEvent;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SimpleActionHandler extends BaseActionHandler {
    private NewWebviewFragment fragment;

    public SimpleActionHandler(String action, NewWebviewFragment fragment) {
        super(action);
        this.fragment = fragment;
    }

    public Activity getActivity() {
        // Returns null once the fragment is detached. handlAction dereferences it, so handlers
        // must only be called while the fragment is attached.
        return fragment.getActivity();
    }

    public NewWebviewFragment getFragment() {
        return fragment;
    }

    @Override
    public void handlAction(@NonNull final String action, @Nullable final JSONObject params, @Nullable final XJsCallback callBack, @NonNull String paramsText) {
        // paramsText is not passed on; subclasses see only the parsed params.
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleAction(action, params, callBack);
            }
        });
    }

    public abstract void handleAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack);

    //<editor-fold desc="fragment地回调方法">
    //fragment.startActivityForResult 的回调
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    //eventbus事件的回调
    public void onEvent(EventBusEvent eventBusEvent) {
    }

    /**
     * @param params
     * @param callBack
     * @description 将参数组成json，通过callBack.success返回给js客户端
     */
    public void onResult(final Map<String, String> params, final XJsCallback callBack) {             //网页回调的回调
        try {
            JSONObject paramsObject = new JSONObject();
            // A null or empty map still calls success with an empty object, {}.
            if (params != null && params.size() > 0) {
                Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    paramsObject.put(entry.getKey(), entry.getValue());
                }
            }
            if (callBack != null) {
                //参数是调用js方法的时候 需要传输的参数
                callBack.success(paramsObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callBack != null) {
                // If a put fails, reports failure with code 0 instead of success.
                callBack.failure(0, "json转换异常");
            }
        }
    }

}
