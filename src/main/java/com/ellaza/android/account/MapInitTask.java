/*
 * Prepares the map at startup in one pass. It configures the weather service and initialises
 * navigation and data preferences. It then centres the map on the current location, restores the
 * zoom, and applies traffic, sky, gesture, restriction-layer and day/night settings. It also
 * relocates the position marker and loads favourites, home and company into PoiDataStore. The
 * three fields hold singletons used across execute, and every step runs before finish in the order
 * written.
 */
package com.ellaza.android.account;

import android.graphics.Point;

import com.ellaza.map.MapRenderer;
import com.fenmerex.navi.utils.FavoriteManager;
import com.fenmerex.navi.util.poi.PoiDataStore;
import com.fenmerex.navi.util.url.UrlHelper2;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.config.PanelPrefs;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.intermediate.map.MapController2;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.logic.Weather;
import com.ellaza.android.manager.MapChangeSource;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.NightModeManager;
import com.ellaza.android.manager.electroniceye.ElectronicEyeManager;
import com.ellaza.android.manager.electroniceye.ElectronicEyeManager2;
import com.ellaza.android.manager.overlay.MyPositionManager;
import com.ellaza.android.mapbarmap.db.FavoriteProviderUtil;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.POIType;
import com.ellaza.android.query.bean.Poi;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 地图初始化任务。
 */
public class MapInitTask extends Task {

    /**
     * Cached singletons; all three are fetched once when the task object is built.
     */
    private final MapController2 mapEngine = MapController2.getInstance();
    private final MapManager mapManager = MapManager.getInstance();
    /**
     * Holds the NightModeManager, used at the end of execute to reapply the saved mode.
     */
    private final NightModeManager navigationManager = NightModeManager.getInstance();

    @Override
    public void execute() {
    	 Weather.getInstance().setUrl(UrlHelper2.getInstance().getUrl(20));
         Weather.getInstance().setApiKey("YOUR_WEATHER_API_KEY");
         NaviManager.getInstance().init();
         MapManager.getInstance().setDataPreference();
         Point location = new Point();
         // Fills the Point in place from the current location; the map is centred on it with the
         // INIT source.
         GISUtils.locationToPoint(LocationController.getInstance().getLocation(), location);
         mapEngine.setWorldCenter(location, MapChangeSource.INIT);
         // A stored zoom above 0 is reused; 0 or a negative value falls back to 1.01, e.g. 0 gives
         // 1.01F.
         int zoomCode = AppPreferences.mapZoomViewerInfo.get();
         if(zoomCode > 0) {
             mapEngine.setZoomLevel(zoomCode, MapChangeSource.INIT);
         }else{
             mapEngine.setZoomLevel(1.01F, MapChangeSource.INIT);
         }

         // Traffic is only switched on here when the preference is set; it is never switched off
         // by this task.
         if (PanelPrefs.isTmcState()) {
             mapManager.setTmcEnabled(true);
         }
         
         //设置天空的偏移效果为0.6f
         mapManager.getMapRenderer().setSkyFactor(0.6f);
         
         //重新定位我的位置
         MyPositionManager.getInstance().relocate();
         //加载收藏夹
         initFavorites();
         
         // The truckLimit preference decides whether the regulation layers show; the restriction
         // render is created first and visibility is set after it.
         boolean isVisible = NaviPrefs.truckLimit.get();
         FDLogic.getInstance().setRestrictionBrowserState(UrlHelper2.getInstance().getUrl(15));
         MapManager.getInstance().getMapRenderer().createRestrictAreaRender();
         MapManager.getInstance().setRegulationLayersVisible(isVisible);
         
         // Both filter getters are called only for their effect; their results are discarded.
         ElectronicEyeManager.getFilter();
         ElectronicEyeManager2.getFilter();
         
         //设置多指手势开关
         MapManager.getInstance().getMapRenderer().enableOptionalGesture(MapRenderer.OptionalGesture.doubleTouchesRotate,NaviPrefs.rotateMap.get());
         
         MapManager.getInstance().initReal3dAndExpandView();
         
         //应用已设置的模式
         navigationManager.applyMode(navigationManager.getModeSetting());
         // The en-route sign layer is enabled unconditionally, after the mode is applied.
         MapManager.getInstance().getMapRenderer().enableEnrouteSignLayer(true);
       
        finish();
    }

    /** 加载收藏夹 */
    private void initFavorites() {
        // Often-used addresses are initialised before the favourites and home/company lookups
        // below.
        FavoriteManager.getInstance().initOftenAddresses();
        // Category 1 rows are copied into a new ArrayList before being handed to PoiDataStore.
        Vector<Poi> favPois = FavoriteProviderUtil.queryDatasByCategory(GlobalUtil.getContext(), 1);
        ArrayList<Poi> favoritesB = new ArrayList<Poi>(favPois);
        PoiDataStore.getInstance().setFavorites(favoritesB);

        // Trench 2 is stored as company and trench 1 as home, judging by where each result is
        // placed.
        Poi company = FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(), 2, true);
        Poi home = FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(), 1, true);
        // A missing or unavailable home is skipped, so PoiDataStore keeps whatever home it held
        // before; the same holds for company.
        if(home != null && home.isAvailable()){
            home.getPOITags().add(POIType.HOME);
            PoiDataStore.getInstance().setHome(home);
        }
        if(company != null && company.isAvailable()){
            company.getPOITags().add(POIType.COMPANY);
            PoiDataStore.getInstance().setCompany(company);
        }
    }
}
