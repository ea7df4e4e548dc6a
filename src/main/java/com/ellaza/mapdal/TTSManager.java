/*
 * Exposes text-to-speech as static calls that forward to TTSPlayer and a native engine. init must
 * run first: it creates a Handler on the calling thread's looper, installs the default role, and
 * hands mInternalEventHandler to the native side. That handler routes play and stop requests
 * either to an app-supplied TTSPlayerListener or to TTSPlayer. Calls guarded by mInited do nothing
 * or return empty values before init and after cleanup. PCM stream events pass through an internal
 * listener that, after each finish, holds the delivering thread until notifyTTSThread releases it.
 */
package com.ellaza.mapdal;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

public final class TTSManager {

    public static class SoundPlayingStrategy {
        /**
         * 正常模式
         */
        public static final int normal = 1;
        /**
         * 当蓝牙连接上时, 使用扬声器播放声音
         */
        public static final int useSpeakerWhenBluetoothConnected = 2;
    }

    public static class FocusLossStrategy {
        /**
         * 停止语音
         */
        public static final int stopVoice = 0;
        /**
         * 降低音量
         */
        public static final int weakerVoice = 1;
    }

    public class ErrorType {

        /** 成功 */
        public static final int none = 0;
        /** 无文件 */
        public static final int fileError = 1;
        /** 正在播放 */
        public static final int isPlaying = 2;
        /** 初始化不成功 */
        public static final int initError = 3;
        /** 其他未知错误 */
        public static final int otherError = 4;
    }

    private static final String TAG = "[TTSManger]";

    /**
     * Listener that currently receives playback requests; null means TTSPlayer plays them itself.
     */
    private static TTSPlayerListener mPlayerListener = null;
    /**
     * Listener set by setListener during playback; the main-thread handler moves it into
     * mPlayerListener on its next message.
     */
    private static TTSPlayerListener mAttemptPlayerListener = null;
    private static TTSRoleDescription mTtsRoleDescription = null;
    private static boolean mInited = false;
    private static Handler mHandler = null;
    private static final int TTS_SUCCESS = 0;
    /**
     * Milliseconds the playing thread sleeps before and after each text utterance; 0 or a negative
     * value disables that delay.
     */
    private static long mDelayedDurationBeforePlayTTS = 0;
    private static long mDelayedDurationAfterPlayTTS = 0;
    private static TTSTextChangeListener mTextChangeListener = null;
    private static TTSStreamDataChangeListener mTTSStreamDataChangeListener = null;
    private static OnTTsNotExistCallback g_onTTsNotExistCallback;
    public static Object mTTSObject = new Object();
    /**
     * True while a thread is parked in onFinish waiting for the app to consume the stream; read
     * and written under mTTSObject.
     */
    private static boolean mIsBlockTTSThread = false;

