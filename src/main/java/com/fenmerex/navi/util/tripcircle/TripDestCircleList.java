/*
 * Plain holder pairing a count with a list of TripDestCircleInfo entries.
 */
package com.fenmerex.navi.util.tripcircle;

import com.ellaza.android.tripplan.TripDestCircleInfo;

import java.util.ArrayList;

public class TripDestCircleList {

    //几个连通域
    public int count;

    public ArrayList<TripDestCircleInfo> circles;

}
