/*
 * Dials a phone number either by sending a broadcast carrying the number to a Bluetooth dial-pad
 * action, on devices DeviceTypeHelper flags for that, or otherwise by starting an activity built
 * by IntentWrapper. A lazily created shared instance uses the global application context.
 */
package com.fenmerex.navi.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.feature_webview_lib.util.IntentWrapper;

public class TelephoneCaller {

	private final Context context;
	
	public static final String ACTION_BLUETOOTH_CALLOUT = "com.autochips.bluetooth.BtDialPadActivity.action.BLUETOOTH_CALLOUT";
	public static final String EXTRA_BLUETOOTH_CALLOUT_NUMBER = "com.autochips.bluetooth.BtDialPadActivity.extra.EXTRA_BLUETOOTH_CALLOUT_NUMBER";
	
	public TelephoneCaller(Context context) {
		
		this.context = context;
	}
	
	public void dial(String phoneNumber){
		if(DeviceTypeHelper.isBluetoothDialDevice()){
			sendCallOutBroadcast(phoneNumber);
		}else {
			// Builds the intent from the global context, not the stored context used for the
			// broadcast.
			new IntentWrapper(GlobalUtil.getContext()).generateIntent(4097,phoneNumber).tryStartActivity();
		}
	}
	private void sendCallOutBroadcast(String mPhoneNumber) {
		Log.e("navi_dev", "BluetoothTelephoneCall = " + mPhoneNumber);
		Intent intent = new Intent();
		intent.setAction(ACTION_BLUETOOTH_CALLOUT);
		intent.putExtra(EXTRA_BLUETOOTH_CALLOUT_NUMBER, mPhoneNumber);
		// Uses the constructor's context, which getInstance takes from GlobalUtil.
		context.sendBroadcast(intent);
	}

	static TelephoneCaller instance;
	public static TelephoneCaller getInstance() {
		if(instance == null){
			instance = new TelephoneCaller(GlobalUtil.getContext());
		}
		return instance;
	}
	

}
