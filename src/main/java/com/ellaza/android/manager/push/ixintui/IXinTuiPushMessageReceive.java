/*
 * Registers a broadcast receiver whose onReceive ignores the context and intent it is given.
 */
package com.ellaza.android.manager.push.ixintui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IXinTuiPushMessageReceive extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
	
	
}
