package com.ellaza.android.mapbarmap.view;

import android.view.MotionEvent;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

/**
 * 触摸事件，携带MotionEvent。
 */
public class TouchEventInfo extends BaseEventInfo<TouchEventType> {

	private MotionEvent motionEvent;

	public MotionEvent getMotionEvent() {
		return motionEvent;
	}

	public void setMotionEvent(MotionEvent motionEvent) {
		this.motionEvent = motionEvent;
	}
}
