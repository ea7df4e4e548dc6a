/*
 * Small map view whose init takes its managers from MapController2 instead of the base setup.
 */
package com.ellaza.android.intermediate.map;

import android.content.Context;
import android.util.AttributeSet;

import com.fenmerex.sdk.MapController2;

public class SmallMapView extends NaviMapView {

	public SmallMapView(Context context,AttributeSet attr) {
		super(context,attr);
	}	
	public SmallMapView(Context context) {
		super(context);
	}

	/**
	 * Does not call super.init; it adds backView after the three managers are assigned.
	 */
	@Override
	protected void init() {
		mapCameraManager = MapController2.getInstance().getMapController();
		mapManager = MapController2.getInstance().getMapManager();
		smallMapManager=MapController2.getInstance().getStyleManager();
		addView(backView);
	}}
