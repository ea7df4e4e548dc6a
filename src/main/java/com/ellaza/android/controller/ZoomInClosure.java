package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around-advice closure that runs the original body of {@link MapController2#zoomInBody}.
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
        MapController2 controller = (MapController2) state[0];
        // Null reads as false.
        boolean enabled = Conversions.booleanValue(state[1]);
        org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[2];
        MapController2.zoomInBody(controller, enabled, joinPoint);
        return null;
    }
}
