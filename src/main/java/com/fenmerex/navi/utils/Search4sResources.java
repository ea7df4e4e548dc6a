/*
 * Picks the label for the 4S-store search entry from the device edition. The general and custom
 * editions share one string, the third edition flag gets its own string, and any other edition
 * gets an empty label. The icon is the same for every edition.
 */
package com.fenmerex.navi.utils;

import com.fenmerex.navi.util.DeviceTypeHelper;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

public class Search4sResources {

	public static String getSearch4sName() {

		// The checks run in order, so if several edition flags are true the first match decides
		// the label.
		if (DeviceTypeHelper.isGeneralEdition()) {
			return GlobalUtil.getContext().getResources()
					.getString(R.string.fdnavi_fd_search_4s);
		} else if (DeviceTypeHelper.isCustomEdition()) {
			return GlobalUtil.getContext().getResources()
					.getString(R.string.fdnavi_fd_search_4s);
		} else if (DeviceTypeHelper.isDongfengEdition()) {
			return GlobalUtil.getContext().getResources()
					.getString(R.string.fdnavi_fd_search_4s_dongfeng);
		} else {
			return "";
		}
	}

	public static int getSearch4sIcon() {
		// Returned without any edition check, so every edition uses this drawable.
		return R.drawable.fdnavi_ic_search_4s_small_portrait;
	}
}
