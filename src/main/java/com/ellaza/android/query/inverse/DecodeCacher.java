/*
 * Pairs a point with its InverseGeocodeData in two public mutable fields, with no logic.
 */
package com.ellaza.android.query.inverse;

import android.graphics.Point;

import com.ellaza.android.query.inverse.impl.InverseGeocodeData;

public class DecodeCacher  {
	public Point pt;
	public InverseGeocodeData data;	
}
