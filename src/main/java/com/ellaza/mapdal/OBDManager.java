/*
 * Bridges broadcasts from an external OBD data service to registered listeners and to native code.
 * init builds the broadcast receiver and filter, and open registers them. onReceive stores
 * realtime values in a shared RealtimeData under its lock, queues or posts alarms, and forwards
 * speed to nativeCallback as fixed-point metres per second. The first registered listener starts a
 * heartbeat thread. Every PUMP_INTERVAL it compares the last update time with mDataUpdateInterval
 * and derives connected, disconnected or data events. These go through mHandler to callback, which
 * fans them out to every listener with its user data. cleanup undoes all of this, and a later init
 * can start again.
 */
package com.ellaza.mapdal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * All state is held in static fields, so the single instance from getInstance and the static open
 * and close methods work on the same receiver, handler, listener list and heartbeat thread.
 */
public final class OBDManager {

    private static final String TAG = "[OBDManager]";
    /**
     * Heartbeat period in milliseconds, and also the smallest value setLostDelay accepts.
     */
    private static final long PUMP_INTERVAL = 2000;
    /**
     * Default time, in milliseconds, without a realtime broadcast before the heartbeat reports
     * disconnected.
     */
    private static final long EXPERIENCE_INTERVAL = 10000;
    private static final String OBD2_ACTION = "com.ellaza.obd.data.broadcast";
    /**
     * Scale for fixed-point speeds passed to nativeCallback: 1 m/s becomes 128.
     */
    private static final int FIXPT_FACTOR = 128;
    /**
     * A sender reporting a lower protocolVersion is rejected; a broadcast without that extra
     * defaults to this value and passes.
     */
    private static final int PROTOCOL_VERSION = 1;

    /**
     * Values passed as the event argument of onObdEvent. The heartbeat uses 0 to mean nothing to
     * send, which is the value of connecting, so connecting is never delivered by it.
     */
    public static final class Event {
        private static final int connecting = 0;
        public static final int connected = 1;
        public static final int realtimeDataUpdated = 2;
        public static final int alarmDataUpdated = 3;
        public static final int disconnected = 4;
        public static final int protocolIncompatible = 5;
        public static final int startServiceFailed = 6;
        public static final int connectFailed = 7;
    }

    /**
     * Values of the reasonIndex extra in failure broadcasts; broadcasts carrying none are ignored.
     */
    public static final class ErrorCode {
        public static final int none = 0;
        public static final int serviceIsNotEnabled = 1;
        public static final int obdAppIsRunning = 2;
        public static final int connectFailed = 3;
        public static final int dataCollectFailed = 4;
    }

    /**
     * Values stored as AlarmData type; the receiver drops alarms whose type extra is missing,
     * which defaults to -1.
     */
    public static final class AlarmType {
        public static final int unknown = -1;
        public static final int temperature = 0;
        public static final int voltage = 1;
        public static final int speed = 2;
        public static final int tired = 3;
        public static final int errCode = 4;//이상코드
        public static final int instantGasConsume = 5;//순간연료소모
    }

    /**
     * Selects which AlarmData getter decodes the payload; the other getters return their empty
     * value.
     */
    public static final class AlarmDataType {
        public static final int Integer = 0;
        public static final int Float = 1;
        public static final int String = 2;
    }

    /**
     * One alarm as received. The payload is kept as the byte array taken from the intent and may
     * be null.
     */
    public static final class AlarmData {

        private int mType;
        private int mDataType;
        private byte[] mData;

        private AlarmData(int type, int dataType, byte[] data) {
            mType = type;
            mDataType = dataType;
            mData = data;
        }

        public int getType() {
            return mType;
        }

        public int getDataType() {
            return mDataType;
        }

        /**
         * Assembles a little-endian int; masking each shifted byte undoes sign extension. Example:
         * bytes {0x10, 0x27, 0, 0} give 0x2710 = 10000. Bytes past the fourth are ignored, and a
         * wrong type, null or short payload gives 0.
         */
        public int getInt() {
            if (mDataType == AlarmDataType.Integer && mData != null && mData.length >= 4) {
                return mData[0] & 0xff
                        | (mData[1] << 8) & 0xff00
                        | (mData[2] << 16) & 0xff0000
                        | (mData[3] << 24) & 0xff000000;
            } else {
                return 0;
            }
        }

