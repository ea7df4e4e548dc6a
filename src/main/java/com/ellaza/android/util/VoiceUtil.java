/*
 * Speaks a text or a string resource through VoiceSpeaker when the current settings and navigation
 * state allow it.
 */
package com.ellaza.android.util;

import com.ellaza.android.config.NaviSettings;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.logic.VoiceSpeaker;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

public class VoiceUtil {

	public static void speak(String voiceInfomation){
		// Navigation counts as active in either the NAVIGATING or the ELECTRONING state, and only
		// the non-feature branch uses this value.
		boolean navigating = NaviStatus.NAVIGATING.isActive() || NaviStatus.ELECTRONING.isActive();
		if (SystemInfoUtil.isFeatureEnabled()) {
			if (NaviSettings.mainMapVoicePlay.get()){
				VoiceSpeaker.nativeSpeak(voiceInfomation);
			}
		} else { // 非feature版本
			// 只在导航中且开关打开时才播报
			if (navigating) {
				if (NaviSettings.realRoadPlay.get()){
					VoiceSpeaker.nativeSpeak(voiceInfomation);
				}
			}
		}
	}
	
	public static void speakResource(int voiceStringId){
		 String text = GlobalUtil.getContext().getString(voiceStringId);
		 speak(text);
	}
}
