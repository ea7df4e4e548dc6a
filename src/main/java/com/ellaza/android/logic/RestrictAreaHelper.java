/*
 * A singleton front for restriction areas. Index-based info lookups, the total count, the list of
 * all areas and area display are passed unchanged to FDLogic's instance. Click notifications go to
 * a listener set that this class keeps itself.
 */
package com.ellaza.android.logic;

import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakSuccinctListeners;

public class RestrictAreaHelper {
	public static RestrictAreaHelper g_helper;
	private WeakSuccinctListeners restrictionClickListeners = new WeakSuccinctListeners();

	static public RestrictAreaHelper getInstance() {
		if (g_helper == null) {
			g_helper = new RestrictAreaHelper();
		}
		return g_helper;
	}

	public String getinfoAtIndex(int index) {
		return FDLogic.getInstance().getinfoAtIndex(index);
	}

	public int getinfoTotalNum() {
		return FDLogic.getInstance().getinfoTotalNum();
	}

	public void showSelectedArea(int index) {
		FDLogic.getInstance().showSelectedArea(index);
	}

	public void addRestrictionClickListener(Listener.SuccinctListener listener) {
		restrictionClickListeners.add(listener);
	}

	/**
	 * No code in this class calls this. A caller must call it for registered click listeners to
	 * hear anything.
	 */
	public void conveyRestrictionClickEvent() {
		restrictionClickListeners.conveyEvent();
	}

	public SAllRestrictinfo getAllRestrictinfo() {
		return FDLogic.getInstance().getAllRestrictinfo();
	}
}
