/*
 * On each car-overlay refresh from the renderer, hides the car position overlays when the renderer
 * reports car speed can be displayed, and otherwise shows them.
 */
package com.ellaza.android.logic;

import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.manager.overlay.CarPositionOverlayManager;
import com.ellaza.map.MapRenderer;

public class CarOverlayRefresher implements MapRenderer.RefreshCarOverlayInterface {
	
	@Override
	public void refresh() {
		if(MapManager.getInstance().getMapRenderer().canCarSpeedDispaly()){
			CarPositionOverlayManager.getInstance().hideOverlaysExceptLocator();
			CarPositionOverlayManager.getInstance().hideOverlays();
		}else{
			CarPositionOverlayManager.getInstance().showCarOverlays();
		}
	}
}
