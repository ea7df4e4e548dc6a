/*
 * Animation listener used by showTruckAnnotationPanel. When the animation starts, it centers the
 * map on the first restriction's point and ignores every other phase.
 */
package com.ellaza.android.controller;

import com.ellaza.android.listener.AnimationEvent;
import com.ellaza.android.mapbarmap.util.listener.Listener;

class RestrictionStartListener implements Listener.GenericListener<AnimationEvent> {

    final AnnotationPanelController controller;

    RestrictionStartListener(final AnnotationPanelController controller){
        this.controller = controller;
    }

    @Override
    public void onEvent(final AnimationEvent eventInfo) {
        handleRestrictionStart(eventInfo);
    }

    public void handleRestrictionStart(final AnimationEvent eventInfo) {
        switch (eventInfo.getEvent()) {
            case START:
                // The first element is read when the event fires, so the list must still be
                // non-empty by then.
                MapController2.InstanceHolder.INSTANCE.setMapCenter(controller.restrictions.get(0).pt);
                break;
            default:
                break;
        }
    }

}
