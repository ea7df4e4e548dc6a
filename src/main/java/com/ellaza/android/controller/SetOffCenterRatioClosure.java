/*
 * Replays a deferred MapController2.setOffCenterRatioBody call with the captured controller, two
 * float values and the join point.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around-advice closure that runs the original body of {@link MapController2#setOffCenterRatioBody}.
 */
public class SetOffCenterRatioClosure extends AroundClosure {
    public SetOffCenterRatioClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MapController2 controller = (MapController2) state[0];
        // Both floats are boxed in slots 1 and 2 and unwrapped in that order, so swapping the
        // slots would swap the body's two arguments without any error.
        float first = Conversions.floatValue(state[1]);
        float second = Conversions.floatValue(state[2]);
        org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[3];
        MapController2.setOffCenterRatioBody(controller, first, second, joinPoint);
        return null;
    }
}
