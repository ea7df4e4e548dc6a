/*
 * Keeps the traffic panel's shown or dismissed state and announces changes through EventManager,
 * with event 100401 on show and 100402 on dismiss. Showing also hides both annotation panels.
 */
package com.ellaza.android.controller;

import com.ellaza.android.mapbarmap.core.EventManager;

/**
 * 交通面板控制器，决定面板的显示与隐藏.<br>
 */
public class TrafficPanelController {
    public static final class TrafficPanelControllerHolder {
        public static final TrafficPanelController INSTANCE = new TrafficPanelController();
    }

    private TrafficPanelEvent panelEvent = TrafficPanelEvent.DISMISS;
    private boolean visible;

    public boolean isPanelShowing() {
        // UPDATE counts as showing as well.
        return panelEvent == TrafficPanelEvent.SHOW || panelEvent == TrafficPanelEvent.UPDATE;
    }

    public void dismiss() {

        // Dismissing an already hidden panel sends nothing, while show notifies on every call.
        if (visible) {
            visible = false;
            panelEvent = TrafficPanelEvent.DISMISS;
            notifyDismiss();
        }
    }

    public void show() {
        visible = true;
        panelEvent = TrafficPanelEvent.SHOW;
        notifyShow();
        AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
        AnnotationPanelController.InstanceHolder.instance.hideTruckAnnotationPanel();
    }

    public void notifyShow() {
        EventManager.getInstance().sendToCycle(100401);
    }

    public void notifyDismiss() {
        EventManager.getInstance().sendToCycle(100402);
    }

    /**
     * 交通面板事件
     */
    public enum TrafficPanelEvent {
        SHOW, DISMISS, UPDATE
    }
}
