/*
 * Replays a deferred MapController2.openAllRegulationLayerBody call with the captured controller,
 * on/off flag and join point.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around-advice closure that runs the original body of {@link MapController2#openAllRegulationLayerBody}.
 */
public class OpenAllRegulationLayerClosure extends AroundClosure {
    public OpenAllRegulationLayerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MapController2 controller = (MapController2) state[0];
        // The flag is boxed in the state array, so it is unwrapped with Conversions.booleanValue
        // before the static body is called.
        boolean enabled = Conversions.booleanValue(state[1]);
        org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[2];
        MapController2.openAllRegulationLayerBody(controller, enabled, joinPoint);
        return null;
    }
}
