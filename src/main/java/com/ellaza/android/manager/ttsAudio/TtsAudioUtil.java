/*
 * Static wrappers around the system AudioManager and the navigation TTSManager. The AudioManager
 * is fetched from the global context when the class loads, so that context must exist before first
 * use. initTtsListener() gives the TTS engine a transient, duckable focus hint, turns off its own
 * focus requests and logs text changes. The volume helpers set the TTS player's left and right
 * gains.
 */
package com.ellaza.android.manager.ttsAudio;

import android.content.Context;
import android.media.AudioManager;

import androidx.annotation.FloatRange;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.mapdal.TTSManager;

public final class TtsAudioUtil {
    /**
     * Evaluated during class initialisation, so a failure here makes every later use of the class
     * fail.
     */
    private static AudioManager audioManager = (AudioManager) GlobalUtil.getContext()
            .getSystemService(Context.AUDIO_SERVICE);

    public static void initTtsListener() {
        TTSManager.setDurationHint(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        //禁止Navi内部获取焦点操作
        TTSManager.enableRequestAudioFocus(false);
        TTSManager.setTTSTextChangeListener(new TTSManager.TTSTextChangeListener() {
            @Override
            public void onTTSTextChange(String s) {
                if (Log.isLoggable(LogTag.TTS_AUDIO, Log.INFO)) {
                    Log.i(LogTag.TTS_AUDIO, String.format("播报内容更改为: %s", s));
                }
            }
        });
    }

    /**
     * 申请一个音频焦点
     *
     * @param l                     焦点变化监听，通知焦点的变化
     * @param streamType            请求焦点的音频流类型
     * @param durationHint          请求焦点的类型
     * @return AUDIOFOCUS_REQUEST_FAILED or AUDIOFOCUS_REQUEST_GRANTED
     */
    public static int requestAudioFocus(AudioManager.OnAudioFocusChangeListener l, int streamType, int durationHint) {
        // Returns AudioManager's result code directly, without logging or retrying.
        return audioManager.requestAudioFocus(l, streamType, durationHint);
    }

    /**
     * 申请一个音频焦点
     *
     * @param l                     焦点变化监听，通知焦点的变化
     * @param durationHint          请求焦点的类型
     * @return AUDIOFOCUS_REQUEST_FAILED or AUDIOFOCUS_REQUEST_GRANTED
     */
    public static int requestAudioFocusWithHint(AudioManager.OnAudioFocusChangeListener l,  int durationHint) {
        // Fixes the stream to STREAM_MUSIC and leaves the duration hint to the caller.
        return requestAudioFocus(l, AudioManager.STREAM_MUSIC,durationHint);
    }

    /**
     * 申请一个音频焦点（暂时失去焦点，但是可以播放，在这里就是降低音量）
     *
     * @param l                     焦点变化监听，通知焦点的变化
     * @return AUDIOFOCUS_REQUEST_FAILED or AUDIOFOCUS_REQUEST_GRANTED
     */
    public static int requestAudioFocusMayDuck(AudioManager.OnAudioFocusChangeListener l) {
        // The duck hint lets other audio keep playing at a lower volume while TTS speaks.
        return requestAudioFocus(l, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
    }

    /**
     * 放弃焦点
     *
     * @param l                     焦点变化监听，通知焦点的变化
     * @return AUDIOFOCUS_REQUEST_FAILED or AUDIOFOCUS_REQUEST_GRANTED
     */
    public static int abandonAudioFocus(AudioManager.OnAudioFocusChangeListener l) {
        // Must receive the listener object used in the request, or the focus is not released.
        return audioManager.abandonAudioFocus(l);
    }


    /**
     * @param leftVolume  left volume, range[0.0f,1.0f]
     * @param rightVolume right volume, range[0.0f,1.0f]
     */
    public static void setPlayerVolume(@FloatRange(from = 0.0, to = 1.0) float leftVolume, @FloatRange(from = 0.0, to = 1.0) float rightVolume) {
        // FloatRange is only a lint annotation, so out-of-range values reach TTSManager unchanged.
        TTSManager.setPlayerVolume(leftVolume, rightVolume);
    }

    public static void muteVolume() {
        if (Log.isLoggable(LogTag.TTS_AUDIO, Log.INFO)) {
            Log.i(LogTag.TTS_AUDIO, "关闭声音");
        }
        // Silences only the TTS player's gain; the system stream volume is left alone.
        setPlayerVolume(0, 0);
    }

    public static void unmuteVolume() {
        if (Log.isLoggable(LogTag.TTS_AUDIO, Log.INFO)) {
            Log.i(LogTag.TTS_AUDIO, "打开声音");
        }
        // Restores the gain to 1.0 rather than to any earlier level.
        setPlayerVolume(1, 1);
    }

}
