package com.ellaza.mapdal;

import android.media.AudioManager;

/**
 * 语音播报的播放器：文本由引擎合成为 PCM 播放，声音文件由引擎播放；声音焦点与音量由系统的 AudioManager 管理
 */
class TTSPlayer {
	private static AudioManager sAudioManager;
	private static int sStreamType = AudioManager.STREAM_MUSIC;
	private static boolean sAutoRequestAudioFocus = true;
	private static int sDurationHint = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
	private static int sFocusLossStrategy = 0;
	private static int sSoundPlayingStrategy = 0;
	private static boolean sCallbackTTSStream = false;
	private static boolean sPlaying = false;
	private static boolean sPaused = false;
	private static float sLeftVolume = 1.0f;
	private static float sRightVolume = 1.0f;
	private static TTSManager.TTSStreamDataChangeListener sStreamListener;
	private static AudioManager.OnAudioFocusChangeListener sFocusListener;

	private static final AudioManager.OnAudioFocusChangeListener sInternalFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			AudioManager.OnAudioFocusChangeListener l = sFocusListener;
			if (l != null) {
				l.onAudioFocusChange(focusChange);
			}
		}
	};

	static void init(AudioManager am, int streamType) {
		sAudioManager = am;
		sStreamType = streamType;
	}

	static void cleanup() {
		abandonAllAudioFocus();
		sStreamListener = null;
	}

	/**
	 * 合成并播放文本，播放结束后返回
	 */
	static void playTTSText(String text) {
		requestAudioFocus();
		sPlaying = true;
		TTSManager.TTSStreamDataChangeListener listener = sStreamListener;
		if (sCallbackTTSStream && listener != null) {
			listener.onStart();
		}
		nativePlayTTSText(text, sCallbackTTSStream);
		if (sCallbackTTSStream && listener != null) {
			listener.onFinish();
		}
		sPlaying = false;
		if (sAutoRequestAudioFocus) {
			abandonAllAudioFocus();
		}
	}

	/**
	 * 由引擎回调：合成的一段 PCM 数据
	 */
	private static void onNewTTSData(byte[] data) {
		TTSManager.TTSStreamDataChangeListener listener = sStreamListener;
		if (listener != null) {
			listener.onNewData(data);
		}
	}

	static void playSound(String fileName) {
		requestAudioFocus();
		sPlaying = true;
		nativePlaySound(fileName);
		sPlaying = false;
		if (sAutoRequestAudioFocus) {
			abandonAllAudioFocus();
		}
	}

	/**
	 * @return 0 为成功
	 */
	static int playSoundInBackground(String fileName) {
		return nativePlaySoundInBackground(fileName);
	}

	static void appendContentToTTSText(String resourceName) {
		nativeAppendContentToTTSText(resourceName);
	}

	static void forceStop() {
		nativeStop();
		sPlaying = false;
		sPaused = false;
	}

	static void pausePlay() {
		if (sPlaying) {
			nativePause();
			sPaused = true;
		}
	}

	static void resumePlay() {
		if (sPaused) {
			nativeResume();
			sPaused = false;
		}
	}

	static boolean isMediaPlaying() {
		return sPlaying && !sPaused;
	}

	static boolean isTTSPlayingCompeleted() {
		return !sPlaying;
	}

	/**
	 * 唤醒等待播放结束的音频线程
	 */
	static void notifyAudioThread(boolean finished) {
		nativeNotifyAudioThread(finished);
	}

	static void enableCallbackTTSStream(boolean enable) {
		sCallbackTTSStream = enable;
	}

	static boolean isCallbackTTSStreamEnabled() {
		return sCallbackTTSStream;
	}

	static void setTTSStreamDataChangeListener(TTSManager.TTSStreamDataChangeListener listener) {
		sStreamListener = listener;
	}

	static void enableRequestAudioFocus(boolean enableAutoRequest) {
		sAutoRequestAudioFocus = enableAutoRequest;
	}

	static void setDurationHint(int durationHint) {
		sDurationHint = durationHint;
	}

	static void setFocusLossStrategy(int strategy) {
		sFocusLossStrategy = strategy;
	}

	static void setOnAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
		sFocusListener = listener;
	}

	static void setSoundPlayingStrategy(int strategy) {
		sSoundPlayingStrategy = strategy;
	}

	static int getSoundPlayingStrategy() {
		return sSoundPlayingStrategy;
	}

	private static void requestAudioFocus() {
		if (sAutoRequestAudioFocus && sAudioManager != null) {
			sAudioManager.requestAudioFocus(sInternalFocusListener, sStreamType, sDurationHint);
		}
	}

	static void abandonAllAudioFocus() {
		if (sAudioManager != null) {
			sAudioManager.abandonAudioFocus(sInternalFocusListener);
		}
	}

	static void setStreamVolume(int volume) {
		if (sAudioManager != null) {
			sAudioManager.setStreamVolume(sStreamType, volume, 0);
		}
	}

	static int getStreamVolume() {
		return sAudioManager != null ? sAudioManager.getStreamVolume(sStreamType) : 0;
	}

	static void setPlayerVolume(float left, float right) {
		sLeftVolume = left;
		sRightVolume = right;
		nativeSetPlayerVolume(left, right);
	}

	static void getPlayerVolume(float[] values) {
		values[0] = sLeftVolume;
		values[1] = sRightVolume;
	}

	private static native void nativePlayTTSText(String text, boolean callbackStream);

	private static native void nativePlaySound(String fileName);

	private static native int nativePlaySoundInBackground(String fileName);

	private static native void nativeAppendContentToTTSText(String resourceName);

	private static native void nativeStop();

	private static native void nativePause();

	private static native void nativeResume();

	private static native void nativeNotifyAudioThread(boolean finished);

	private static native void nativeSetPlayerVolume(float left, float right);
}
