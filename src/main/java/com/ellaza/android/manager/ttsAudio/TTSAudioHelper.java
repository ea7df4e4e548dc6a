/*
 * Enum singleton that ties TTS playback to Android audio focus and phone calls.
 * initTTSAudioHelper() registers a background listener and a call-state listener that mutes the
 * TTS player while a call is active and restores full volume afterwards. ttsBegin() and ttsEnd()
 * should bracket each announcement: they request transient, duckable focus on the music stream and
 * then abandon it with the same listener object. The focus listener only logs changes and does not
 * pause playback or change volume.
 */
package com.ellaza.android.manager.ttsAudio;

import android.media.AudioManager;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.receiver.CallStateManager;

public enum TTSAudioHelper {
    //单例对象
    TTS_AUDIO_HELPER;

    /**
     * Passed to both the request and the abandon call, because AudioManager identifies the focus
     * holder by this listener object.
     */
    private final AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (Log.isLoggable(LogTag.WELINK, Log.INFO)) {
                Log.i(LogTag.WELINK, String.format("audio 焦点更改了 focusChange:%s", focusChange));
            }
            // Only GAIN and the three LOSS values are logged; any other change is ignored.
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                //可以播放声音
                if (Log.isLoggable(LogTag.TTS_AUDIO, Log.INFO)) {
                    Log.i(LogTag.TTS_AUDIO, "获取到焦点");
                }
            }else if (focusChange == AudioManager.AUDIOFOCUS_LOSS ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                    focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                //失去音频焦点
                if (Log.isLoggable(LogTag.TTS_AUDIO, Log.INFO)) {
                    Log.i(LogTag.TTS_AUDIO, "失去音频焦点");
                }
            }
        }
    };
    private CallStateManager.CallStateListener mChangeListener = new CallStateManager.CallStateListener() {
        @Override
        public void onCallStarted() {
            //关闭音量
            TtsAudioUtil.muteVolume();
        }

        @Override
        public void onCallEnded() {
            //开启音量
            TtsAudioUtil.unmuteVolume();
        }
    };

    private Listener.SuccinctListener onTurnToBackground = new Listener.SuccinctListener() {

        @Override
        public void onEvent() {
            GlobalUtil.isBackGround();
        }
    };

    /**
     * Must run before calls can mute TTS, because it registers the call-state listener.
     */
    public void initTTSAudioHelper() {
        GlobalUtil.addBackGroundListener(onTurnToBackground);
        CallStateManager.CallStateHolder.INSTANCE.setListener(mChangeListener);
    }

    /**
     * TTS播报开始
     */
    public void ttsBegin() {
        // The result is only logged, so an announcement goes ahead whether focus was granted or
        // not, and the caller is not told.
        int result = TtsAudioUtil.requestAudioFocusMayDuck(mOnAudioFocusChangeListener);
        if (Log.isLoggable(LogTag.TTS_AUDIO, Log.INFO)) {
            Log.i(LogTag.TTS_AUDIO, "获取音频焦点");
        }
        if (Log.isLoggable(LogTag.TTS_AUDIO, Log.INFO)) {
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                if (Log.isLoggable(LogTag.TTS_AUDIO, Log.INFO)) {
                    Log.i(LogTag.TTS_AUDIO, "获取焦点成功");
                }
            } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                if (Log.isLoggable(LogTag.TTS_AUDIO, Log.INFO)) {
                    Log.i(LogTag.TTS_AUDIO, "获取焦点失败");
                }
            }
        }
    }

    /**
     * TTS播报结束
     */
    public void ttsEnd() {
        // Releases focus through the same listener object that ttsBegin() used to request it.
        TtsAudioUtil.abandonAudioFocus(mOnAudioFocusChangeListener);
        if (Log.isLoggable(LogTag.TTS_AUDIO, Log.INFO)) {
            Log.i(LogTag.TTS_AUDIO, "释放音频焦点");
        }
    }
}
