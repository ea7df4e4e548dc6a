/*
 * Singleton that runs two kinds of native trip recording through TripPlanManage, each tracked by
 * its own id, with -1 meaning none. A manual trail record is started by startRecord and ended by
 * endRecord or toggleRecord. A route record is driven by navigation events: ROUTE_TAKE
 * reverse-geocodes the route start and then posts a native start carrying the via points and the
 * end point, and NAVI_END saves the record. Route recording only happens while the autoRecordTrack
 * preference is on. While a manual record runs, a one-second timer on the main handler updates
 * elapsedText and broadcasts 100361. Starting or stopping a manual record broadcasts 100360.
 */
package com.ellaza.android.controller;

import android.graphics.Point;
import android.util.Log;

import com.fenmerex.navi.util.geocode.TaiwanInverseGeocode;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.manager.NaviEventType;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.RouteEventInfo;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.inverse.InverseGeocodeResult;
import com.ellaza.android.query.inverse.OnInverseGeocodeListener;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.trail.TrailName;

import java.util.Locale;

public class TrailRecordController {
	public static final class InstanceHolder {
		/**
		 * Created once. Its constructor registers the navigation listener, so the listener stays
		 * registered for the life of the process.
		 */
		public static final TrailRecordController instance = new TrailRecordController();
	}
	private TaiwanInverseGeocode geocoder = new TaiwanInverseGeocode();
	private boolean recording = false;
    /**
     * Set from postStartRecord when the native start returns an id other than -1, and reset to -1
     * by saveRouteRecord.
     */
    private int routeRecordId = -1;
	/**
	 * Set only inside startRecord's location callback, and reset to -1 whenever endRecord reaches
	 * the point of ending the record.
	 */
	private int trailRecordId = -1;
	private final Listener.GenericListener<RouteEventInfo> naviListener = new NaviEventListener();
	private NaviManager naviManager = NaviManager.getInstance();
	/**
	 * Passed as the isSegment argument of the next route start, then cleared, so each
	 * setPendingStart(true) affects only one start.
	 */
	private boolean pendingStart = false;
	private String elapsedText = "";

	public int startNativeRecord(int mode, final TrailName startPoint, TrailName[] point,
			int num, boolean isSegment, int recordMode, long routeBase) {
		return TripPlanManage.nativeStartRecord(mode, startPoint, point, num, isSegment, recordMode, routeBase);
	}
	private TrailRecordController() {
		naviManager.addNaviEventListener(naviListener);
	}
	/**
	 * The timer, the recording flag and the 100360 event are set immediately. The native start
	 * waits for the location callback, so isRecording can be true while trailRecordId is still -1.
	 */
	public void startRecord() {

		LocationController.getInstance().getLastLocation(new LocationController.PoiCallback() {
			@Override
			public void onPoiReceived(Poi poi) {
				// A null POI, or one whose name equals this literal, starts no native record.
				if (poi == null || poi.getName().equals("地图选点")) {
					return;
				}
				TrailName startPoint = new TrailName();
				startPoint.setLonlat(poi.getPoint());
				startPoint.setCityid(poi.getCityID());
				startPoint.setName(poi.getName());
				// Mode 1 with no via points, no segment and route base 0. An id of -1 leaves
				// trailRecordId as it was.
				int recordId = startNativeRecord(1, startPoint, null, 0, false, 0, 0);
				if (recordId != -1) {
					trailRecordId = recordId;
				}
			}
		});

		startTimer();
		recording = true;
		EventManager.getInstance().sendToCycle(100360);
	}

