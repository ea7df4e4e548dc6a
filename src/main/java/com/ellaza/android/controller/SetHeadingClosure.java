/*
 * Replays a deferred MapController2.setHeadingBody call with the captured controller, float value
 * and join point.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around-advice closure that runs the original body of {@link MapController2#setHeadingBody}.
 */
public class SetHeadingClosure extends AroundClosure {
    public SetHeadingClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MapController2 controller = (MapController2) state[0];
        // The float is stored boxed among the Object state slots, so Conversions.floatValue
        // converts it back before the call.
        float value = Conversions.floatValue(state[1]);
        org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[2];
        MapController2.setHeadingBody(controller, value, joinPoint);
        return null;
    }
}
