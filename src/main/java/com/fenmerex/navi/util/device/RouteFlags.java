package com.fenmerex.navi.util.device;

public class RouteFlags {
	/**
	 * Plain int route flags; only 0 and 1 are defined.
	 */
	public static final int FLAG_NONE = 0;
	public static final int FLAG_ONE = 1;

}