	/**
	 * When isCurrentPoint is true, the current POI is read synchronously and the end point is
	 * named with a fixed label. Otherwise the method waits for the last-known location and uses
	 * that POI's own name.
	 */
	public void endRecord(final RecordCallback callback,boolean isCurrentPoint) {
		if (!isCurrentPoint) {
			LocationController.getInstance().getLastLocation(new LocationController.PoiCallback() {
				@Override
				public void onPoiReceived(Poi poi) {
					// Without an active trail record the callback does nothing, so callback is
					// never notified and endRecordSuccess keeps its previous value.
					if (trailRecordId == -1) {
						return;
					}
					// Falls back to the current POI when no last-known location is delivered.
					if (poi == null) {
						poi = LocationController.getInstance().getCurrentPoi();
					}
					TrailName[] trailNames = { new TrailName() };
					trailNames[0].setLonlat(poi.getPoint());
					trailNames[0].setCityid(poi.getCityID());
					trailNames[0].setName(poi.getName());
					// Ends with one end point, isFinish true and route base 0. The result is
					// stored for isEndRecordSuccess as well as reported to callback.
					endRecordSuccess = TripPlanManage.nativeEndRecord(trailRecordId, trailNames, 1, true, 0L);
					if (callback != null) {
						if (endRecordSuccess) {
							callback.onSuccess();
						} else {
							callback.onFailure();
						}
					}
					trailRecordId = -1;
				}
			});


		} else {
			Poi poi = LocationController.getInstance().getCurrentPoi();
			TrailName[] trailNames = { new TrailName() };
			trailNames[0].setLonlat(poi.getPoint());
			trailNames[0].setCityid(poi.getCityID());
			trailNames[0].setName("终点");
			// The native end runs only with a live id, but the id is cleared either way.
			if (trailRecordId != -1) {
				endRecordSuccess = TripPlanManage.nativeEndRecord(trailRecordId, trailNames, 1, true, 0L);
				if (callback != null) {
					if (endRecordSuccess) {
						callback.onSuccess();
					} else {
						callback.onFailure();
					}
				}
			}
			trailRecordId = -1;
		}

		// These run straight away on both paths. On the location path, the flag and the timer are
		// therefore cleared before the native end is called.
		recording = false;
		EventManager.getInstance().sendToCycle(100360);
		stopTimer();
	}

	public void toggleRecord() {
		// Trail record only: end it with save toasts. Route record only: save it unfinished. Both:
		// end the trail, then save the route. Neither: do nothing.
		if (getTrailRecordId() != -1 && getRouteRecordId() == -1) {
			endRecord(new RecordCallback() {
				@Override
				public void onSuccess() {
					ToastHelper.show(R.string.fdnavi_fd_track_save_success);
				}

				@Override
				public void onFailure() {
					ToastHelper.show(R.string.fdnavi_fd_track_save_fail);
				}
			},true);
		} else if (getTrailRecordId() == -1 && getRouteRecordId() != -1) {
			saveRouteRecord(false);
		} else if (getRouteRecordId() != -1 && getTrailRecordId() != -1) {
			endRecord(new RecordCallback() {
				@Override
				public void onSuccess() {
					ToastHelper.show(R.string.fdnavi_fd_track_save_success);
				}

				@Override
				public void onFailure() {
					ToastHelper.show(R.string.fdnavi_fd_track_save_fail);
				}
			}, true);
			saveRouteRecord(false);
		}
	}


	/**
	 * Unlike endRecord, this ignores the native result and leaves both record ids unchanged.
	 */
	public void endNativeRecord(int recordId, TrailName[] pointList, int num, boolean isFinish, long routeBase) {
		TripPlanManage.nativeEndRecord(recordId,pointList,num,isFinish,routeBase);
	}
	public boolean deleteTrail(int recordId) {
		return TripPlanManage.nativeDeleteTrailInfo(recordId);
	}

	public interface RecordCallback {
		void onSuccess();
		void onFailure();
	}

	/**
	 * Result of the latest native end made by endRecord. It is false until the first such end
	 * runs.
	 */
	private boolean endRecordSuccess = false;

	/**
	 * Replaced by each successful start-point geocode. postStartRecord reads it later on the main
	 * thread.
	 */
	private Poi startPoi = new Poi();

	public boolean isEndRecordSuccess() {
		return endRecordSuccess;
	}

	/**
	 * Implements the raw GenericListener, so every event is cast to RouteEventInfo. Only NAVI_END
	 * and ROUTE_TAKE act; the other listed events fall into empty branches.
	 */
	private class NaviEventListener implements Listener.GenericListener {


		@Override
		public void onEvent(BaseEventInfo initiator) {
			handleNaviEvent((RouteEventInfo) initiator);
		}

		public void handleNaviEvent(RouteEventInfo event) {
			if (event.getEvent() == NaviEventType.SIM_NAVI_END ||
					event.getEvent() == NaviEventType.SIM_NAVI_BEGIN) {
			} else if (event.getEvent() == NaviEventType.NAVI_END) {
				// Navigation has ended, so the route record is saved with isFinish true.
				saveRouteRecord(true);
			} else if (event.getEvent() == NaviEventType.ROUTE_TAKE) {
				requestStartPoi();
			} else if (event.getEvent() == NaviEventType.NAVI_BEGIN) {
			} else if (event.getEvent() == NaviEventType.ROUTE_REMOVED) {
			} else if (event.getEvent() == NaviEventType.ARRIVED_WAY_POINT) {
			} else if (event.getEvent() == NaviEventType.NEED_REROUTE) {
			} else if (event.getEvent() == NaviEventType.NAVI_TTS_BEGIN) {
			} else if (event.getEvent() == NaviEventType.NAVI_TTS_END) {
			}
		}
	}

