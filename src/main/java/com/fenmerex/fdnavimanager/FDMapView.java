/*
 * Map view that, once its GL surface exists, gives two URLs from UrlHelper2 to the shared map
 * manager, and destroys that manager when the view is destroyed. The URL at index 0 goes to map
 * slot 0 and the URL at index 5 goes to slot 1. Either one is skipped when StringUtil.isNull
 * reports it.
 */
package com.fenmerex.fdnavimanager;

import android.content.Context;
import android.util.AttributeSet;

import com.fenmerex.navi.util.url.UrlHelper2;
import com.fenmerex.sdk.MapController2;
import com.ellaza.android.intermediate.map.SmallMapView;
import com.ellaza.android.mapbarmap.util.StringUtil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Small embedded map view based on the SDK {@link SmallMapView}.
 */
public class FDMapView extends SmallMapView {

    public FDMapView(Context context) {
        super(context);
    }

    public FDMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The map manager takes this view's renderer in the superclass call, so the URLs go to it.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        // This must come after super.onSurfaceCreated, because the manager gets the renderer in
        // that call and the URLs are meant for it.
        loadUrl();
    }

    private void loadUrl() {
        String url = UrlHelper2.getInstance().getUrl(0);
        if (!StringUtil.isNull(url)) {
            MapController2.getInstance().getMapManager().setMapUrl(0, url);
        }
        String naviUrl = UrlHelper2.getInstance().getUrl(5);
        if (!StringUtil.isNull(naviUrl)) {
            MapController2.getInstance().getMapManager().setMapUrl(1, naviUrl);
        }
    }

    @Override
    public void onDestroy() {
        // The shared manager is destroyed before the superclass tears down the view.
        MapController2.getInstance().getMapManager().destroy();
        super.onDestroy();
    }
}
