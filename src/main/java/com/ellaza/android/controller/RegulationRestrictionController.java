/*
 * Singleton that keeps the province list and the province-to-cities map from RegulationManager2.
 * These are cached in fields that the manager's refresh callback fills. refresh() does not do the
 * work directly: it builds an AspectJ join point and hands a RegulationRefreshClosure to
 * ControllerAspect, and the closure in turn calls doRefresh. doRefresh installs this controller's
 * listener and asks the manager to refresh. getCities and getCityGroups return null until
 * onRefreshed has run at least once.
 */
package com.ellaza.android.controller;

import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.manager.RegulationManager2;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.navi.RegulationRestrictionBrowser;

import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@ControllerProxy
public class RegulationRestrictionController {
	/**
	 * Built once in the static initializer. Each refresh() call uses it to create its JoinPoint.
	 */
	private static JoinPoint.StaticPart refreshJoinPoint = null;

	private RegulationManager2 regulationManager = RegulationManager2.getInstance();
	/**
	 * Set only in onRefreshed. The value is null before the first successful refresh, and a failed
	 * refresh leaves the previous value in place.
	 */
	private List<PoiCity> cities;
	private HashMap<PoiCity, List<PoiCity>> cityGroups;
	private RegulationRestrictionBrowser.Listener refreshListener = new RegulationRestrictionBrowser.Listener() {
		@Override
		public void onRefreshed() {
			if(Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)){
				Log.d(LogTag.USER_CENTER," -->> " + ", this = " + this+",  RegulationRestrictionBrowser= " + "RegulationRestrictionBrowser");
			}
			// Both caches are replaced together from the manager, so a reader sees data from the
			// latest successful refresh.
			cities = regulationManager.getProvinces();
			cityGroups = regulationManager.getCitiesByProvince();
		}

		@Override
		public void onRefreshFailed() {
		}
	};

	static {
		initJoinPoints();
	}

	// AspectJ join point metadata for the woven refresh() call
	private static void initJoinPoints() {
		Factory factory = new Factory("RegulationRestrictionController.java", RegulationRestrictionController.class);
		refreshJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "refresh", "com.ellaza.android.controller.RegulationRestrictionController",
				"", "", "", "void"), 49);
	}
	
	/**
	 * Private constructor: the only instance is the one InstanceHolder creates.
	 */
	private RegulationRestrictionController() {};
	public static RegulationRestrictionController getInstance() {
		return InstanceHolder.instance;
	}

	static final void doRefresh(RegulationRestrictionController controller, JoinPoint joinPoint) {
		// The listener is installed only when the manager has none. If a different listener is
		// already registered, it stays, and this controller's caches are not updated by that
		// refresh.
		if (controller.regulationManager.getListener() == null) {
			controller.regulationManager.setListener(controller.refreshListener);
		}
		controller.regulationManager.refresh();
	}
	
	// Runs doRefresh through ControllerAspect
	public void refresh() {
		try {
			JoinPoint joinPoint = Factory.makeJP(refreshJoinPoint, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] state = {this, joinPoint};
			// The closure carries this and the join point. doRefresh runs only when the aspect
			// proceeds on that closure.
			aspect.weaveJoinPoint(new RegulationRefreshClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			// Passes on any Throwable from the aspect or the closure unchanged, including checked
			// ones, without wrapping it.
			throw rethrow(thrown);
		}
	}
	
	public List<PoiCity> getCities() {
		return cities;
	}
    
	public HashMap<PoiCity, List<PoiCity>> getCityGroups() {
		return cityGroups;
	}
	
	/**
	 * Returns the manager's city index for poiCity, not a count computed here.
	 */
	public int getRegulationCount(PoiCity poiCity) {
		return regulationManager.getCityIndex(poiCity);
	}

	// Rethrows any throwable unchanged without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static final class InstanceHolder {
		public static final RegulationRestrictionController instance = new RegulationRestrictionController();
	
}
}
