/*
 * Replays a deferred call to MapController2.disableCompass3DBody with the controller held in
 * state[0] and the join point in state[1].
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original body of {@link MapController2#disableCompass3DBody}.
 */
public class DisableCompass3DClosure extends AroundClosure {
    public DisableCompass3DClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MapController2 controller = (MapController2) state[0];
        org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[1];
        MapController2.disableCompass3DBody(controller, joinPoint);
        // Always returns null, so a proceed call gets no value back.
        return null;
    }
}
