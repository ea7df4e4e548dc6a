/*
 * Replays a deferred MapController2.fitWorldAreaBody call, taking the controller, the Rect to fit
 * and the join point from state slots 0, 1 and 2.
 */
package com.ellaza.android.controller;

import android.graphics.Rect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original body of {@link MapController2#fitWorldAreaBody}.
 */
public class FitWorldAreaClosure extends AroundClosure {
    public FitWorldAreaClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MapController2 controller = (MapController2) state[0];
        // A null state[1] passes this cast and reaches the body as a null Rect.
        android.graphics.Rect rect = (Rect) state[1];
        org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[2];
        MapController2.fitWorldAreaBody(controller, rect, joinPoint);
        return null;
    }
}
