package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LoadSir: register(view) puts a LoadLayout in the view's place (same parent, index
 * and layout params) holding the view and the configured state pages, and shows the default page
 * if one is set (else the content).
 */
public class LoadSir {
    private static volatile LoadSir loadSir;
    private Builder builder;

    public static LoadSir getDefault() {
        if (loadSir == null) {
            synchronized (LoadSir.class) {
                if (loadSir == null) {
                    loadSir = new LoadSir();
                }
            }
        }
        return loadSir;
    }

    private LoadSir() {
        this.builder = new Builder();
    }

    private LoadSir(Builder builder) {
        this.builder = builder;
    }

    private void setBuilder(Builder builder) {
        this.builder = builder;
    }

    public LoadService register(Object target) {
        return register(target, null);
    }

    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        View content;
        if (target instanceof Activity) {
            content = ((ViewGroup) ((Activity) target).findViewById(android.R.id.content)).getChildAt(0);
        } else {
            content = (View) target;
        }
        LoadLayout loadLayout;
        if (content.getParent() instanceof LoadLayout) {
            loadLayout = (LoadLayout) content.getParent();
        } else {
            ViewGroup parent = (ViewGroup) content.getParent();
            int index = 0;
            ViewGroup.LayoutParams params = content.getLayoutParams();
            if (parent != null) {
                index = parent.indexOfChild(content);
                parent.removeView(content);
            }
            loadLayout = new LoadLayout(content.getContext(), onReloadListener);
            loadLayout.setupSuccessLayout(new SuccessCallback(content, content.getContext(), onReloadListener));
            if (parent != null) {
                parent.addView(loadLayout, index, params);
            }
        }
        for (Callback callback : builder.callbacks) {
            loadLayout.setupCallback(callback);
        }
        LoadService loadService = new LoadService(loadLayout);
        if (builder.defaultCallback != null) {
            loadService.showCallback(builder.defaultCallback);
        } else {
            loadService.showSuccess();
        }
        return loadService;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            this.defaultCallback = defaultCallback;
            return this;
        }

        public void commit() {
            getDefault().setBuilder(this);
        }

        public LoadSir build() {
            return new LoadSir(this);
        }
    }
}
