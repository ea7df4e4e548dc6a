/*
 * Looks at the viewer on top of the back stack. A browse map viewer gets its trip dialog shown and
 * the task is not finished here. Any other viewer, or any exception, finishes the task
 * immediately.
 */
package com.ellaza.android.account;

import com.fenmerex.navi.viewer.map.BrowseMapViewer;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

public class ViewerResetTask extends Task {

	@Override
	public void execute() {
		try {
			final BaseViewer backTopViewer = BackStackManager.getInstance().getCurrent().getViewer();
			if(backTopViewer instanceof BrowseMapViewer){
				final BrowseMapViewer browseMapViewer = (BrowseMapViewer) backTopViewer;
				browseMapViewer.showTripDialog();
			}else{
				finish();
			}
		} catch (Exception e) {
			finish();
		}
	}

}
