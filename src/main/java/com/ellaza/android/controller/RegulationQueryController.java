/*
 * Offers one shared entry point for traffic regulation lookups and passes each call on to one of
 * two singletons. The RegulationManager calls select a regulation by city code and index. The
 * RegulationInquire calls select by index alone and work on the results of a point query. The
 * query methods handle a null VehicleInfo here, before any native call is made. The listener
 * setters store a single static listener on the target class, so a later registration replaces an
 * earlier one.
 */
package com.ellaza.android.controller;

import android.graphics.Point;
import android.graphics.Rect;

import com.ellaza.android.logic.RegulationInquire;
import com.ellaza.android.logic.RegulationManager;
import com.ellaza.mapdal.DateTime;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.navi.VehicleInfo;

public class RegulationQueryController {
	/**
	 * Holder idiom: the JVM creates the instance the first time getInstance touches this class,
	 * and class initialisation makes that step thread-safe.
	 */
	public static final class InstanceHolder {
		public static final RegulationQueryController instance = new RegulationQueryController();
	}
	public static RegulationQueryController getInstance() {
		return InstanceHolder.instance;
	}
	public int getRegulationCount(int cityCode) {

		return RegulationManager.getInstance().getRegulationCountAtCitycode(cityCode);
	}

	public String getRegulationDescription(int cityCode, int regulationIndex) {
		return RegulationManager.getInstance().getRegulationDescriptionAtIndex(cityCode, regulationIndex);
	}
	
	public int getRegulationVehicleType(int cityCode, int regulationIndex) {
		return RegulationManager.getInstance().getRegulationVechileTypeAtIndex(cityCode, regulationIndex);
	}
	
	public int getRegulationVehicleTypeInquire(int regulationIndex) {
		return RegulationInquire.getInstance().getRegulationVechileTypeAtIndex(regulationIndex);
	}
	
	public Rect displayRegulation(int cityCode, int regulationIndex) {
		// Holds the native sync lock while the manager changes which regulation is displayed. It
		// returns the Rect the manager reports for that regulation.
		NativeEnv.lockSync();
		Rect displayRegulation = RegulationManager.getInstance().setRegualationDisplayAtIndex(cityCode, regulationIndex);
		NativeEnv.unlockSync();
		return displayRegulation;
	}
	
	/**
	 * The listener is stored statically on RegulationManager and is shared by every caller.
	 */
	public void setRegulationListener(RegulationManager.RegulationManagerListener listener) {
		RegulationManager.setListener(listener);

	}
	
	public void hideRegulations() {
		RegulationManager.getInstance().setRegulationDisappear();
	}
	
	public int isRegulationValid2(int cityCode, int regulationIndex, VehicleInfo info, DateTime date) {
		return RegulationManager.getInstance().isRegulationValid(cityCode, regulationIndex, info, date);
	}
	
	public void queryPointInRegulation(RegulationInquire.RegulationInquireListener listener, Point inquirePoint, VehicleInfo vehicleInfo,
			DateTime currentTime) {
		// With no vehicle, the native query is skipped. The listener is told "not in a regulation"
		// with code 0 and the query point's own x and y. inquirePoint must still be non-null,
		// because it is read here.
		if (vehicleInfo == null) {
			if (listener != null) {
				listener.onRegulationResult(false, 0, inquirePoint.x, inquirePoint.y);
			}
			return;
		}
		// The listener is registered before the native call, so any result the native side reports
		// through RegulationInquire reaches this listener.
		RegulationInquire.setListener(listener);
		RegulationInquire.getInstance().nativeIsPtInRegulation(inquirePoint, vehicleInfo, currentTime);
	}
	public void clearInquireListener() {
		RegulationInquire.setListener(null);
	}
	/**
	 * Returns 0 when vehicleInfo is null. Otherwise it returns whatever count the native call
	 * produces for the map centre.
	 */
	public int countPointEnteringRegulation(Point mapCenterMerc, VehicleInfo vehicleInfo, DateTime currentTime) {
		if (vehicleInfo == null) 
			return 0;
		else 
			return RegulationInquire.getInstance().nativeIsPtEnterRegulation(mapCenterMerc, vehicleInfo, currentTime);
	}
	public String getRegulationDescriptionInquire(int regulationIndex) {
		return RegulationInquire.getInstance().getRegulationDescriptionAtIndex(regulationIndex);
	}
	
	public Rect displayRegulationInquire(int regulationIndex) {
		return RegulationInquire.getInstance().setRegulationDisplayAtIndex(regulationIndex);
	}
	
	/**
	 * A null vehicle gives 0 and skips the native validity check. This matches
	 * countPointEnteringRegulation.
	 */
	public int isRegulationValidInquire(int regulationIndex, VehicleInfo vehicleInfo,
			DateTime currentTime) {
		if (vehicleInfo == null) 
			return 0;
		else 
			return RegulationInquire.getInstance().isRegulationValid(regulationIndex, vehicleInfo, currentTime);
	}
	
	
	public long getRegulationId(int cityCode, int regulationIndex) {
		return RegulationManager.getInstance().getRegulationIdAtIndex(cityCode, regulationIndex);
	}
	
	public long getRegulationIdInquire(int regulationIndex) {
		return RegulationInquire.getInstance().getRegulationIdAtIndex(regulationIndex);
	}
}
