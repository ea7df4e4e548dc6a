/*
 * Prompts the user to turn on location when it is off, and finishes the registered ViewerResetTask
 * either at once or when the prompt is dismissed. checkStatus refreshes the network status flags;
 * with location disabled it rebuilds and shows a dialog whose open button leads to the system
 * location settings. The helper is a lazily created singleton that releaseInstance discards.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.ellaza.android.account.ViewerRegistry;
import com.ellaza.android.account.ViewerResetTask;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.feature_webview_lib.util.IntentWrapper;

import java.util.List;

public class GpsCheckDialogHelper extends BaseDialog {

	private static GpsCheckDialogHelper instance = null;

	private boolean networkReady;
	private boolean gpsReady;

	private GpsCheckDialogHelper() {
		buildDialog();
	}

	private void buildDialog() {
		// Built on the main activity; the open text sits on the negative button and cancel on the
		// positive one, and the listeners follow that arrangement.
		dialog = new Builder(GlobalUtil.getMainActivity())
				.setTitle("")
				.setMessage(
						"提高定位精确度建议打开GPS")
				.setNegativeText("打开")
				.setNegativeListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						openLocationSettings();
					}
				}).setPositiveText("取消")
				.setPositiveListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismissGpsDialog();

					}
				}).setDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						Log.i("GpsCheckDialogHelper", "NetGpsDialogTask complate");
						// Runs on each dismissal, whatever closed the dialog, so the reset task is
						// finished once the prompt goes away.
						ViewerRegistry.getInstance().getTask(ViewerResetTask.class).finish();

					}
				})
				.build();
	}

	public static GpsCheckDialogHelper getInstance() {
		if (instance == null) {
			instance = new GpsCheckDialogHelper();
		}
		return instance;
	}

	public void checkStatus() {
		NetStatusManager.getInstance().updateNetStatusFlags();
		NetStatusManager.NetStatusFlags resultFlag = NetStatusManager.getInstance().getNetStatusFlags();
		networkReady =  resultFlag.getWifiEnabled();
		gpsReady = resultFlag.getLocationEnabled();

		if (!gpsReady) {
			// A fresh dialog is built for each check, replacing the one made by the constructor.
			buildDialog();
			show2();
		} else {
			ViewerRegistry.getInstance().getTask(ViewerResetTask.class).finish();
		}
	}

	private void openLocationSettings() {
		// gpsReady comes from the last checkStatus call. If the device has no GPS provider, a
		// toast says so; otherwise the location source settings screen is opened with SINGLE_TOP
		// and CLEAR_TOP.
		if (!gpsReady) {
			LocationManager manager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			List<String> accessibleProviders = manager.getAllProviders();
			if (!accessibleProviders.contains(LocationManager.GPS_PROVIDER)) {
				Toast.makeText(context, R.string.fdnavi_devices_no_gps,
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				new IntentWrapper(context, intent).tryStartActivity();
			}
		}
	}

	private void dismissGpsDialog() {

		dismiss();
	}

	/**
	 * Drops the dialog reference and the singleton so that the next getInstance builds a new one;
	 * it dismisses nothing itself.
	 */
	public static void releaseInstance(){
		if(instance!=null){
			instance.dialog = null;
			instance=null;
		}
	}
}
