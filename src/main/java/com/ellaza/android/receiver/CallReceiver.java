/*
 * Bridges phone call events from PhoneCallReceiver into the shared CallStateManager. Each override
 * logs the number at INFO under the TTS_AUDIO tag when that level is enabled, then forwards the
 * number and times to the matching manager method; the Context argument is not used.
 */
package com.ellaza.android.receiver;

import android.content.Context;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

public class CallReceiver extends PhoneCallReceiver {

	@Override
	protected void onIncomingCallStarted(Context ctx, String number, long start) {
		if (Log.isLoggable(LogTag.TTS_AUDIO, Log.INFO)) {
			Log.i(LogTag.TTS_AUDIO, String.format("打进来的电话 start;number: %s", number));
		}
		 // Sets the manager to the incoming state and notifies its listener that a call started.
		 CallStateManager.CallStateHolder.INSTANCE.onIncomingCallStart(number, start);
	}
	
	@Override
	protected void onIncomingCallEnded(Context ctx, String number, long start, long end) {
		if (Log.isLoggable(LogTag.TTS_AUDIO, Log.INFO)) {
			Log.i(LogTag.TTS_AUDIO, String.format("打进来的电话 end;number: %s", number));
		}
		CallStateManager.CallStateHolder.INSTANCE.onIncomingCallEnd(number, start, end);
	}

	@Override
	protected void onOutgoingCallStarted(Context ctx, String number, long start) {
		if (Log.isLoggable(LogTag.TTS_AUDIO, Log.INFO)) {
			Log.i(LogTag.TTS_AUDIO, String.format("打出去的电话 start;number: %s", number));
		}
		CallStateManager.CallStateHolder.INSTANCE.onOutgoingCallStart(number, start);
	}

	@Override
	protected void onOutgoingCallEnded(Context ctx, String number, long start, long end) {
		if (Log.isLoggable(LogTag.TTS_AUDIO, Log.INFO)) {
			Log.i(LogTag.TTS_AUDIO, String.format("打出去的电话 end;number: %s", number));
		}
		CallStateManager.CallStateHolder.INSTANCE.onOutgoingCallEnd(number, start, end);
	}

	@Override
	protected void onMissedCall(Context ctx, String number, long start) {
		if (Log.isLoggable(LogTag.TTS_AUDIO, Log.INFO)) {
			Log.i(LogTag.TTS_AUDIO, String.format("有未接电话: %s", number));
		}
		// A missed call is forwarded like an ended call: the manager returns to idle and signals
		// onCallEnded.
		CallStateManager.CallStateHolder.INSTANCE.onMissedCall(number, start);
	}
}
