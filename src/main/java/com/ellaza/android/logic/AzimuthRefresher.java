/*
 * Places four direction icon overlays around a stored car position each time the map renderer asks
 * for an azimuth refresh. Setters store the overlays and put the position into this object's own
 * NdsPoint. refresh() reads the heading, DPI factor and screen-to-NDS unit conversion from the
 * shared map renderer. It then offsets the east and west icons by one distance and the north and
 * south icons by a shorter one, and rotates every icon by 360 minus heading. Any overlay left null
 * is skipped.
 */
package com.ellaza.android.logic;

import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.map.IconOverlay;
import com.ellaza.map.MapRenderer;
import com.ellaza.mapdal.NdsPoint;

public class AzimuthRefresher implements MapRenderer.RefreshAzimuthInterface {

	private IconOverlay car_azimuth_east = null;
	private IconOverlay car_azimuth_south = null;
	private IconOverlay car_azimuth_west = null;
	private IconOverlay car_azimuth_north = null;
	private NdsPoint car_azimuth_position = new NdsPoint();

	public void setCarAzimuthEast(IconOverlay overlay) {
		car_azimuth_east = overlay;
	}

	public void setCarAzimuthSouth(IconOverlay overlay) {
		car_azimuth_south = overlay;
	}

	public void setCarAzimuthWest(IconOverlay overlay) {
		car_azimuth_west = overlay;
	}

	public void setCarAzimuthNorth(IconOverlay overlay) {
		car_azimuth_north = overlay;
	}

	public void setCarAzimuthPosition(NdsPoint point) {
		car_azimuth_position.set(point);
	}

	@Override
	public void refresh() {
		if (car_azimuth_position == null) {
			return;
		}
		NdsPoint position = new NdsPoint(car_azimuth_position.x,
				car_azimuth_position.y);
		float heading = MapManager.getInstance().getMapRenderer().getHeading();
		float scale = MapManager.getInstance().getMapRenderer().getDpiFactor();

		// Offsets are screen sizes scaled by the DPI factor, converted to NDS world units and
		// truncated to int; with factor 2, east/west use 72 screen units and north/south use 58.
		float symbolSize = scale * 36;
		float scallscale = (int) MapManager.getInstance().getMapRenderer()
				.unitScreen2WorldNds(symbolSize);
		float symbolSize_h = scale * 29;
		float scallscale_h = (int) MapManager.getInstance().getMapRenderer()
				.unitScreen2WorldNds(symbolSize_h);

		if (car_azimuth_east != null) {
			// 360 minus the map heading counter-rotates the icon against the map, so heading 90
			// gives angle 270.
			car_azimuth_east.setOrientAngle(360f - heading);
			NdsPoint mp = new NdsPoint(position.x + (int) scallscale,
					position.y);
			car_azimuth_east.setPositionNds(mp);
		}

		if (car_azimuth_south != null) {
			car_azimuth_south.setOrientAngle(360f - heading);
			// South subtracts from y while north adds to it, and west subtracts from x while east
			// adds.
			NdsPoint mp = new NdsPoint(position.x, position.y
					- (int) scallscale_h);
			car_azimuth_south.setPositionNds(mp);
		}

		if (car_azimuth_west != null) {
			car_azimuth_west.setOrientAngle(360f - heading);
			NdsPoint mp = new NdsPoint(position.x - (int) scallscale,
					position.y);
			car_azimuth_west.setPositionNds(mp);
		}

		if (car_azimuth_north != null) {
			car_azimuth_north.setOrientAngle(360f - heading);
			NdsPoint mp = new NdsPoint(position.x, position.y
					+ (int) scallscale_h);
			car_azimuth_north.setPositionNds(mp);
		}
	}
}
