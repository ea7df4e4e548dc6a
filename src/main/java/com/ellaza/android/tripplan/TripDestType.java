/*
 * Static int codes 0, 1 and 2 that classify a trip destination.
 */
package com.ellaza.android.tripplan;

public class TripDestType {
	public static int emNoTripDestType = 2;
	public static int emWillGo = 0;
	public static int emHaveGo = 1;
}
