/*
 * Opens the start warning page while the firstStart93 preference is true and otherwise finishes.
 * This task never clears that flag, and in the page branch it does not call finish.
 */
package com.ellaza.android.account;

import com.fenmerex.navi.page.system.SystemStartWarningPage;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.mapbarmap.core.page.PageManager;

/**
 * 安全中心提示任务。
 */
public class SystemStartWarningTask extends Task {

	@Override
	public void execute() {
		if (!AppPreferences.firstStart93.get()) {
			finish();
		} else {
			SystemStartWarningPage systemStartWarningPage = new SystemStartWarningPage(); 
			PageManager.go(systemStartWarningPage);			
		}		
	}
}
