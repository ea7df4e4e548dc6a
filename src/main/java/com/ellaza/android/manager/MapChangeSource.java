/*
 * Camera-change sources used to tag map moves; the static block registers each constant with
 * CameraChangeEvent when the enum first loads.
 */
package com.ellaza.android.manager;

import com.ellaza.android.intermediate.map.CameraChangeEvent;
import com.ellaza.android.intermediate.map.ChangeSource;

public enum MapChangeSource implements ChangeSource {
	FOLLOWING_START,
    FOLLOWING,
    INIT,
    CLICK_ZOOM;
    static {
    	CameraChangeEvent.registerSource(FOLLOWING_START);
        CameraChangeEvent.registerSource(FOLLOWING);
        CameraChangeEvent.registerSource(INIT);
        CameraChangeEvent.registerSource(CLICK_ZOOM);
    }
}