    /**
     * Relays stream events from TTSPlayer to the app listener set by setTTSPcmDataChangeListener,
     * dropping them when none is set.
     */
    private static TTSStreamDataChangeListener mInternalTTSStreamDataChangeListener = new TTSStreamDataChangeListener() {

        @Override
        public void onStart() {
            if (mTTSStreamDataChangeListener != null) {
                mTTSStreamDataChangeListener.onStart();
            }
        }

        @Override
        public void onFinish() {
            if (mTTSStreamDataChangeListener != null) {
                synchronized (mTTSObject) {
                    // The flag is raised before the app's onFinish runs, so a notifyTTSThread call
                    // made from inside onFinish clears it and the wait below returns at once.
                    mIsBlockTTSThread = true;
                }
                mTTSStreamDataChangeListener.onFinish();
                synchronized (mTTSObject) {
                    // The flag is re-checked after every wake-up and interrupt, so the thread
                    // stays parked until notifyTTSThread, enableCallbackTTSStream or cleanup
                    // clears it.
                    while (mIsBlockTTSThread) {
                        try {
                            mTTSObject.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }

        @Override
        public void onNewData(byte[] newData) {
            if (mTTSStreamDataChangeListener != null) {
                mTTSStreamDataChangeListener.onNewData(newData);
            }
        }
    };

    /**
     * Also releases any thread held in onFinish, so switching the stream off does not leave that
     * thread waiting.
     */
    public static void enableCallbackTTSStream(boolean enable) {
        TTSPlayer.enableCallbackTTSStream(enable);
        notifyTTSThread();
    }

    public static boolean isCallbackTTSStreamEnabled() {
        return TTSPlayer.isCallbackTTSStreamEnabled();
    }

    public static TTSStreamHeaderInfo getTTSStreamHeaderInfo() {
        // Fixed format: 16000 samples per second, 16-bit, one channel, which is 16000 × 2 × 1 =
        // 32000 bytes of PCM per second.
        return new TTSStreamHeaderInfo(16000, 16, 1);
    }

    public interface TTSPlayerListener {
        /**
         * 播放文本语音
         * 
         * @param text
         */
        void onPlayTTSText(String text);

        /**
         * 播放声音文件
         * 
         * @param fileName
         */
        void onPlaySound(String fileName);
        
        /**
         * 在后台播放声音文件
         * @param fileName
         */
        int onPlaySoundInBackground(String fileName);

        /**
         * 请求强制停止
         */
        void onForceStop();
    }

    /**
     * Handler type passed to nativeInit; it mirrors TTSPlayerListener so each request can be
     * routed to the app listener or to TTSPlayer.
     */
    private interface InternalEventHandler {
        /**
         * 播放文本语音
         * 
         * @param text
         */
        void onPlayTTSText(String text);

        /**
         * 播放声音文件
         * 
         * @param fileName
         */
        void onPlaySound(String fileName);

        /**
         * 在后台播放声音文件
         * @param fileName
         * @return 0 成功
         */
        int onPlaySoundInBackground(String fileName);
        /**
         * 请求强制停止
         */
        void onForceStop();
    }

    private static InternalEventHandler mInternalEventHandler = new InternalEventHandler() {

        @Override
        public void onPlayTTSText(String text) {
            // Both delays block the thread that delivered the request, so with a 500 ms
            // before-delay this call returns at least 500 ms later.
            if (mDelayedDurationBeforePlayTTS > 0) {
                try {
                    Thread.sleep(mDelayedDurationBeforePlayTTS);
                } catch (InterruptedException e) {
                    // Do nothing
                }
            }
            // Checked after the delay, so a stop requested during the sleep still suppresses both
            // the text notification and the playback.
            if (isForceStop()) {
                return;
            }
            if (mTextChangeListener != null) {
                mTextChangeListener.onTTSTextChange(text);
            }

            // An app listener replaces built-in playback entirely; TTSPlayer plays only when none
            // is set.
            if (mPlayerListener != null) {
                mPlayerListener.onPlayTTSText(text);
            } else {
                TTSPlayer.playTTSText(text);
            }
            
            if (mDelayedDurationAfterPlayTTS > 0) {
                try {
                    Thread.sleep(mDelayedDurationAfterPlayTTS);
                } catch (InterruptedException e) {
                    // Do nothing
                }
            }
        }

        @Override
        public void onPlaySound(String fileName) {
            if (isForceStop()) {
                return;
            }
            if (mPlayerListener != null) {
                mPlayerListener.onPlaySound(fileName);
            } else {
                TTSPlayer.playSound(fileName);
            }
        }
        
        @Override
        public int onPlaySoundInBackground(String fileName) {
            if (isForceStop()) {
                // A forced stop reports 0, the value the interface documents as success.
                return 0;
            }
            if (mPlayerListener != null) {
                return mPlayerListener.onPlaySoundInBackground(fileName);
            } else {
                return TTSPlayer.playSoundInBackground(fileName);
            }
        }

        @Override
        public void onForceStop() {
            // The stop goes only to whichever player is active, matching the routing of the play
            // calls.
            if (mPlayerListener != null) {
                mPlayerListener.onForceStop();
            } else {
                TTSPlayer.forceStop();
            }
        }

    };

    /**
     * TTS文本变化监听器
     * 
     */
    public interface TTSTextChangeListener {
        void onTTSTextChange(String text);
    }

    /**
     * 所选TTS角色不存在时回调的接口
     */
    public interface OnTTsNotExistCallback {
        void callBack();
    }

    public interface TTSStreamDataChangeListener {

        /**
         * 发送TTS新的pcm流数据
         */
        void onNewData(byte[] newData);

        /**
         * 播放开始时回调
         */
        void onStart();

        /**
         * 播放结束时回调
         */
        void onFinish();
    }

    public static class TTSStreamHeaderInfo {

        /** wav.格式为 16K 位宽：16 通道：1 */
        public int sampleRate;
        public int bitsPerSample;
        public int numChannels;

        public TTSStreamHeaderInfo(int sampleRate, int bitsPerSample, int numChannels) {
            super();
            this.sampleRate = sampleRate;
            this.bitsPerSample = bitsPerSample;
            this.numChannels = numChannels;
        }
    }

    public static void setOnTTsNotExistCallback(OnTTsNotExistCallback callback) {
        g_onTTsNotExistCallback = callback;
    }

    public static void setDelayedDurationBeforePlayTTS(long durationMillis) {
        mDelayedDurationBeforePlayTTS = durationMillis;
    }

    public static void setDelayedDurationAfterPlayTTS(long durationMillis) {
        mDelayedDurationAfterPlayTTS = durationMillis;
    }

    /**
     * 设置请求声音焦点模式
     * 
     * @param enableAutoRequest true-自动方式 ， false-手动模式
     */
    public static void enableRequestAudioFocus(boolean enableAutoRequest) {
        // Audio-focus calls made before init or after cleanup are silently ignored.
        if (mInited) {
            TTSPlayer.enableRequestAudioFocus(enableAutoRequest);
        }
    }

    public static void setDurationHint(int type) {
        if (mInited) {
            TTSPlayer.setDurationHint(type);
        }
    }

    /**
     * 释放声音管理权
     */
    public static void forceAbandonAudioFocus() {
        if (mInited) {
            TTSPlayer.abandonAllAudioFocus();
        }
    }

    /**
     * 把string追加到音频队列
     * 
     * @param strResourceName
     */
    public static void appendContentToTTSText(String strResourceName) {
        if (mInited) {
            TTSPlayer.appendContentToTTSText(strResourceName);
        }
    }

    /**
     * 设置获取PCM数据监听器
     * 
     * @param listenner
     */
    public static void setTTSPcmDataChangeListener(TTSStreamDataChangeListener listenner) {
        mTTSStreamDataChangeListener = listenner;
    }

    /**
     * 设置音量
     * 
     * @param volume 音量值
     */
    public static void setVolume(int volume) {
        // Same effect as setStreamVolume; neither call is gated on init.
        TTSPlayer.setStreamVolume(volume);
    }

    /**
     * 获取设置音量
     * @return  音量值
     */
    public static int getVolume() {
        return TTSPlayer.getStreamVolume();
    }

    /**
     * 在失去AudioFocus时的策略
     * @param strategy 策略类型
     */
    public static void setFocusLossStrategy(int strategy) {
        TTSPlayer.setFocusLossStrategy(strategy);
    }

    /**
     * 设置外部stream的音量
     * 
     * @param value
     */
    public static void setStreamVolume(int value) {
        TTSPlayer.setStreamVolume(value);
    }

    /**
     * 获得外部stream的音量
     */
    public static int getStreamVolume() {
        return TTSPlayer.getStreamVolume();
    }

    /**
     * 设置当前媒体3D播放器的音量大小
     * 
     * @param left 左声道音量
     * @param right 右声道音量
     */
    public static void setPlayerVolume(float left, float right) {
        TTSPlayer.setPlayerVolume(left, right);
    }

    /**
     * 获取当前媒体3D播放器的音量大小
     * 
     * @param values 用于保存3D播放器左右声道的音量值。
     */
    public static void getPlayerVolume(float[] values) {
        TTSPlayer.getPlayerVolume(values);
    }

    /**
     * 判断是否在播放
     */
    public static boolean isMediaPlaying() {
        return TTSPlayer.isMediaPlaying();
    }

    /**
     * 暂停播放
     */
    public static void pausePlay() {
        TTSPlayer.pausePlay();
    }

    /**
     * 继续播放
     */
    public static void resumePlay() {
        TTSPlayer.resumePlay();
    }
    
    /**
     * Runs only once; later calls do nothing until cleanup clears mInited.
     */
    protected static void init(AudioManager am, int streamType) {

        if (!mInited) {
            TTSPlayer.init(am, streamType);
            // Handler() binds to the looper of the thread calling init, so that thread needs one,
            // and handleMessage runs on it.
            mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    // A listener parked by setListener is applied before calling back into native
                    // code, so the next playback uses it.
                    if (mAttemptPlayerListener != null) {
                        mPlayerListener = mAttemptPlayerListener;
                        mAttemptPlayerListener = null;
                    }
                    nativeCallback();
                }
            };
            // The same default description that resetRole restores.
            mTtsRoleDescription = new TTSRoleDescription(1, "默认", null, 0);
            nativeInit(mInternalEventHandler);
            TTSPlayer.setTTSStreamDataChangeListener(mInternalTTSStreamDataChangeListener);
            // Set last, so guarded calls stay no-ops until the native side and the stream listener
            // are in place.
            mInited = true;
        }
    }

    /**
     * Must be called on the main thread. When playback has completed, the listener takes effect at
     * once, and null switches back to TTSPlayer. Otherwise the listener is parked for the handler.
     * Parking null only cancels a pending listener, because the handler ignores a null one.
     */
    public static void setListener(TTSPlayerListener listener) {
        NativeEnv.enforceMainThread();
        if (TTSPlayer.isTTSPlayingCompeleted()) {
            mPlayerListener = listener;
            mAttemptPlayerListener = null;
        } else {
            mAttemptPlayerListener = listener;
        }
    }

    /**
     * @see TTSTextChangeListener TTSTextChangeListener
     * @param listener
     */
    public static void setTTSTextChangeListener(TTSTextChangeListener listener) {
        if (mInited) {
            mTextChangeListener = listener;
        }
    }

    public static void setOnAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
        TTSPlayer.setOnAudioFocusChangeListener(listener);
    }

    /**
     * Posts TTS_SUCCESS to the handler, which installs any parked listener and then calls
     * nativeCallback on the handler's thread.
     */
    private static void sendMessageToMainThread() {
        if (mInited) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(TTS_SUCCESS);
            }
        }
    }

    /**
     * Forwards only when no app listener is set, because only then is TTSPlayer the active player.
     */
    private static void notifyAudioThread(boolean finished) {
        if (mInited && mPlayerListener == null) {
            TTSPlayer.notifyAudioThread(finished);
        }
    }

    protected static void cleanup() {
        if (mInited) {
            // mInited is cleared first so guarded calls made during teardown do nothing. The
            // stream thread held in onFinish is released before the native engine and the player
            // are torn down.
            mInited = false;
            notifyTTSThread();
            nativeCleanup();
            TTSPlayer.cleanup();
        }
    }

    public static TTSRoleDescription[] enumTTSRoles() {
        if (mInited) {
            return nativeEnumTTSRoles();
        }
        // Before init this is an empty array, not null.
        return new TTSRoleDescription[0];
    }

    public static TTSRoleDescription getRole() {
        if (mInited) {
            return mTtsRoleDescription;
        }
        return null;
    }

    public static void setRole(TTSRoleDescription described) {
        if (mInited) {
            // The native engine switches by file name first; the stored description, which getRole
            // returns, is updated afterwards.
            nativeSetTTSRoleByFileName(described.getFileName());
            synchronized (mTtsRoleDescription) {
                mTtsRoleDescription = described;
            }

        }
    }

    public static void resetRole() {
        if (mInited) {
            // A null file name clears the native selection, and the default description is
            // restored to match.
            nativeSetTTSRoleByFileName(null);
            synchronized (mTtsRoleDescription) {
                mTtsRoleDescription = new TTSRoleDescription(1, "默认", null, 0);
            }
        }
    }

    public static boolean isForceStop() {
        if (mInited) {
            return nativeIsForceStop();
        }
        return false;
    }

    public static void setSoundPlayingStrategy(int strategy) {
        TTSPlayer.setSoundPlayingStrategy(strategy);
    }

    public static int getSoundPlayingStrategy() {
        return TTSPlayer.getSoundPlayingStrategy();
    }

    private static native void nativeInit(InternalEventHandler eventHandler);

    private static native void nativeCleanup();

    private static native TTSRoleDescription[] nativeEnumTTSRoles();

    private static native void nativeSetInternalListener(InternalEventHandler listener);

    private static native void nativeSetTTSRoleByFileName(String filename);

    private static native boolean nativeIsForceStop();

    private static native void nativePlayTTSText(String text);

    private static native void nativeCallback();

    /**
     * 通知TTSThread线程，输出数据流已经被处理
     * 
     */
    public static void notifyTTSThread() {
        // Clears the flag only when a thread is waiting and wakes every waiter on mTTSObject; when
        // nothing is blocked, the call has no effect.
        synchronized (mTTSObject) {
            if (mIsBlockTTSThread) {
                mIsBlockTTSThread = false;
                mTTSObject.notifyAll();
            }
        }
    }
    
    /**
     * 设置TTS语音角色
     * @param role 角色ID 见 TTSRole
     */
    public static void setTTSRole(int role) {
        setTtsRole(role);
    }

    /**
     * Returns false only when uninitialized or the index is outside 0..7. A name missing from the
     * enumerated roles still returns true, after the role is reset and the not-exist callback
     * fires.
     */
    private static boolean setTtsRole(int role) {
        if (!mInited) {
            return false;
        }
        if (role < 0 || role >= TtsType.length) {
            return false;
        }
        // Roles are matched by name against TtsType; for example, role 6 looks up "大龙". Index 2
        // maps to an empty name, so it matches only a role whose name is empty.
        TTSRoleDescription[] ttsli = enumTTSRoles();
        TTSRoleDescription description = null;
        for (TTSRoleDescription item : ttsli) {
            if (TtsType[role].equals(item.getName())) {
                description = item;
                break;
            }
        }

        if (description == null) {
            // TTS没有,重置到最开始的默认状态
            resetRole();
            // 然后执行回调
            if (null != TTSManager.g_onTTsNotExistCallback) {
                TTSManager.g_onTTsNotExistCallback.callBack();
            }
        } else {
            setRole(description);
            if (description.getName().equals("大龙")) {
                // Extra native parameter applied only for this role; its return value is ignored.
                setTTsParm(0x500, 0x38);
            }
        }
        return true;
    }

    /**
     * The index order follows the TTSRole constants, so those constants index this array directly;
     * its length of 8 bounds setTtsRole.
     */
    static final String[] TtsType = new String[] {
            "一峰", "晓燕", "", "楠楠", "晓倩", "晓蓉", "大龙", "晓美"
    };

    /**
     * 设置TTS参数
     * 
     * @param type
     * @param value
     */
    public static int setTTsParm(int type, int value) {
        return nativeSetTTsParm(type, value);
    }

    private static native int nativeSetTTsParm(int type, int value);

    public static class TTSRole {

        public static final int Role_Chinese_male = 0x000;// 中文男声（一峰）
        public static final int Role_Chinese_female = 0x001;// 中文女声（晓燕）
        public static final int Role_Child_male = 0x002;// 童声
        public static final int Role_Child_female = 0x003;// 女童（楠楠）
        public static final int Role_Northeast_female = 0x004;// 东北女声（晓倩）
        public static final int Role_Szechwan_female = 0x005;// 川渝女生（晓蓉）
        public static final int Role_Cantonese_male = 0x006;// 粤语男声（大龙）
        public static final int Role_Cantonese_female = 0x007;// 粤语女生（晓美）
    }
}
