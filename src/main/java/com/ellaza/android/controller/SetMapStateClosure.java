/*
 * Replays a deferred MapController2.setMapStateBody call, passing the captured controller,
 * MapState and join point from state slots 0, 1 and 2.
 */
package com.ellaza.android.controller;

import com.ellaza.map.MapState;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original body of {@link MapController2#setMapStateBody}.
 */
public class SetMapStateClosure extends AroundClosure {
    public SetMapStateClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MapController2 controller = (MapController2) state[0];
        com.ellaza.map.MapState mapState = (MapState) state[1];
        org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[2];
        // run returns null after the body finishes, so proceed yields no value.
        MapController2.setMapStateBody(controller, mapState, joinPoint);
        return null;
    }
}
