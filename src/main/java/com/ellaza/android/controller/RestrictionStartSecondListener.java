/*
 * Animation listener used by showRouteRestrictionAnnotationPanel. When the animation starts, it
 * centers the map on the first restriction's point and ignores every other phase.
 */
package com.ellaza.android.controller;

import com.ellaza.android.listener.AnimationEvent;
import com.ellaza.android.mapbarmap.util.listener.Listener;

class RestrictionStartSecondListener implements Listener.GenericListener<AnimationEvent> {

    final AnnotationPanelController controller;

    RestrictionStartSecondListener(final AnnotationPanelController controller){
        this.controller = controller;
    }

    @Override
    public void onEvent(final AnimationEvent eventInfo) {
        handleRestrictionStartSecond(eventInfo);
    }

    public void handleRestrictionStartSecond(
            final AnimationEvent eventInfo) {
        switch (eventInfo.getEvent()) {
            case START:
                // The target is read from the controller's shared list when the event fires, not
                // when this listener was created.
                MapController2.InstanceHolder.INSTANCE.setMapCenter(controller.restrictions.get(0).pt);
                break;
            default:
                break;
        }
    }

}