	private void requestStartPoi() {
		// No route record is started while simulating.
		if (NaviStatus.SIMULATING.isActive()) {
			return;
		}
		Point startPoint = NaviController.Holder.INSTANCE.getRouteInfo().getRoutePoisInfo().getStartPoi().getPoint();
		geocoder.queryWithListener(startPoint, new OnInverseGeocodeListener() {
			@Override
			public void onInverseGeocode(InverseGeocodeResult inverseGeocodeResult) {
				// A missing result or object returns here, so no route record starts for this
				// route.
				if (inverseGeocodeResult == null || inverseGeocodeResult.getInverseGeocodeObject() == null) {
					return;
				}
				startPoi = inverseGeocodeResult.toPOI();
				postStartRecord();
			}
		});
	}

	private void postStartRecord() {
		// Posted to the handler from GlobalUtil, so the native start and the routeRecordId update
		// happen on that handler's thread, not in the geocode callback.
		GlobalUtil.getHandler().post(new Runnable() {
			@Override
			public void run() {
				// The preference is read when the runnable runs, not when the geocode was
				// requested.
				if (!NaviPrefs.autoRecordTrack.get()) {
					return;
				}
				
				TrailName start = new TrailName();
				start.setCityid(startPoi.getCityID());
				start.setLonlat(startPoi.getPoint());
				start.setName(startPoi.getName());
				
				if (NaviController.Holder.INSTANCE.getRouteInfo() == null || NaviController.Holder.INSTANCE.getRouteInfo().getRoutePoisInfo() == null) {
					return;
				}
				// path holds the via points in order with the end point last. For example, 2 via
				// points fill path[0] and path[1] and put the end in path[2], and num is 3. With
				// no via points, path[0] is the end.
				int viaPois = NaviController.Holder.INSTANCE.getRouteInfo().getRoutePoisInfo().getViaPois().size();
				TrailName[] path = new TrailName[viaPois+1];
				if (viaPois!=0) {
					for (int i = 0; i < viaPois; i++) {
						TrailName nowPath= new TrailName();
						nowPath.setName(NaviController.Holder.INSTANCE.getRouteInfo().getRoutePoisInfo().getViaPois().get(i).getName());
						nowPath.setLonlat(NaviController.Holder.INSTANCE.getRouteInfo().getRoutePoisInfo().getViaPois().get(i).getPoint());
						nowPath.setCityid(NaviController.Holder.INSTANCE.getRouteInfo().getRoutePoisInfo().getViaPois().get(i).getCityID());
						path[i] = nowPath;
						
					}
					TrailName endPoi = new TrailName();
					endPoi.setName(NaviController.Holder.INSTANCE.getRouteInfo().getRoutePoisInfo().getEndPoi().getName());
					endPoi.setLonlat(NaviController.Holder.INSTANCE.getRouteInfo().getRoutePoisInfo().getEndPoi().getPoint());
					endPoi.setCityid(NaviController.Holder.INSTANCE.getRouteInfo().getRoutePoisInfo().getEndPoi().getCityID());
					path[viaPois] = endPoi;
				} else {
					TrailName endPoi = new TrailName();
					endPoi.setName(NaviController.Holder.INSTANCE.getRouteInfo().getRoutePoisInfo().getEndPoi().getName());
					endPoi.setLonlat(NaviController.Holder.INSTANCE.getRouteInfo().getRoutePoisInfo().getEndPoi().getPoint());
					endPoi.setCityid(NaviController.Holder.INSTANCE.getRouteInfo().getRoutePoisInfo().getEndPoi().getCityID());
					path[0] = endPoi;
				}
				// Mode 0 starts a route record using pendingStart as the segment flag and the
				// current route's base value.
				int recordId = InstanceHolder.instance.startNativeRecord(0, start, path, viaPois+1, pendingStart, 0, NaviController.Holder.INSTANCE.getRouteInfo().getRouteBase().getRouteBase());
				Log.e("trk--id", recordId+"");
				if (recordId != -1) {
					routeRecordId = recordId;
				}
				// Cleared even when the native start returned -1.
				pendingStart = false;
			}

		});
	}
	
