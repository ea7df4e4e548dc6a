/*
 * Replays a deferred MapController2.trashBody call using the controller at state[0] and the join
 * point at state[1].
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original body of {@link MapController2#trashBody}.
 */
public class TrashClosure extends AroundClosure {
    public TrashClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MapController2 controller = (MapController2) state[0];
        org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[1];
        MapController2.trashBody(controller, joinPoint);
        // run returns null, giving the proceeding code no value back.
        return null;
    }
}
