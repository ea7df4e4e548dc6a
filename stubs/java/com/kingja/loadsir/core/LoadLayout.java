package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for LoadSir's LoadLayout: takes the registered view's place and shows either it or one
 * state page.
 */
public class LoadLayout extends FrameLayout {
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Map<Class<? extends Callback>, View> views = new HashMap<>();
    private final Callback.OnReloadListener onReloadListener;

    public LoadLayout(Context context, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.onReloadListener = onReloadListener;
    }

    void setupSuccessLayout(SuccessCallback callback) {
        callbacks.put(SuccessCallback.class, callback);
        View view = callback.getRootView();
        views.put(SuccessCallback.class, view);
        addView(view);
    }

    void setupCallback(Callback callback) {
        if (!callbacks.containsKey(callback.getClass())) {
            callbacks.put(callback.getClass(), callback.newInstance(getContext(), onReloadListener));
        }
    }

    private View viewOf(Class<? extends Callback> status) {
        View view = views.get(status);
        if (view == null) {
            Callback callback = callbacks.get(status);
            if (callback == null) {
                throw new IllegalArgumentException(status.getSimpleName() + " is not added to LoadSir");
            }
            view = callback.getRootView();
            views.put(status, view);
            addView(view);
        }
        return view;
    }

    public void showCallback(Class<? extends Callback> status) {
        View shown = viewOf(status);
        for (View view : views.values()) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }

    public void setCallBack(Class<? extends Callback> status, Transport transport) {
        transport.order(getContext(), viewOf(status));
    }

}
