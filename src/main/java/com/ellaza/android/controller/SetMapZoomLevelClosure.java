/*
 * Replays a deferred MapController2.setMapZoomLevelBody call with the captured controller, float
 * level and join point.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around-advice closure that runs the original body of {@link MapController2#setMapZoomLevelBody}.
 */
public class SetMapZoomLevelClosure extends AroundClosure {
    public SetMapZoomLevelClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MapController2 controller = (MapController2) state[0];
        // state[1] holds the level boxed, and Conversions.floatValue unwraps it into the primitive
        // that the body's signature needs.
        float value = Conversions.floatValue(state[1]);
        org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[2];
        MapController2.setMapZoomLevelBody(controller, value, joinPoint);
        return null;
    }
}
