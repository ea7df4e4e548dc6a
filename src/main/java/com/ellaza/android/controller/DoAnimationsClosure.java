/*
 * Replays a deferred MapController2.doAnimationsBody call, passing the captured controller,
 * GenericListener and join point in that order.
 */
package com.ellaza.android.controller;

import com.ellaza.android.mapbarmap.util.listener.Listener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original body of {@link MapController2#doAnimationsBody}.
 */
public class DoAnimationsClosure extends AroundClosure {
    public DoAnimationsClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // State must be laid out as controller at 0, listener at 1 and join point at 2, and
        // mismatched types fail with a ClassCastException on these casts.
        Object[] state = this.state;
        MapController2 controller = (MapController2) state[0];
        com.ellaza.android.mapbarmap.util.listener.Listener.GenericListener listener = (Listener.GenericListener) state[1];
        org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[2];
        MapController2.doAnimationsBody(controller, listener, joinPoint);
        return null;
    }
}
