/*
 * Replays a deferred MapController2.setMapCenterBody call, passing the captured controller, Point
 * and join point from state slots 0, 1 and 2.
 */
package com.ellaza.android.controller;

import android.graphics.Point;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original body of {@link MapController2#setMapCenterBody}.
 */
public class SetMapCenterClosure extends AroundClosure {
    public SetMapCenterClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MapController2 controller = (MapController2) state[0];
        // The Point reference from state is forwarded directly, and run neither copies nor checks
        // it, so null passes through.
        android.graphics.Point point = (Point) state[1];
        org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[2];
        MapController2.setMapCenterBody(controller, point, joinPoint);
        return null;
    }
}
