package com.ellaza.android.tripplan;

public class stTripDest {
}
