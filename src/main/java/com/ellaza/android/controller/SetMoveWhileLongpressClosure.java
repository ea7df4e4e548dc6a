/*
 * Replays a deferred MapController2.setMoveWhileLongpressBody call with the captured controller,
 * boolean setting and join point.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around-advice closure that runs the original body of {@link MapController2#setMoveWhileLongpressBody}.
 */
public class SetMoveWhileLongpressClosure extends AroundClosure {
    public SetMoveWhileLongpressClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The arguments handed to run are not read, so the body always gets the values stored in
        // state when the closure was built.
        Object[] state = this.state;
        MapController2 controller = (MapController2) state[0];
        boolean enabled = Conversions.booleanValue(state[1]);
        org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[2];
        MapController2.setMoveWhileLongpressBody(controller, enabled, joinPoint);
        return null;
    }
}
