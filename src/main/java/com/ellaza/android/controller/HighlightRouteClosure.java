/*
 * Replays a deferred MapController2.highlightRouteBody call using the controller captured in
 * state[0] and the join point in state[1].
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original body of {@link MapController2#highlightRouteBody}.
 */
public class HighlightRouteClosure extends AroundClosure {
    public HighlightRouteClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // Only two slots are read, and a shorter state array throws
        // ArrayIndexOutOfBoundsException.
        Object[] state = this.state;
        MapController2 controller = (MapController2) state[0];
        org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[1];
        MapController2.highlightRouteBody(controller, joinPoint);
        return null;
    }
}
