package com.ellaza.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * 电话状态的广播（去电和通话状态变化）转成来电、去电的开始与结束以及未接来电。
 */
public abstract class PhoneCallReceiver extends BroadcastReceiver {

	private static int lastState = TelephonyManager.CALL_STATE_IDLE;

	private static long callStartTime;

	private static boolean isIncoming;

	private static String savedNumber;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			savedNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			return;
		}
		String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		int state = TelephonyManager.CALL_STATE_IDLE;
		if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateStr)) {
			state = TelephonyManager.CALL_STATE_OFFHOOK;
		} else if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateStr)) {
			state = TelephonyManager.CALL_STATE_RINGING;
		}
		onCallStateChanged(context, state, number);
	}

	private void onCallStateChanged(Context context, int state, String number) {
		if (lastState == state) {
			return;
		}
		long now = System.currentTimeMillis();
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			isIncoming = true;
			callStartTime = now;
			savedNumber = number;
			onIncomingCallStarted(context, number, callStartTime);
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			// 从空闲直接摘机为去电；响铃后摘机为接听来电，来电已经开始
			if (lastState != TelephonyManager.CALL_STATE_RINGING) {
				isIncoming = false;
				callStartTime = now;
				onOutgoingCallStarted(context, savedNumber, callStartTime);
			}
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			if (lastState == TelephonyManager.CALL_STATE_RINGING) {
				onMissedCall(context, savedNumber, callStartTime);
			} else if (isIncoming) {
				onIncomingCallEnded(context, savedNumber, callStartTime, now);
			} else {
				onOutgoingCallEnded(context, savedNumber, callStartTime, now);
			}
			break;
		default:
			break;
		}
		lastState = state;
	}

	protected abstract void onIncomingCallStarted(Context ctx, String number, long start);

	protected abstract void onIncomingCallEnded(Context ctx, String number, long start, long end);

	protected abstract void onOutgoingCallStarted(Context ctx, String number, long start);

	protected abstract void onOutgoingCallEnded(Context ctx, String number, long start, long end);

	protected abstract void onMissedCall(Context ctx, String number, long start);
}
