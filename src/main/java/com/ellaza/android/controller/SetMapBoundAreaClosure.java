/*
 * Replays a deferred MapController2.setMapBoundAreaBody call, passing the captured controller,
 * Rect and join point from state slots 0, 1 and 2.
 */
package com.ellaza.android.controller;

import android.graphics.Rect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original body of {@link MapController2#setMapBoundAreaBody}.
 */
public class SetMapBoundAreaClosure extends AroundClosure {
    public SetMapBoundAreaClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MapController2 controller = (MapController2) state[0];
        // The cast forwards the same Rect reference held in state, so the body receives that
        // object rather than a copy.
        android.graphics.Rect rect = (Rect) state[1];
        org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[2];
        MapController2.setMapBoundAreaBody(controller, rect, joinPoint);
        return null;
    }
}
