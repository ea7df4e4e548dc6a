/*
 * Keeps every manager it constructs in a static list so that destroyAll can tear them all down. It
 * also passes the base class's detail-loaded notifications to the callback of the latest requested
 * route.
 */
package com.fenmerex.navi.util.routedetail;

import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.navi.RouteBase;
import com.ellaza.navi.RouteDetailBrowser;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线详细信息管理类
 */
public class RouteDetailManager extends RouteDetailBrowser {

    /**
     * Grows by one per constructed manager and is only emptied by destroyAll, so instances stay
     * reachable until then.
     */
    private static List< RouteDetailBrowser > browsers = new ArrayList< RouteDetailBrowser >();

    private PendingRequest pendingRequest;

    public RouteDetailManager( final RouteBase routePresentation ) {
        super( routePresentation );
        browsers.add( this );
    }

    /**
     * Replaces any earlier request and only records the route and callback; nothing here starts a
     * load.
     */
    public void requestDetail( RouteInfo route, DetailCallback callback ) {
        pendingRequest = new PendingRequest();
        pendingRequest.route = route;
        pendingRequest.callback = callback;
    }

    public void clearRequest() {
        pendingRequest = null;
    }

    @Override
    protected void onRouteDetailLoaded(final int auIndex, final int auRouteNode, boolean bFinish) {
        // Loads that arrive with no request, after clearRequest, or with a null route or callback
        // are dropped silently.
        if (pendingRequest == null || pendingRequest.route == null || pendingRequest.callback == null) {
			return;
		}
        pendingRequest.callback.onDetailLoaded( this, pendingRequest.route, auIndex, auRouteNode, bFinish );
    }

    public static void destroyAll() {
        for( RouteDetailBrowser browser : browsers ) {
            if( browser == null ) {
				continue;
			}
            // Null entries are skipped. The list is cleared once every browser is destroyed, so a
            // second call does nothing.
            browser.destroy();
        }
        browsers.clear();
    }

    private class PendingRequest{
        public RouteInfo route;
        public DetailCallback callback;
    }

    public interface DetailCallback{
        public void onDetailLoaded( RouteDetailBrowser browser, RouteInfo routeInfo, int auIndex, int auRouteNode, boolean bFinish );
    }
}
