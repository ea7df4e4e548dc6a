/*
 * Reads the device id and the project's API key and secret and passes them, with a fixed version
 * label and an empty last argument, to NaviAuthManager's auth-state check. Any exception raised
 * there is swallowed, so the task always reaches finish.
 */
package com.ellaza.android.account;

import com.fenmerex.navi.utils.NaviAuthManager;
import com.fenmerex.sdk.ProjectConfig;

public class NaviApiKeyInitTask extends Task{
	@Override
	public void execute() {
		try {
			final String mDeviceId = NaviAuthManager.getDeviceId();
			String mAPI_KEY_PROD = ProjectConfig.getInstance().getProjectParameter().getApiKey();
			String mAPI_SECRET_PROD = ProjectConfig.getInstance().getProjectParameter().getApiSecret();
			// The secret is passed before the key in this call.
			NaviAuthManager.getInstance().checkAuthState(mDeviceId, mAPI_SECRET_PROD, mAPI_KEY_PROD, "T308_1.0.1.4.0", "");
		} catch (Exception e) {
		}
		
		finish();
	}
}
