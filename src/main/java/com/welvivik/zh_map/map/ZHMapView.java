package com.welvivik.zh_map.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.welvivik.zh_map.map.bean.ZHMapStatus;

/**
 * The app's map view, over the Baidu map; its owner forwards the page's onResume, onPause and
 * onDestroy.
 */
public class ZHMapView extends FrameLayout {
    private final MapView mapView;

    public ZHMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapView = new MapView(context);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BaiduMap getMap() {
        return mapView.getMap();
    }

    public void showScaleControl(boolean show) {
        mapView.showScaleControl(show);
    }

    public void showZoomControls(boolean show) {
        mapView.showZoomControls(show);
    }

    public void setOnMarkerClickListener(BaiduMap.OnMarkerClickListener listener) {
        getMap().setOnMarkerClickListener(listener);
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        getMap().setOnMapLoadedCallback(callback::onMapLoaded);
    }

    public void setOnMapStatusChangeListener(final OnMapStatusChangeListener listener) {
        getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
                listener.onMapStatusChangeStart(toStatus(status));
            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {
                listener.onMapStatusChangeStart(toStatus(status), reason);
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
                listener.onMapStatusChange(toStatus(status));
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                listener.onMapStatusChangeFinish(toStatus(status));
            }
        });
    }

    private static ZHMapStatus toStatus(MapStatus status) {
        return new ZHMapStatus(status.target.latitude, status.target.longitude, status.zoom);
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onDestroy() {
        mapView.onDestroy();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(ZHMapStatus status);

        void onMapStatusChangeStart(ZHMapStatus status, int reason);

        void onMapStatusChange(ZHMapStatus status);

        void onMapStatusChangeFinish(ZHMapStatus status);
    }
}
