/*
 * Hooks a viewer's lifecycle to snapshot map and annotation-panel state when the viewer is left
 * going forward, and restores it when the viewer reappears through back navigation. onStop saves
 * the lock mode, panel visibility and POI, centre, zoom and heading, and sets restorePending.
 * appear consumes that flag once. panelRestorable and mapRestorable decide whether the panel's POI
 * or the saved map centre is restored.
 */
package com.ellaza.android.account;

import com.fenmerex.navi.viewer.map.BrowseMapViewer;
import com.fenmerex.navi.viewer.map.GuideMapViewer;
import com.fenmerex.navi.viewer.map.SimulationMapViewer;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.intermediate.map.MapController2;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.MapLockManager;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;
import com.ellaza.android.mapbarmap.core.page.CommonViewerInterceptor;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.mapdal.NdsPoint;

/**
 * 地图进行到后台之前记录地图状态，回到前台之前进行恢复<br>
 */
public class MapStateInterceptor extends CommonViewerInterceptor {
	
	
	private final MapController2 mapControl = MapController2.getInstance();
	
	/**
	 * Defaults to true, so a visible annotation panel is restored unless a caller turns this off.
	 */
	private boolean panelRestorable = true;
	
	/**
	 * Defaults to false, so the saved centre and heading are restored only after
	 * setMapRestorable(true).
	 */
	private boolean mapRestorable = false;
	
	/**
	 * Set by saveState and cleared by the first matching appear, so each snapshot is restored at
	 * most once.
	 */
	private boolean restorePending;
	
	private LockMapMode lockMapMode = LockMapMode.UNLOCK;
	
	/**
	 * 记录卡片是否显示
	 */
	private boolean annotationPanelState = false;
	
	private Poi annotationPanelData = null;
	
	/**
	 * Stays -1 until saveState has run.
	 */
	private float zoomLevel = -1;
	
	private NdsPoint mapCenter;
	
	private float heading;
	
	public MapStateInterceptor(BaseViewer target) {
		super(target);
	}

	/**
	 * 回来之后是否按照panelState进行恢复
	 */
	private boolean getPanelRestorable(){
		return panelRestorable;
	}
	
	/**
	 * 设置回来之后是否按照panelState进行恢复
	 */
	public void setPanelRestorable(boolean b){
		panelRestorable = b;
	}
	private boolean getMapRestorable(){
		return mapRestorable;
	}
	
	/**
	 * 设置回来之后是否按照MapState进行恢复
	 */
	public void setMapRestorable(boolean b){
		mapRestorable = b;
	}
	
	/* (non-Javadoc)
	 * @see com.ellaza.android.mapbarmap.core.page.CommonViewerInterceptor#appear()
	 */
	@Override
	public void appear() {
		super.appear();
		// Restores only when the viewer appears through back navigation. An appear from any other
		// path leaves the pending snapshot for a later return.
		if(restorePending && target.isBacking()){
			restorePending = false;
			
			if(Log.isLoggable(LogTag.MAP_RESTORE, Log.DEBUG)){
				Log.d(LogTag.MAP_RESTORE, 
						" -->> " + ", this = " + this + ", lockMapMode = " + lockMapMode + 
						", annotationPanelState = " + annotationPanelState + ", annotationPanelDate = " + annotationPanelData +
						", zoomLevel = " + zoomLevel + ", mapCenter = " + mapCenter + ", heading = " + heading +
						", isPanelRestorable() = " + getPanelRestorable() + ", isMapRestorable() = " + getMapRestorable());
			}
			// Lock mode and panel visibility are reapplied whatever the two restorable flags say.
			com.ellaza.android.controller.MapController2.InstanceHolder.INSTANCE.lockMapModeWithPanel(lockMapMode,annotationPanelState);
			// The panel branch takes precedence. When the panel was visible and panelRestorable is
			// true, the map centres on the POI's point instead of the saved centre, and
			// mapRestorable is consulted only otherwise.
			if(getPanelRestorable() && annotationPanelState){
				//设置恢复卡片
				mapControl.setWorldCenter(annotationPanelData.getPoint());
				mapControl.setZoomLevel(zoomLevel);
				mapControl.setHeading(heading);
				//恢复气泡
				AnnotationPanelController.InstanceHolder.instance.setOperation(true);
				AnnotationPanelController.InstanceHolder.instance.setPoiObject(annotationPanelData);
			}else if(getMapRestorable()){
				//设置恢复地图
				mapControl.setWorldCenterNds(mapCenter);
				mapControl.setZoomLevel(zoomLevel);
				mapControl.setHeading(heading);
			}
			// For viewers other than the browse, guide and simulation map viewers, the saved zoom
			// is applied regardless of the flags, even if a branch above already set it.
			if (!((target instanceof BrowseMapViewer)
					||(target instanceof GuideMapViewer)||(target instanceof SimulationMapViewer))) {
				//恢复Zooming的级别
				mapControl.setZoomLevel(zoomLevel);
			}
			
		}
	}

	/* (non-Javadoc)
	 * @see com.ellaza.android.mapbarmap.core.page.CommonViewerInterceptor#onStop()
	 */
	@Override
	public void onStop() {
		// Saves only when leaving forward to another viewer, so stops for other reasons do not
		// overwrite the snapshot.
		if(target.isGoing()){
			saveState();
		}
		super.onStop();
	}

	/**
	 * 保存地图状态
	 */
	public void saveState() {
		// Each call replaces the whole snapshot and marks it pending.
		lockMapMode = MapLockManager.getInstance().getLockMode();
		annotationPanelState = AnnotationPanelController.InstanceHolder.instance.isPanelVisible();
		annotationPanelData = AnnotationPanelController.InstanceHolder.instance.getCurrentPoi();
		mapCenter = mapControl.getWorldCenterNds();
		zoomLevel = mapControl.getZoomLevel();
		heading = mapControl.getHeading();
		restorePending = true;
		if(Log.isLoggable(LogTag.MAP_RESTORE, Log.DEBUG)){
			Log.d(LogTag.MAP_RESTORE, 
					" -->> " + ", this = " + this + ", lockMapMode = " + lockMapMode + 
					", annotationPanelState = " + annotationPanelState + ", annotationPanelDate = " + annotationPanelData +
					", zoomLevel = " + zoomLevel + ", mapCenter = " + mapCenter + ", heading = " + heading);
		}
	}
	
}
