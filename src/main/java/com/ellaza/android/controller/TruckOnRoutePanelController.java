/*
 * Controls whether the truck on-route panel is shown. The public show, hide and send methods each
 * build a join point and hand a closure to ControllerAspect, which, per their comments, runs
 * doShow, doHide or doSendEvent. panelEvent holds the state. Show and hide act only on an actual
 * change and then send event 100310 through the woven sendTruckOnRouteEvent; showing also hides
 * the annotation panel. A map click listener registered at construction hides the panel.
 */
package com.ellaza.android.controller;

import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.listener.MapClickEventInfo;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 货车沿途面板控制器
 */
@ControllerProxy
public class TruckOnRoutePanelController {
    /**
     * A map click whose info reports isClicked hides the panel; other click events leave it
     * unchanged.
     */
    private Listener.GenericListener<MapClickEventInfo> panelListener = new Listener.GenericListener() {
        @Override
        public void onEvent(BaseEventInfo eventInfo) {
            onPanelEvent((MapClickEventInfo) eventInfo);
        }

        public void onPanelEvent(MapClickEventInfo eventInfo) {
            if (eventInfo.isClicked()) {
                hideTruckOnRoutePanel();
            }
        }
    };

    /**
     * Starts at DISMISS, so a hide before any show sends nothing.
     */
    private TruckOnRoutePanelEvent panelEvent = TruckOnRoutePanelEvent.DISMISS;

    private TruckOnRoutePanelController() {
        // mapManager is declared below, but field initializers run before this body, so it is
        // already set here.
        mapManager.addMapClickListener(panelListener);
    }

    private MapManager mapManager = MapManager.getInstance();

    /**
     * INSTANCE is built when the holder is first used, and that is also when the click listener is
     * registered.
     */
    public static final class TruckOnRoutePanelControllerHolder {
        public static final TruckOnRoutePanelController INSTANCE =
                new TruckOnRoutePanelController();
    }

    /**
     * 货车沿途面板事件
     *
     */
    public enum TruckOnRoutePanelEvent {
        SHOW, DISMISS
    }

    /**
     * Static descriptors for the three woven methods, created once by the static block. Each call
     * wraps one of them into a runtime JoinPoint with this as both the executing object and the
     * target.
     */
    private static JoinPoint.StaticPart hideTruckOnRoutePanelJoinPoint = null;

    private static JoinPoint.StaticPart showTruckOnRoutePanelJoinPoint = null;

    private static JoinPoint.StaticPart sendTruckOnRouteEventJoinPoint = null;

    private static void _initJoinPoints() {
        Factory factory = new Factory("TruckOnRoutePanelController.java",
                TruckOnRoutePanelController.class);
        hideTruckOnRoutePanelJoinPoint = factory
                .makeSJP("method-execution", (factory.makeMethodSig("1",
                                "hideTruckOnRoutePanel", "com.ellaza.android.controller.TruckOnRoutePanelController", "", "",
                                "", "void")),
                        49);
        showTruckOnRoutePanelJoinPoint = factory
                .makeSJP("method-execution", (factory.makeMethodSig("1",
                                "showTruckOnRoutePanel", "com.ellaza.android.controller.TruckOnRoutePanelController", "", "",
                                "", "void")),
                        59);
        sendTruckOnRouteEventJoinPoint = factory
                .makeSJP("method-execution", (factory.makeMethodSig("1",
                                "sendTruckOnRouteEvent", "com.ellaza.android.controller.TruckOnRoutePanelController", "", "",
                                "", "void")),
                        72);
    }

    static {
        _initJoinPoints();
    }

    static final void doHide(TruckOnRoutePanelController TruckOnRoutePanelController,
            JoinPoint thisJoinPoint) {
        // The check comes before the assignment, so repeated hides send only one event.
        if (TruckOnRoutePanelController.panelEvent != TruckOnRoutePanelEvent.DISMISS) {
            TruckOnRoutePanelController.panelEvent = TruckOnRoutePanelEvent.DISMISS;
            TruckOnRoutePanelController.sendTruckOnRouteEvent();
        }
    }

    // 经 ControllerAspect 织入后执行 doHide
    public void hideTruckOnRoutePanel() {
        try {
            JoinPoint joinPoint = Factory.makeJP(hideTruckOnRoutePanelJoinPoint, this, this);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] args = {this, joinPoint};
            aspect.weaveJoinPoint(new HideTruckOnRoutePanelClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void doShow(TruckOnRoutePanelController TruckOnRoutePanelController,
            JoinPoint thisJoinPoint) {
        if (TruckOnRoutePanelController.panelEvent != TruckOnRoutePanelEvent.SHOW) {
            // The state is set before the event is sent, so isShowing already returns true when
            // 100310 goes out. The annotation panel is hidden afterwards, and only on an actual
            // change.
            TruckOnRoutePanelController.panelEvent = TruckOnRoutePanelEvent.SHOW;
            TruckOnRoutePanelController.sendTruckOnRouteEvent();
            AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
        }
    }

    // 经 ControllerAspect 织入后执行 doShow
    public void showTruckOnRoutePanel() {
        try {
            JoinPoint joinPoint = Factory.makeJP(showTruckOnRoutePanelJoinPoint, this, this);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] args = {this, joinPoint};
            aspect.weaveJoinPoint(new ShowTruckOnRoutePanelClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void doSendEvent(TruckOnRoutePanelController TruckOnRoutePanelController,
            JoinPoint thisJoinPoint) {
        // The same id is sent for both show and hide; the new state is held only in panelEvent.
        EventManager.getInstance().sendToCycle(100310);
    }

    // 经 ControllerAspect 织入后执行 doSendEvent
    public void sendTruckOnRouteEvent() {
        try {
            JoinPoint joinPoint = Factory.makeJP(sendTruckOnRouteEventJoinPoint, this, this);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] args = {this, joinPoint};
            aspect.weaveJoinPoint(new SendTruckOnRouteEventClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public boolean isShowing() {
        return panelEvent == TruckOnRoutePanelEvent.SHOW;
    }

    // 不经声明地重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable leave undeclared, and the return type lets callers
        // write throw rethrow(...).
        throw (T) thrown;
    }
}
