/*
 * Keeps the small map's visible area fitted to the current route. While the small map is shown, an
 * orientation event (100030) or a route event (100100, 100101) widens the route's bounding rect by
 * 40% of its size on each side and passes it to TrackNaviController. The constructor sets its
 * fields and, in a finally block, hands an initialization join point to SmallMapViewerAspect,
 * which stores the event receivers. Annotation lookups go through a mixin that the same aspect
 * creates lazily.
 */
package com.fenmerex.navi.viewer.map;

import android.graphics.Rect;

import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.valmetec.android.anno.Monitor;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.controller.TrackNaviController;
import com.ellaza.android.intermediate.map.SmallMapManager;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.mapbarmap.core.inject.anno.ViewerSetting;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@ViewerSetting
public class SmallMapViewer extends MapOverlayViewer implements AnnotationMixin {
    private static JoinPoint.StaticPart initStaticPart = null;
    private AnnotationMixin annotationMixin;
    private String viewerName;
    private int mode;

    static {
        createStaticPart();
    }

    private static void createStaticPart() {
        // Builds, once per class, the static join-point part that describes this constructor's
        // initialization; every constructor call reuses it.
        Factory factory = new Factory("SmallMapViewer.java", SmallMapViewer.class);
        initStaticPart = factory.makeSJP("initialization", factory.makeConstructorSig("1", "com.fenmerex.navi.viewer.map.SmallMapViewer", "", "", ""), 42);
    }

    @Override
    public Annotation getAnnotation(Class annotationClass) {
        // The mixin is created on the first lookup and cached in the field for later ones.
        if (this.annotationMixin == null) {
            this.annotationMixin = SmallMapViewerAspect.getInstance().createAnnotationMixin(this);
        }
        return this.annotationMixin.getAnnotation(annotationClass);
    }

    public SmallMapViewer() {
        // the aspect registers the event receivers once construction has finished
        JoinPoint initJoinPoint = Factory.makeJP(initStaticPart, this, this);
        try {
            this.viewerName = "SmallMapViewer";
            this.mode = 0;
        } finally {
            SmallMapViewerAspect.getInstance().afterSmallMapViewerInit(initJoinPoint);
        }
    }

    @Override
    public void appear() {
        // appear reacts only to orientation changes, reusing the same refresh that event 100030
        // triggers.
        if (isOrientationChange()) {
            onOrientationEvent();
        }
    }

    public void onRegulationChanged() {
        final RouteInfo routeInfo = NaviController.Holder.INSTANCE.getRouteInfo();
        if (routeInfo != null) {
            // Works on a copy of the route rect; negative insets grow it by 40% of its width and
            // height on each side. For example, a 1000 by 500 rect grows by 400 and 200 per side
            // to 1800 by 900. A null route info changes nothing.
            final Rect visibleRect = new Rect(routeInfo.getRect());
            visibleRect.inset(-(int) (visibleRect.width() * 0.4f), -(int) (visibleRect.height() * 0.4f));
            TrackNaviController.TrackNaviControllerHolder.INSTANCE.setVisibleRect(visibleRect);
        }
    }

    @Monitor(receiveFlag = -1, value = {100030})
    public void onOrientationEvent() {
        // The visible rect is recomputed only while isShow reports the small map as shown.
        if (SmallMapManager.getInstance().isShow()) {
            onRegulationChanged();
        }
    }

    @Monitor(receiveFlag = -1, value = {100101, 100100})
    public void onRouteEvent() {
        if (SmallMapManager.getInstance().isShow()) {
            onRegulationChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
