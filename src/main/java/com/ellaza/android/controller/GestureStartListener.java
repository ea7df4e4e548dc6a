/*
 * Animation listener that centers the map on a fixed point when the animation starts and ignores
 * every other phase. MapController2 here is the class in this same package.
 */
package com.ellaza.android.controller;

import android.graphics.Point;

import com.ellaza.android.listener.AnimationEvent;
import com.ellaza.android.mapbarmap.util.listener.Listener;

class GestureStartListener implements Listener.GenericListener<AnimationEvent> {

    final AnnotationPanelController controller;
    final Point point;

    GestureStartListener(final AnnotationPanelController controller, final Point point){
        this.controller = controller;
        this.point = point;
    }

    @Override
    public void onEvent(final AnimationEvent eventInfo) {
        handleStartGesture(eventInfo);
    }

    public void handleStartGesture(final AnimationEvent eventInfo) {
        switch (eventInfo.getEvent()) {
            case START:
                // The point was captured when the listener was created, so later clicks do not
                // change this target.
                MapController2.InstanceHolder.INSTANCE.setMapCenter(point);
                break;
            default:
                break;
        }
    }

}
