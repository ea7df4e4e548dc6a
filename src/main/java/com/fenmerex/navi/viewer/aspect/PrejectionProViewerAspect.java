/*
 * Hooks the end of each PrejectionProViewer construction and registers three event receivers with
 * the shared EventManager, each bound to the new viewer. Id 100091 calls onDismiss, ids 100098 and
 * 100090 call refreshGuide, and id 100095 calls refreshRoute. Each registration pairs a
 * ViewerEventReceiver, whose doInvoke casts its argument back to PrejectionViewer, with an inline
 * Monitor whose value() lists the ids that reach it. In all three Monitors page() returns an empty
 * array and receiveFlag() returns 0.
 */
package com.fenmerex.navi.viewer.aspect;

import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.PageMonitor;
import com.ellaza.android.mapbarmap.core.BasicManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.listener.ViewerEventReceiver;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class PrejectionProViewerAspect {
    
    private static final BasicManager basicManager = BasicManager.getInstance();
    
    /**
     * Process-wide EventManager singleton, fetched once when the class loads; every receiver built
     * below is stored in it.
     */
    private static final EventManager eventManager = EventManager.getInstance();

    /**
     * Runs after a PrejectionProViewer constructor has completed, so point.getThis() is the
     * finished viewer that the receivers are bound to.
     */
    @After("initialization(com.fenmerex.navi.viewer.route.PrejectionProViewer.new(..))")
    public void onPrejectionViewerCreated(JoinPoint point) {
        PrejectionViewer mViewer = (PrejectionViewer) point.getThis();
        // Each storeMonitorEvent call pairs exactly one receiver with one Monitor; the three are
        // stored in the order dismiss, guide refresh, route refresh.
        eventManager.storeMonitorEvent(new ViewerEventReceiver(
                (PrejectionViewer) point.getThis()) {
            @Override
            protected void doInvoke(Object t) {
                // The cast assumes whatever is passed to doInvoke is a PrejectionViewer; any other
                // type throws ClassCastException here.
                onEvent((PrejectionViewer) t);
            }

            protected void onEvent(PrejectionViewer t) {
                t.onDismiss();
            }
        }, new Monitor() {
            @Override
            public Class<? extends Annotation> annotationType() {
                return this.getClass();
            }

            @Override
            public int[] value() {
                return new int[] {
                        100091
                };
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
        // Two ids share this one receiver, so either event refreshes the guide on the same viewer.
        eventManager.storeMonitorEvent(new ViewerEventReceiver(
                (PrejectionViewer) point.getThis()) {
            @Override
            protected void doInvoke(Object t) {
                onEvent((PrejectionViewer) t);
            }

            protected void onEvent(PrejectionViewer t) {
                t.refreshGuide();
            }
        }, new Monitor() {
            @Override
            public Class<? extends Annotation> annotationType() {
                return this.getClass();
            }

            @Override
            public int[] value() {
                return new int[] {
                        100098,
                        100090
                };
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
        // Only one id is listed, so only that event refreshes the route.
        eventManager.storeMonitorEvent(new ViewerEventReceiver(
                (PrejectionViewer) point.getThis()) {
            @Override
            protected void doInvoke(Object t) {
                onEvent((PrejectionViewer) t);
            }

            protected void onEvent(PrejectionViewer t) {
                t.refreshRoute();
            }
        }, new Monitor() {
            @Override
            public Class<? extends Annotation> annotationType() {
                return this.getClass();
            }

            @Override
            public int[] value() {
                return new int[] {
                        100095
                };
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

}
