/*
 * Acts as an AspectJ aspect for TeamCreateViewer, held in one static instance. The viewer's
 * constructor calls onViewerCreated, which fills each injected map viewer still null and stores a
 * receiver so that monitor event 100098 calls the viewer's onDismiss. A mixin also supplies an
 * InjectViewListener for the viewer.
 */
package com.fenmerex.navi.viewer.team;

import com.fenmerex.navi.viewer.map.MapLocationViewer;
import com.fenmerex.navi.viewer.map.MapScaleViewer;
import com.fenmerex.navi.viewer.map.ZoomViewer;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.PageMonitor;
import com.ellaza.android.mapbarmap.core.BasicManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.inject.ViewFinder;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.listener.ViewerEventReceiver;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class TeamCreateViewerAspect {
    /**
     * Keeps the exception from static creation, if any, so getInstance can report it as the cause.
     */
    private static Throwable initError;
    public static TeamCreateViewerAspect instance = null;
    private static final BasicManager basicManager = BasicManager.getInstance();
    private static final EventManager eventManager = EventManager.getInstance();

    static {
        // A creation failure is captured instead of thrown, so class loading still succeeds and
        // getInstance raises NoAspectBoundException later.
        try {
            createInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    public static TeamCreateViewerAspect getInstance() {
        if (TeamCreateViewerAspect.instance == null) {
            throw new NoAspectBoundException("com.fenmerex.navi.viewer.other.TeamCreateViewerAspect",
                    TeamCreateViewerAspect.initError);
        }
        return TeamCreateViewerAspect.instance;
    }

    public static boolean hasInstance() {
        return TeamCreateViewerAspect.instance != null;
    }

    private static void createInstance() {
        TeamCreateViewerAspect.instance = new TeamCreateViewerAspect();
    }

    /**
     * Each viewer is filled only where it is null, so anything already injected is kept.
     */
    @After("initialization(com.fenmerex.navi.viewer.other.TeamCreateViewer.new(..))")
    public void onViewerCreated(final JoinPoint thisJoinPoint) {
        TeamCreateViewer viewer = (TeamCreateViewer) thisJoinPoint.getThis();
        if (viewer.mapViewer == null) {
            viewer.mapViewer = new MapLocationViewer();
        }
        if (viewer.zoomBarViewer == null) {
            viewer.zoomBarViewer = new ZoomViewer();
        }
        if (viewer.scaleBarViewer == null) {
            viewer.scaleBarViewer = new MapScaleViewer();
        }

        // The anonymous Monitor describes event 100098 with no page filters and a receive flag of
        // 0, matching the @Monitor(100098) on onDismiss, so the event manager routes that event to
        // this viewer.
        eventManager.storeMonitorEvent(new ViewerEventReceiver(
                ((TeamCreateViewer) thisJoinPoint.getThis())) {
            @Override
            protected void doInvoke(Object target) {
                invokeDismiss((TeamCreateViewer) target);
            }

            protected void invokeDismiss(
                    com.fenmerex.navi.viewer.team.TeamCreateViewer target) {
                target.onDismiss();
            }

        }, new Monitor() {

            @Override
            public Class<? extends Annotation> annotationType() {
                return getClass();
            }

            @Override
            public int[] value() {
                return new int[]{100098};
            }

            @Override
            public PageMonitor[] page() {
                return new PageMonitor[0];
            }

            @Override
            public int receiveFlag() {
                return 0;
            }

        });
    }

    /**
     * Both listener methods build a ViewFinder over the viewer's content view.
     */
    @DeclareMixin("com.fenmerex.navi.viewer.other.TeamCreateViewer")
    InjectViewListener createInjectViewListener(TeamCreateViewer viewer) {
        return new InjectViewListener() {
            @Override
            public void injectView() {
                ViewFinder finder = new ViewFinder(viewer.getContentView());
            }

            @Override
            public void injectViewToSubViewer() {
                ViewFinder finder = new ViewFinder(viewer.getContentView());
            }
        };
    }
}
