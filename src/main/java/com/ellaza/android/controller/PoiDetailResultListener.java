/*
 * Receives POI detail results requested by onPoiClicked. On success it redraws the layer marker
 * from the fetched item, replaces currentPoi with the mapped POI, adds direction and distance from
 * the user's position, and sends the update code.
 */
package com.ellaza.android.controller;

import com.fenmerex.navi.util.poi.PoiLayerManager;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.query.poisearch.response.RespMapper;
import com.ellaza.mapdal.PoiItem;
import com.ellaza.poiquery.PoiDetailFetcher;

class PoiDetailResultListener implements PoiDetailFetcher.PoiDetailListener {

    final AnnotationPanelController controller;

    PoiDetailResultListener(final AnnotationPanelController controller){
        this.controller = controller;
    }

    @Override
    public void onSuccess(PoiItem poiItem) {
        PoiLayerManager.getInstance().clearDetail();
        //显示PoiItem标注
        PoiLayerManager.getInstance().showDetail(poiItem, false);
        // Direction and distance are measured to the fetched item's position, not to the clicked
        // point.
        controller.currentPoi = RespMapper.mapPoiItem(poiItem, 0);
        controller.currentPoi.setDirection(GISUtils.calculateDirection(controller.locationManager.getMyPoi().getPoint(), poiItem.position));
        controller.currentPoi.setDistance(GISUtils.formatDistance(GISUtils.calculateDistance(controller.locationManager.getMyPoi().getPoint(), poiItem.position), GISUtils.DistanceUnit.EN));
        controller.sendAnnotationPanelUpdateEvent();
    }

    /**
     * On failure the panel keeps the basic data that onPoiClicked already set.
     */
    @Override
    public void onFail() {

    }

}
