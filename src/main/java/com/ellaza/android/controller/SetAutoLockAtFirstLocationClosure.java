/*
 * Replays a deferred MapController2.setAutoLockAtFirstLocationBody call with the captured
 * controller, boolean setting and join point.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around-advice closure that runs the original body of {@link MapController2#setAutoLockAtFirstLocationBody}.
 */
public class SetAutoLockAtFirstLocationClosure extends AroundClosure {
    public SetAutoLockAtFirstLocationClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // Slots follow a fixed layout: controller at 0, boxed flag at 1 and join point at 2. The
        // flag is unboxed before use.
        Object[] state = this.state;
        MapController2 controller = (MapController2) state[0];
        boolean enabled = Conversions.booleanValue(state[1]);
        org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[2];
        MapController2.setAutoLockAtFirstLocationBody(controller, enabled, joinPoint);
        return null;
    }
}
