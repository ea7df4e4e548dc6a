/*
 * Replays a deferred MapController2.fitWorldAreaToRectBody call, passing two captured Rect values
 * between the controller and the join point.
 */
package com.ellaza.android.controller;

import android.graphics.Rect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original body of {@link MapController2#fitWorldAreaToRectBody}.
 */
public class FitWorldAreaToRectClosure extends AroundClosure {
    public FitWorldAreaToRectClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MapController2 controller = (MapController2) state[0];
        // Both Rect slots have the same type, so swapping state[1] and state[2] would not fail a
        // cast and would silently reverse the body's two arguments.
        android.graphics.Rect first = (Rect) state[1];
        android.graphics.Rect second = (Rect) state[2];
        org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[3];
        MapController2.fitWorldAreaToRectBody(controller, first, second, joinPoint);
        return null;
    }
}
