/*
 * Handler that holds its target only through a weak reference and drops each message once that
 * target is collected or clear() has run. Subclasses read the target through getInnerObject, which
 * returns null in both cases.
 */
package com.welvivik.mvvm.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SafeHandler<T> extends Handler {

    /**
     * Set once in a constructor; only clear() empties it.
     */
    private WeakReference<T> innerObject;


    public SafeHandler(T innerObject) {
        this.innerObject = new WeakReference<>(innerObject);
    }

    public SafeHandler(T innerObject, Looper looper) {
        super(looper);
        this.innerObject = new WeakReference<>(innerObject);

    }

    @Override
    public void dispatchMessage(Message msg) {
        // Messages and runnables that arrive after the target is collected or cleared are dropped.
        if (getInnerObject() != null) {
            super.dispatchMessage(msg);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (getInnerObject() != null) {
            super.handleMessage(msg);
        }
    }

    protected T getInnerObject() {
        return innerObject == null ? null : innerObject.get();
    }

    /**
     * After this, getInnerObject returns null, so every later dispatch is discarded.
     */
    public void clear() {
        if (innerObject != null) {
            innerObject.clear();
        }
    }
}
