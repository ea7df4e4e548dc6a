/*
 * Wraps native calls that read and set whether the ADAS function is started, plus a holder-based
 * singleton.
 */
package com.ellaza.android.logic;

public class Adas {
	public static final class InstanceHolder {
		public static final Adas adas = new Adas();
	}

	public static Adas getInstance() {
		return InstanceHolder.adas;
	}

	public static native boolean getAdasFunctionState();

	public static native void setAdasFunctionState(final boolean isStart);

}
