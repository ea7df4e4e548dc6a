package com.ellaza.navi;

/**
 * 步行导航
 */
public class PedestrianSession {

	public interface EventHandler {
		/**
		 * @param eventId 事件
		 * @param data 事件数据（JSON）
		 */
		void onPedestrianGuide(int eventId, String data);
	}

	private static final PedestrianSession instance = new PedestrianSession();

	private EventHandler mEventHandler;
	private boolean mVoiceEnabled = true;

	private PedestrianSession() {
	}

	public static PedestrianSession getInstance() {
		return instance;
	}

	public void setEventHandler(EventHandler handler) {
		mEventHandler = handler;
	}

	public void enableVoice(boolean enable) {
		mVoiceEnabled = enable;
		nativeEnableVoice(enable);
	}

	public boolean isVoiceEnabled() {
		return mVoiceEnabled;
	}

	/**
	 * 由引擎回调
	 */
	private void onPedestrianGuide(int eventId, String data) {
		EventHandler handler = mEventHandler;
		if (handler != null) {
			handler.onPedestrianGuide(eventId, data);
		}
	}

	private static native void nativeEnableVoice(boolean enable);
}
