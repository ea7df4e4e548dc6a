/*
 * Keeps one process-wide record of whether a phone call is in progress and tells a single listener
 * when calls start or end. CallReceiver drives the protected on* methods; each writes the state
 * under LOCK and then calls the listener outside the lock. isState and isBusy read the same state
 * under LOCK, so readers on other threads see the latest write.
 */
package com.ellaza.android.receiver;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

final public class CallStateManager {
    public static class CallStateHolder {
        public static final CallStateManager INSTANCE = new CallStateManager();

    }

    /**
     * Only one listener is kept; setting another replaces it, and null stops notifications.
     */
    private CallStateListener listener;

    public void setListener(CallStateListener listener) {
        this.listener = listener;
    }

    // 通话状态常量
    public static final int STATE_IDLE = 0;
    public static final int STATE_INCOMING = 1;
    public static final int STATE_OUTGOING = 2;

    // 定义一个整数类型的注解 CallStateMarker
    @IntDef(flag = true, value = {
            STATE_IDLE,
            STATE_INCOMING,
            STATE_OUTGOING,
    })
    // 定义一个注解的保留策略
    @Retention(RetentionPolicy.SOURCE)
    // 声明一个 CallStateMarker 注解
    public @interface CallStateMarker {
    }

    // 用于同步的锁对象
    private static final Object LOCK = new Object();

    // 当前通话状态
    @CallStateMarker
    private int state = STATE_IDLE;

    protected void onIncomingCallStart(String number, long start) {
        synchronized (LOCK) {
            state = STATE_INCOMING;
        }
        // 来电状态变化
        CallStateListener listener = this.listener;
        // Checking the local copy rather than the field means a setListener(null) from another
        // thread between the check and the call cannot cause a NullPointerException.
        if (null != listener) {
            // The callback runs after the lock is released, so listener code never runs while
            // holding LOCK.
            listener.onCallStarted();
        }
    }

    protected void onIncomingCallEnd(String number, long start, long end) {
        synchronized (LOCK) {
            state = STATE_IDLE;
        }
        CallStateListener listener = this.listener;
        if (null != listener) {
            listener.onCallEnded();
        }
    }

    protected void onOutgoingCallStart(String number, long start) {
        synchronized (LOCK) {
            state = STATE_OUTGOING;
        }
        CallStateListener listener = this.listener;
        if (null != listener) {
            listener.onCallStarted();
        }
    }

    protected void onOutgoingCallEnd(String number, long start, long end) {
        synchronized (LOCK) {
            state = STATE_IDLE;
        }
        CallStateListener listener = this.listener;
        if (null != listener) {
            listener.onCallEnded();
        }
    }

    protected void onMissedCall(String number, long start) {
        //未接电话
        synchronized (LOCK) {
            // A missed call ends in idle just as an answered one does.
            state = STATE_IDLE;
        }
        CallStateListener listener = this.listener;
        if (null != listener) {
            listener.onCallEnded();
        }
    }

    /**
     * 判断给定的状态是否符合当前状态
     *
     * @param state 状态
     * @return 是否符合当前状态
     */
    public boolean isState(@CallStateMarker int state) {
        boolean result;
        synchronized (LOCK) {
            result = this.state == state;
        }
        return result;
    }

    /**
     * 判断是否处于忙碌状态
     */
    public boolean isBusy() {
        // True for both the incoming and the outgoing state.
        return !isState(STATE_IDLE);
    }

    public interface CallStateListener {
        void onCallStarted();

        void onCallEnded();
    }
}
