/*
 * Supplies the runtime metadata for SmallMapViewer: a fixed ViewerSetting returned through the
 * annotation mixin, and two EventManager receivers stored after construction. The receivers
 * forward event 100030 to onOrientationEvent, and events 100101 and 100100 to onRouteEvent.
 * checkReady returns true, so both readiness checks pass for any viewer. The single instance comes
 * from the static block, and getInstance throws NoAspectBoundException with the saved error if it
 * is missing.
 */
package com.fenmerex.navi.viewer.map;

import android.view.View;
import android.view.ViewStub;

import com.valmetec.android.anno.AnnotationMixin;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.PageMonitor;
import com.ellaza.android.mapbarmap.core.BasicManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.inject.anno.ViewerSetting;
import com.ellaza.android.mapbarmap.core.listener.ViewerEventReceiver;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class SmallMapViewerAspect {
    public static SmallMapViewerAspect instance = null;
    /**
     * Fixed settings for SmallMapViewer: layoutCount is 1, value, landContentViewId, flag and
     * cacheData are 0, and ViewStub is used as both the portrait and landscape content view class.
     */
    public static final ViewerSetting smallMapViewerSetting = new ViewerSetting() {
        public Class<? extends Annotation> annotationType() {
            return (Class) getClass();
        }

        public int value() {
            return 0;
        }

        public int layoutCount() {
            return 1;
        }

        public int landContentViewId() {
            return 0;
        }

        public Class<? extends View> contentViewClass() {
            return ViewStub.class;
        }

        public int flag() {
            return 0;
        }

        public int cacheData() {
            return 0;
        }

        public Class<? extends View> landContentViewClass() {
            return ViewStub.class;
        }
    };
    private static final BasicManager basicManager = BasicManager.getInstance();
    private static final EventManager eventManager = EventManager.getInstance();
    private static Throwable initError;

    static {
        try {
            SmallMapViewerAspect.createInstance();
        } catch (Throwable error) {
            SmallMapViewerAspect.initError = error;
        }
    }

    public static SmallMapViewerAspect getInstance() {
        if (SmallMapViewerAspect.instance == null) {
            throw new NoAspectBoundException("com.fenmerex.navi.viewer.map.SmallMapViewerAspect", SmallMapViewerAspect.initError);
        }
        return SmallMapViewerAspect.instance;
    }

    public static boolean hasInstance() {
        return SmallMapViewerAspect.instance != null;
    }

    private static void createInstance() {
        SmallMapViewerAspect.instance = new SmallMapViewerAspect();
    }

    // annotations are matched by the hash code of their class name
    public static <T extends Annotation> T findAnnotation(final Class<T> annotationType) {
        // Only one hash value maps to an annotation, returning smallMapViewerSetting; any other
        // annotation type gives null.
        final int hashCode = annotationType.getName().hashCode();
        switch (hashCode) {
            case -1698572814: {
                return (T) SmallMapViewerAspect.smallMapViewerSetting;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Each viewer gets its own mixin object, but all of them delegate to the static
     * findAnnotation, so every SmallMapViewer sees the same settings.
     */
    @DeclareMixin("com.fenmerex.navi.viewer.map.SmallMapViewer")
    AnnotationMixin createAnnotationMixin(final SmallMapViewer instance) {
        return new AnnotationMixin() {
            public <T extends Annotation> T getAnnotation(final Class<T> annotationType) {
                return SmallMapViewerAspect.findAnnotation(annotationType);
            }
        };
    }

    /**
     * Each call stores two receivers for the viewer held by the join point; this class's
     * constructor makes that call from its finally block.
     */
    @After("initialization(com.fenmerex.navi.viewer.map.SmallMapViewer.new(..))")
    public void afterSmallMapViewerInit(final JoinPoint thisJoinPoint) {
        SmallMapViewerAspect.eventManager.storeMonitorEvent(new ViewerEventReceiver((SmallMapViewer) thisJoinPoint.getThis()) {
            protected void doInvoke(final Object instance) {
                this.dispatch((SmallMapViewer) instance);
            }

            @Override
            protected boolean isReady(final Object object) {
                return checkReady((SmallMapViewer) object);
            }

            @Override
            protected boolean isReady(final BaseViewer baseViewer) {
                return this.checkReady((SmallMapViewer) baseViewer);
            }

            protected void dispatch(final SmallMapViewer instance) {
                instance.onOrientationEvent();
            }

            protected boolean checkReady(final SmallMapViewer viewer) {
                return true;
            }
        }, new Monitor() {
            public Class<? extends Annotation> annotationType() {
                return (Class) getClass();
            }

            // receiveFlag -1 and code 100030 match the @Monitor on onOrientationEvent.
            public int receiveFlag() {
                return -1;
            }

            public int[] value() {
                return new int[]{100030};
            }

            public PageMonitor[] page() {
                return new PageMonitor[0];
            }
        });
        SmallMapViewerAspect.eventManager.storeMonitorEvent(new ViewerEventReceiver((SmallMapViewer) thisJoinPoint.getThis()) {
            protected void doInvoke(final Object instance) {
                this.dispatch((SmallMapViewer) instance);
            }

            @Override
            protected boolean isReady(final Object object) {
                return checkReady((SmallMapViewer) object);
            }

            @Override
            protected boolean isReady(final BaseViewer baseViewer) {
                return this.checkReady((SmallMapViewer) baseViewer);
            }

            protected void dispatch(final SmallMapViewer instance) {
                instance.onRouteEvent();
            }

            protected boolean checkReady(final SmallMapViewer viewer) {
                return true;
            }
        }, new Monitor() {
            public Class<? extends Annotation> annotationType() {
                return (Class) getClass();
            }

            public int receiveFlag() {
                return -1;
            }

            public int[] value() {
                // Codes 100101 and 100100, the same ones listed on onRouteEvent's @Monitor.
                return new int[]{100101, 100100};
            }

            public PageMonitor[] page() {
                return new PageMonitor[0];
            }
        });
    }
}
