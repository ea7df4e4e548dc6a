/*
 * Callback interface that receives a single int value through onIntValue.
 */
package com.ellaza.android.intermediate.map;

public interface OnIntValueListener {
	public void onIntValue(int which);

}
