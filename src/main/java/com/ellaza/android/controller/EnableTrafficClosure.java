/*
 * Replays a deferred MapController2.enableTrafficBody call with the captured controller, traffic
 * flag and join point.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around-advice closure that runs the original body of {@link MapController2#enableTrafficBody}.
 */
public class EnableTrafficClosure extends AroundClosure {
    public EnableTrafficClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MapController2 controller = (MapController2) state[0];
        // The flag is stored boxed in the Object array, so Conversions.booleanValue unwraps it
        // back to a primitive before the call.
        boolean enabled = Conversions.booleanValue(state[1]);
        org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[2];
        MapController2.enableTrafficBody(controller, enabled, joinPoint);
        return null;
    }
}