        /**
         * Builds the same little-endian int, then reinterprets its bits as an IEEE 754 float:
         * bytes {0, 0, 0x80, 0x3F} give 0x3F800000, which is 1.0f.
         */
        public float getFloat() {
            if (mDataType == AlarmDataType.Float && mData != null && mData.length >= 4) {
                return Float.intBitsToFloat(mData[0] & 0xff
                        | (mData[1] << 8) & 0xff00
                        | (mData[2] << 16) & 0xff0000
                        | (mData[3] << 24) & 0xff000000);
            } else {
                return 0;
            }
        }

        /**
         * Decodes the bytes with the platform default charset; any other type or a null payload
         * gives an empty string.
         */
        public String getString() {
            if (mDataType == AlarmDataType.String && mData != null) {
                return new String(mData);
            } else {
                return "";
            }
        }

        @Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("AlarmData [type=");
			builder.append(mType);
			builder.append(", data=");
			if (mDataType == AlarmDataType.Integer) {
				builder.append(getInt());
			} else if (mDataType == AlarmDataType.Float){
				builder.append(getFloat());
			} else if (mDataType == AlarmDataType.String){
				builder.append(getString());
			}
			builder.append("]");
			return builder.toString();
		}

  }

    /**
     * The receiver overwrites one shared instance under its lock, and the heartbeat hands
     * listeners copies, so a delivered snapshot does not change when later broadcasts arrive.
     */
    public static final class RealtimeData {

        public int speed;
        public int rpm;
        public float gasConsum;
        public float gasConsumInLPerHour;
        public float driveCost;

        @Override
		public String toString() {
			return "RealtimeData [speed=" + speed + ", rpm=" + rpm
					+ ", gasConsum=" + gasConsum + ", gasConsumInLPerHour="
					+ gasConsumInLPerHour + ", driveCost=" + driveCost + "]";
		}

        public RealtimeData() {

        }
        /**
         * Field-by-field copy used by the heartbeat while it holds the lock on the shared
         * instance.
         */
        public RealtimeData(RealtimeData data) {
        	speed = data.speed;
        	rpm = data.rpm;
        	gasConsum = data.gasConsum;
        	gasConsumInLPerHour = data.gasConsumInLPerHour;
        	driveCost = data.driveCost;
        }

    }

    /**
     * Most events arrive on the handler's thread, but protocolIncompatible is called directly from
     * onReceive. The data is a RealtimeData, an AlarmData, an Integer reason, a version string, or
     * an empty string for connected and disconnected.
     */
    public interface Listener {
        void onObdEvent(int event, Object data, Object userData);
    }

    /**
     * Its lock also guards starting and stopping mHeartbeatThread, so the thread is never started
     * twice.
     */
    private static ArrayList<InternalListenerItem> mListenerList;

    private static OBD2BroadcastReceiver mOBD2BroadcastReceiver;
    private static IntentFilter mIntentFilter;
    private static Context mContext;
    private static boolean mNeedStopped;
    private static OBDManagerHandler mHandler;
    /**
     * Alarms received while not connected; the heartbeat delivers and clears them on its next
     * tick.
     */
    private static ArrayList<AlarmData> mAlarmDataList;
    private static RealtimeData mRealtimeData;

    private static volatile boolean mIsOpened;
    private static volatile boolean mInited;
    private static volatile boolean mReceiverIsRegistered;
    /**
     * Changed only by the heartbeat and by open; the receiver reads it to choose between posting
     * an alarm at once and queueing it.
     */
    private static volatile boolean mIsConnected;
    /**
     * Stays 0 until the first realtime broadcast, so the heartbeat treats the link as lost until
     * then.
     */
    private static volatile long mLastDataUpdatedTimestamp;
    private static volatile long mDataUpdateInterval = EXPERIENCE_INTERVAL;
    private static Thread mHeartbeatThread;

    /**
     * Runs once, on the thread that first calls getInstance. The no-argument Handler binds to that
     * thread's Looper, which must exist.
     */
    private OBDManager() {
        mListenerList = new ArrayList<OBDManager.InternalListenerItem>();
        mRealtimeData = new RealtimeData();
        mHandler = new OBDManagerHandler(this);
        mAlarmDataList = new ArrayList<AlarmData>();
    }

    public static OBDManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The JVM initializes this holder lazily and thread-safely on the first getInstance call.
     */
    private static class SingletonHolder {

        public static final OBDManager instance = new OBDManager();
    }

    private static final class OBDManagerHandler extends Handler {

        /**
         * A weak reference keeps queued messages from holding the manager reachable; messages
         * arriving after it is collected are dropped.
         */
        WeakReference<OBDManager> mOBDManager = null;

        public OBDManagerHandler(OBDManager mgr) {
            mOBDManager = new WeakReference<OBDManager>(mgr);
        }

        @Override
        public void handleMessage(Message msg) {
            OBDManager mgr = mOBDManager.get();
            if (mgr != null) {
                mgr.callback(msg.what, msg.obj);
            }
        }
    }

    private final class InternalListenerItem {

        public Listener mListener = null;
        public Object mUserData = null;

        public InternalListenerItem(Listener l, Object userData) {
            mListener = l;
            mUserData = userData;
        }
    }

    private class OBD2BroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String ACTION = intent.getAction();

            if ("com.ellaza.obd.realtimedata.updated".equals(ACTION)) {
                int protocolVersion;
                // A remote version lower than the local one is reported to listeners at once and
                // its data is discarded.
                if ((protocolVersion = intent.getIntExtra("protocolVersion", PROTOCOL_VERSION))
                        < PROTOCOL_VERSION) {
                    callback(Event.protocolIncompatible, "Local: " + PROTOCOL_VERSION
                            + "; Remote: " + protocolVersion);
                    return;
                }
                // Writing under the lock means the heartbeat never copies a half-updated record;
                // the timestamp is set inside so it matches the data.
                synchronized (mRealtimeData) {
                	mRealtimeData.speed = intent.getIntExtra("speed", 0);
                    mRealtimeData.rpm = intent.getIntExtra("rpm", 0);
                    mRealtimeData.gasConsum = intent.getFloatExtra("gasConsum", 0.0f);
                    mRealtimeData.gasConsumInLPerHour = intent.getFloatExtra(
                            "gasConsumInLPerHour", 0.0f);
                    mRealtimeData.driveCost = intent.getFloatExtra("driveCost", 0.0f);

                    mLastDataUpdatedTimestamp = System.currentTimeMillis();
                }
                // Example: 36 km/h gives (36*10*128 + 18) / 36 = 46098 / 36 = 1280, that is 10 m/s
                // times 128. Adding 18, half of 36, makes integer division round to nearest.
                int speed = mRealtimeData.speed;
                // km/h converted to fixed-point m/s, rounded
                nativeCallback(true, new int[] {
                    (speed * 10 * FIXPT_FACTOR + 18) / 36
                });
            } else if ("com.ellaza.obd.alarmdata.updated".equals(ACTION)) {
                int type = intent.getIntExtra("type", -1);
                if (type != -1) {
                    int dataType = intent.getIntExtra("dataType", AlarmDataType.Integer);
                    byte[] data = intent.getByteArrayExtra("data");
                    // While connected, alarms are posted immediately; otherwise they wait in the
                    // queue for up to one heartbeat tick.
                    if (mIsConnected) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = Event.alarmDataUpdated;
                        msg.obj = new AlarmData(type, dataType, data);
                        mHandler.sendMessage(msg);
                    } else {
                        synchronized (mAlarmDataList) {
                            mAlarmDataList.add(new AlarmData(type, dataType, data));
                        }
                    }
                }
            } else if ("com.ellaza.obd.startserver.failed".equals(ACTION)) {
                // A missing reason defaults to none, and the broadcast is then ignored; the reason
                // travels boxed as an Integer.
                int reasonIndex = intent.getIntExtra("reasonIndex", ErrorCode.none);
                if (reasonIndex != ErrorCode.none) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = Event.startServiceFailed;
                    msg.obj = new Integer(reasonIndex);
                    mHandler.sendMessage(msg);
                }
            } else if ("com.ellaza.obd.connect.failed".equals(ACTION)) {
                int reasonIndex = intent.getIntExtra("reasonIndex", ErrorCode.none);
                if (reasonIndex != ErrorCode.none) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = Event.connectFailed;
                    msg.obj = reasonIndex;
                    mHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Iterating a copy lets a listener register or unregister during dispatch without a
     * ConcurrentModificationException. The lock stays held across the listener calls, so other
     * threads changing the list wait.
     */
    private void callback(int event, Object data) {
        synchronized (mListenerList) {
            for (InternalListenerItem item : new ArrayList<InternalListenerItem>(mListenerList)) {
                item.mListener.onObdEvent(event, data, item.mUserData);
            }
        }
    }

    /**
     * Only the first call after construction or cleanup does anything. The receiver is built but
     * not registered, since that happens in open. A handler cleared by cleanup is recreated on the
     * calling thread's Looper.
     */
    protected void init(Context cx) {
        if (!mInited) {
            mContext = cx;

            mOBD2BroadcastReceiver = new OBD2BroadcastReceiver();
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("com.ellaza.obd.alarmdata.updated");
            mIntentFilter.addAction("com.ellaza.obd.realtimedata.updated");
            mIntentFilter.addAction("com.ellaza.obd.startserver.failed");
            mIntentFilter.addAction("com.ellaza.obd.connect.failed");

            if (mHandler == null) {
                mHandler = new OBDManagerHandler(this);
            }

            nativeInit();

            mInited = true;
        }
    }

    /**
     * Does nothing before init or when already open. It resets mIsConnected so that the next fresh
     * data produces a connected event.
     */
    private static void open() {
        if (!mInited) {
            return;
        }

        if (!mIsOpened) {
            mIsConnected = false;
            mContext.registerReceiver(mOBD2BroadcastReceiver, mIntentFilter);
            mReceiverIsRegistered = true;
            mIsOpened = true;
        }
    }

    /**
     * Sets the stop flag before joining, so the join can wait up to one PUMP_INTERVAL while the
     * heartbeat sleeps. Interruption is ignored, and the receiver is unregistered only after the
     * thread has ended.
     */
    private static void close() {
        if (!mInited) {
            return;
        }

        if (mIsOpened) {
            mIsOpened = false;
            mNeedStopped = true;

            if (mHeartbeatThread != null) {
                try {
                    mHeartbeatThread.join();
                } catch (InterruptedException e) {
                }
                mHeartbeatThread = null;
            }

            if (mReceiverIsRegistered) {
                mContext.unregisterReceiver(mOBD2BroadcastReceiver);
            }
            mReceiverIsRegistered = false;
        }
    }

    /**
     * Closes first, then drops the context and receiver, clears listeners and stops the heartbeat
     * under the list lock. It releases the handler and calls nativeCleanup last. mInited is reset,
     * so init may run again.
     */
    protected void cleanup() {
        if (!mInited) {
            return;
        }

        if (mIsOpened) {
            close();
        }

        mInited = false;

        mContext = null;
        mOBD2BroadcastReceiver = null;
        mIntentFilter = null;
        synchronized (mListenerList) {
            mListenerList.clear();
            mNeedStopped = true;
            if (mHeartbeatThread != null) {
                try {
                    mHeartbeatThread.join();
                } catch (InterruptedException e) {
                }
                mHeartbeatThread = null;
            }
        }
        mHandler = null;

        nativeCleanup();
    }

    /**
     * Ignored before init or for a null listener, and the same listener may be added more than
     * once. mNeedStopped is reset before a new heartbeat starts; otherwise a flag left by an
     * earlier stop would end the loop at once.
     */
    public void registerListener(Listener l, Object userData) {
        if (!mInited) {
            return;
        }

        if (l == null) {
            return;
        }

        InternalListenerItem item = new InternalListenerItem(l, userData);
        synchronized (mListenerList) {
            mListenerList.add(item);
            if (mHeartbeatThread == null) {
                mNeedStopped = false;
                mHeartbeatThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // With the default 10 s window: if the last update was 12 s ago, one
                        // disconnected event is sent and later ticks stay silent. Within the
                        // window, the first tick sends connected and each later tick sends
                        // realtimeDataUpdated.
                        while (!mNeedStopped) {
                            long now = System.currentTimeMillis();
                            int event = 0;
                            RealtimeData data;
                            synchronized (mRealtimeData) {
                                data = new RealtimeData(mRealtimeData);
                            }
                            // Reads volatile fields without the data lock; the snapshot above was
                            // already copied consistently.
                            if (now - mLastDataUpdatedTimestamp
                                    > mDataUpdateInterval) {
                                if (mIsConnected) {
                                    mIsConnected = false;
                                    event = Event.disconnected;
                                }
                            } else {
                                if (mIsConnected) {
                                    event = Event.realtimeDataUpdated;
                                } else {
                                    mIsConnected = true;
                                    event = Event.connected;
                                }
                            }
                            Message msg = mHandler.obtainMessage();
                            // Event 0 means no change, for example while still disconnected, so
                            // nothing is sent.
                            if (event != 0) {
                                msg.what = event;
                                msg.obj = event == Event.realtimeDataUpdated ? data : "";
                                msg.sendToTarget();
                            }

                            // Queued alarms are sent in arrival order and then cleared; holding
                            // the lock keeps the receiver from adding alarms during iteration.
                            synchronized (mAlarmDataList) {
                                if (mAlarmDataList.size() > 0) {
                                    for (AlarmData alarm : mAlarmDataList) {
                                        msg = mHandler.obtainMessage();
                                        msg.what = Event.alarmDataUpdated;
                                        msg.obj = alarm;
                                        msg.sendToTarget();
                                    }
                                    mAlarmDataList.clear();
                                }
                            }

                            // An interrupt only cuts the sleep short; the loop ends solely through
                            // mNeedStopped.
                            try {
                                Thread.sleep(PUMP_INTERVAL);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                });
                mHeartbeatThread.setName("ObdHeartbeat");
                // As a daemon, the heartbeat does not keep the process's JVM alive on its own.
                mHeartbeatThread.setDaemon(true);
                mHeartbeatThread.start();
            }
        }
    }

    /**
     * Removes only the first entry whose listener equals the argument, so a listener added twice
     * needs two calls. Removing the last one stops the heartbeat and waits for it while holding
     * the list lock.
     */
    public void unregisterListener(Listener l) {
        if (!mInited) {
            return;
        }

        if (l == null) {
            return;
        }

        synchronized (mListenerList) {
            Iterator<InternalListenerItem> iterator = mListenerList.iterator();
            while (iterator.hasNext()) {
                if (l.equals(iterator.next().mListener)) {
                    iterator.remove();
                    break;
                }
            }
            if (mListenerList.isEmpty()) {
                mNeedStopped = true;
                if (mHeartbeatThread != null) {
                    try {
                        mHeartbeatThread.join();
                    } catch (InterruptedException e) {
                    }
                    mHeartbeatThread = null;
                }
            }
        }
    }

    /**
     * Clamps to at least PUMP_INTERVAL: 500 becomes 2000, and 15000 stays 15000. A window shorter
     * than a tick could flag every tick as lost.
     */
    public void setLostDelay(long duration) {
        if (!mInited) {
            return;
        }

        if (duration < PUMP_INTERVAL) {
            mDataUpdateInterval = PUMP_INTERVAL;
        } else {
            mDataUpdateInterval = duration;
        }
    }

    public void updateSpeed(float meter) {
        if (!mInited) {
            return;
        }

        // The value is divided by 3.6 and scaled. For 36: 36 / 3.6 * 128 + 0.5 = 1280.5, which the
        // cast truncates to 1280, so the 0.5 rounds positive values to nearest.
        nativeCallback(true, new int[] { (int) (meter / 3.6f * FIXPT_FACTOR + 0.5f) });
    }

    private static native void nativeInit();

    private static native void nativeCleanup();

    /**
     * Every shown call passes true and a one-element array holding the fixed-point speed.
     */
    private static native void nativeCallback(boolean hasHighPrecision, int[] args);
}
