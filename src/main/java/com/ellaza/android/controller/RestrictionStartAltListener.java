/*
 * Animation listener used by showPoiRestrictionAnnotationPanel. When the animation starts, it
 * centers the map on the first restriction's point and ignores every other phase.
 */
package com.ellaza.android.controller;

import com.ellaza.android.listener.AnimationEvent;
import com.ellaza.android.mapbarmap.util.listener.Listener;

class RestrictionStartAltListener implements Listener.GenericListener<AnimationEvent> {

    final AnnotationPanelController controller;

    RestrictionStartAltListener(final AnnotationPanelController controller){
        this.controller = controller;
    }

    @Override
    public void onEvent(final AnimationEvent eventInfo) {
        handleRestrictionStartAlt(eventInfo);
    }

    public void handleRestrictionStartAlt(
            final AnimationEvent eventInfo) {
        switch (eventInfo.getEvent()) {
            case START:
                // The list is read when the event fires, so a list replaced since the animation
                // began changes the target.
                MapController2.InstanceHolder.INSTANCE.setMapCenter(controller.restrictions.get(0).pt);
                break;
            default:
                break;
        }
    }

}
