/*
 * Calls a listener 2800 ms after start, on the Handler of the thread that created this object, and
 * isFinished reports whether that timeout has fired.
 */
package com.fenmerex.navi.util.timer;

import android.os.Handler;

//实现延时触发功能
public class DelayedTrigger {

    static final int DELAY_MS = 2800; //延时时长
    private Handler handler = new Handler();
    private Callback2 listener;
    private Boolean finished = false;


    public interface Callback2 { //回调提供者
        void onTimeout();
    }

    public void setListener(Callback2 listener) { //回调接收者
        this.listener = listener;
    }

    public void start() {
        final Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                finished = true;
                if (listener != null) {
                    listener.onTimeout();
                }
            }
        };
        // Tasks posted earlier are not removed, so two starts each fire onTimeout.
        finished = false;
        handler.postDelayed(timeoutTask,DELAY_MS);
    }

    public boolean isFinished() {
        return finished;
    }
}
