/*
 * Replays a deferred call to MapController2.compassSwitchBody, taking the controller from state[0]
 * and the join point from state[1].
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original body of {@link MapController2#compassSwitchBody}.
 */
public class CompassSwitchClosure extends AroundClosure {
    public CompassSwitchClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The args given to run are ignored, so only the values captured in state reach the body.
        Object[] state = this.state;
        MapController2 controller = (MapController2) state[0];
        org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[1];
        MapController2.compassSwitchBody(controller, joinPoint);
        return null;
    }
}
