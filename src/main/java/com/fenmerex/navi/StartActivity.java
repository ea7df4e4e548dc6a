/*
 * Launch entry that first hands the incoming intent to OutNaviController.handleTruckInfo and then
 * takes one of two paths. If AppConstants.isFirstLaunch is set and the app is in the background,
 * it brings an existing MainActivity forward, unpauses map control while navigating, and calls
 * navigateIfNeeded 500 ms later. Otherwise it sets the one-key navigation flag and starts
 * MainActivity. Both paths finish this activity.
 */
package com.fenmerex.navi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ellaza.android.AppConstants;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.MapControlAspect;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.controller.OutNaviController;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

/**
 * Entry activity for external launches: brings the running app to the
 * front, or starts {@link MainActivity}.
 */
public class StartActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OutNaviController.InstanceHolder.INSTANCE.handleTruckInfo(getIntent());
		final boolean isInBackGround = GlobalUtil.isBackGround();
		if (AppConstants.isFirstLaunch && isInBackGround) {
			Activity activity = GlobalUtil.getMainActivity();
			if (activity != null) {
				if (activity instanceof MainActivity) {
					MainActivity mainActivity = (MainActivity) activity;
					mainActivity.bringToFront();
				}
			}
			if (NaviStatus.NAVIGATING.isActive()) {
				MapControlAspect.InstanceHolder.INSTANCE.setPaused(false);
			}
			final int delay = 500;
			// The Runnable runs on the global handler after this activity has already finished.
			GlobalUtil.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					OutNaviController.InstanceHolder.INSTANCE.navigateIfNeeded();
				}
			}, delay);
			finish();
		} else {
			GlobalUtil.setIsOneKeyNavi(true);
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}
}
