/*
 * Replays a deferred MapController2.resetMapBody call using the controller at state[0] and the
 * join point at state[1].
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original body of {@link MapController2#resetMapBody}.
 */
public class ResetMapClosure extends AroundClosure {
    public ResetMapClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MapController2 controller = (MapController2) state[0];
        org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[1];
        MapController2.resetMapBody(controller, joinPoint);
        // run always returns null, so the code that proceeds gets no result from this path.
        return null;
    }
}
