package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around-advice closure that runs the original body of {@link MapController2#zoomInBody}, or of
 * {@link MapControlAspect#zoomInAction} when the target is a MapControlAspect.
 */
public class ZoomInClosure extends AroundClosure {
    public ZoomInClosure(Object[] state) {
        super(state);
    }

    /**
     * The flag is taken from captured state, so args passed to run cannot change it.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        if (state[0] instanceof MapControlAspect) {
            // Calls zoomInAction with the captured target and JoinPoint, then hands null back to
            // proceed.
            MapControlAspect.zoomInAction((MapControlAspect) state[0], (JoinPoint) state[1]);
            return null;
        }
        MapController2 controller = (MapController2) state[0];
        // Null reads as false.
        boolean enabled = Conversions.booleanValue(state[1]);
        org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[2];
        MapController2.zoomInBody(controller, enabled, joinPoint);
        return null;
    }
}