	/**
	 * Returns early when the preference is off, when there is no route record, or when there is no
	 * route info; in those cases routeRecordId is not cleared. The path is rebuilt from the route
	 * as it is now, in the same layout as in postStartRecord.
	 */
	public void saveRouteRecord(boolean isFinish) {
		if (!NaviPrefs.autoRecordTrack.get()) {
			return;
		}
		
		if (routeRecordId == -1) {
			return;
		}
		
		if (NaviController.Holder.INSTANCE.getRouteInfo() == null || 
				NaviController.Holder.INSTANCE.getRouteInfo().getRoutePoisInfo() == null ) {
			return;
		}
		int viaPois = NaviController.Holder.INSTANCE.getRouteInfo().getRoutePoisInfo().getViaPois().size();
		TrailName[] path = new TrailName[viaPois+1];
		
		if (viaPois!=0) {
			for (int i = 0; i < viaPois; i++) {
				TrailName nowPath= new TrailName();
				nowPath.setName(NaviController.Holder.INSTANCE.getRouteInfo().getRoutePoisInfo().getViaPois().get(i).getName());
				nowPath.setLonlat(NaviController.Holder.INSTANCE.getRouteInfo().getRoutePoisInfo().getViaPois().get(i).getPoint());
				nowPath.setCityid(NaviController.Holder.INSTANCE.getRouteInfo().getRoutePoisInfo().getViaPois().get(i).getCityID());
				path[i] = nowPath;
				
			}
			TrailName endPoi = new TrailName();
			endPoi.setName(NaviController.Holder.INSTANCE.getRouteInfo().getRoutePoisInfo().getEndPoi().getName());
			endPoi.setLonlat(NaviController.Holder.INSTANCE.getRouteInfo().getRoutePoisInfo().getEndPoi().getPoint());
			endPoi.setCityid(NaviController.Holder.INSTANCE.getRouteInfo().getRoutePoisInfo().getEndPoi().getCityID());
			path[viaPois] = endPoi;
		} else {
			TrailName endPoi = new TrailName();
			endPoi.setName(NaviController.Holder.INSTANCE.getRouteInfo().getRoutePoisInfo().getEndPoi().getName());
			endPoi.setLonlat(NaviController.Holder.INSTANCE.getRouteInfo().getRoutePoisInfo().getEndPoi().getPoint());
			endPoi.setCityid(NaviController.Holder.INSTANCE.getRouteInfo().getRoutePoisInfo().getEndPoi().getCityID());
			path[0] = endPoi;
		}
		Log.v("trk-routebase", NaviController.Holder.INSTANCE.getRouteInfo().getRouteBase().getRouteBase()+"");
		// The native result is not checked, and the id is cleared below whatever it was.
		InstanceHolder.instance.endNativeRecord(routeRecordId, path, viaPois+1, isFinish,NaviController.Holder.INSTANCE.getRouteInfo().getRouteBase().getRouteBase());
		routeRecordId = -1;
		return ;
	}

	public void setPendingStart(boolean pendingStart) {
		this.pendingStart = pendingStart;
	}


	public boolean isRecording() {
		return recording;
	}
	private int elapsedSeconds;
	private Runnable timerTask;
	
	public String getElapsedText() {
		return elapsedText;
	}

	
	/**
	 * stopTimer runs first so only one tick runnable is ever pending. The first tick comes after
	 * 1000 ms and shows "00:00:01".
	 */
	private void startTimer() {
		stopTimer();
		elapsedSeconds = 0;
		this.elapsedText = formatElapsed(elapsedSeconds);
		timerTask = new Runnable() {
			@Override
			public void run() {
				// Keeps timerTask pointing at the runnable being reposted, so stopTimer can remove
				// the pending tick.
				timerTask = this;
				elapsedText = formatElapsed(++elapsedSeconds);
				EventManager.getInstance().sendToCycle(100361);
				GlobalUtil.getHandler().postDelayed(this, 1000);
			}
		};
		GlobalUtil.getHandler().postDelayed(timerTask, 1000);
	}
	
	/**
	 * Example: 3725 seconds gives 3725/3600 = 1 hour, 125/60 = 2 minutes and 3725%60 = 5 seconds,
	 * so the result is "01:02:05". Hours above 99 print more than two digits.
	 */
	private String formatElapsed(int elapsedSeconds) {
		int hours = elapsedSeconds / 3600;
		int minutes = elapsedSeconds % 3600 / 60;
		int seconds = elapsedSeconds % 60;
		return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
	}

	/**
	 * Removing the callbacks cancels only the next pending tick; elapsedText keeps its last value.
	 */
	private void stopTimer() {
		if (timerTask != null) {
			GlobalUtil.getHandler().removeCallbacks(timerTask);
			timerTask = null;
		}
	}

	public int getTrailRecordId() {
		return trailRecordId;
	}
	public int getRouteRecordId() {
		return routeRecordId;
	}
}
