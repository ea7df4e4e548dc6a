package com.ellaza.navi;

/**
 * GPS 日志回放：加载日志文件，按帧播放、暂停、调速
 */
public class GpsDebugger {

	/**
	 * @return 是否加载成功
	 */
	public boolean load(String path) {
		return nativeLoad(path);
	}

	public int getFrameNumber() {
		return nativeGetFrameNumber();
	}

	public void setFrameByIndex(int index) {
		nativeSetFrameByIndex(index);
	}

	public void play() {
		nativePlay();
	}

	public void pause() {
		nativePause();
	}

	public void stop() {
		nativeStop();
	}

	/**
	 * @param speed 回放倍速
	 */
	public void setSpeed(int speed) {
		nativeSetSpeed(speed);
	}

	private static native boolean nativeLoad(String path);

	private static native int nativeGetFrameNumber();

	private static native void nativeSetFrameByIndex(int index);

	private static native void nativePlay();

	private static native void nativePause();

	private static native void nativeStop();

	private static native void nativeSetSpeed(int speed);
}
