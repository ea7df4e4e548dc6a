/*
 * Turns USB state broadcasts into plug and unplug callbacks for registered listeners. onReceive
 * reads the connected extra, lets an event through only if more than 800 ms have passed since the
 * last accepted one, then notifies each listener still reachable through its weak reference.
 * Listeners are registered through the static addListener and shared by all receiver instances,
 * while the debounce time is kept per instance.
 */
package com.ellaza.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * USB 插入/拔出广播
 */
public class UsbStateChangeReceiver extends BroadcastReceiver {

    private static final String ACTION_USB_STATE = "android.hardware.usb.action.USB_STATE";

    /**
     * 插入:true;拔出:false
     */
    private static final String EXTRA_CONNECTED = "connected";


    /**
     * Held weakly so registration alone does not keep a listener alive; cleared references are
     * skipped but stay in the list, and adding the same listener twice notifies it twice.
     */
    private static List<WeakReference<UsbConnectionListener>> listeners;

    // 时间防抖阈值（单位：毫秒）
    private static final int DEBOUNCE_INTERVAL_MS = 800;
    private long lastEventTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;


        if (ACTION_USB_STATE.equals(intent.getAction())) {
            if (isConnected(intent)) {
                // Plug and unplug share one debounce window: a plug at 1000 ms followed by an
                // unplug at 1500 ms drops the unplug.
                if (canHandleEvent()) {
                    if (Log.isLoggable(LogTag.WELINK, Log.INFO)) {
                        Log.i(LogTag.WELINK, "scenewelink usb 插入");
                    }
                    notifyPlugged(intent);
                }
            } else {
                if (canHandleEvent()) {
                    if (Log.isLoggable(LogTag.WELINK, Log.INFO)) {
                        Log.i(LogTag.WELINK, "scenewelink usb 拔出");
                    }
                    notifyUnplugged(intent);
                }
            }
        }
    }

    public static void addListener(UsbConnectionListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        WeakReference<UsbConnectionListener> weakListener = new WeakReference<>(listener);
        listeners.add(weakListener);
    }

    private void notifyPlugged(Intent intent) {
        if (listeners == null) return;
        for (WeakReference<UsbConnectionListener> weakReference : listeners) {
            UsbConnectionListener listener = weakReference.get();
            if (listener != null) {
                listener.onUsbPlugged(intent);
            }
        }
    }

    private void notifyUnplugged(Intent intent) {
        if (listeners == null) return;
        for (WeakReference<UsbConnectionListener> weakReference : listeners) {
            UsbConnectionListener listener = weakReference.get();
            if (listener != null) {
                listener.onUsbUnplugged(intent);
            }
        }
    }

    private boolean canHandleEvent() {
        long currentTime = System.currentTimeMillis();
        // Strictly greater, so a gap of exactly 800 ms is dropped; a dropped event leaves
        // lastEventTime unchanged, and the first event passes because the time starts at 0.
        if (currentTime - lastEventTime > DEBOUNCE_INTERVAL_MS) {
            lastEventTime = currentTime;
            return true;
        }
        return false;
    }

    private static boolean isConnected(@NonNull Intent intent) {
        final Bundle extras = intent.getExtras();
        // A missing bundle or extra reads as false, so such broadcasts are handled as unplugs.
        return extras != null && extras.getBoolean(EXTRA_CONNECTED,false);
    }

    public interface UsbConnectionListener {
        void onUsbPlugged(Intent intent);

        void onUsbUnplugged(Intent intent);
    }


}
