/*
 * Replays a deferred MapController2.lockMapModeBody call, supplying the controller, the
 * LockMapMode value and the join point captured when the closure was built.
 */
package com.ellaza.android.controller;

import com.ellaza.android.manager.LockMapMode;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original body of {@link MapController2#lockMapModeBody}.
 */
public class LockMapModeClosure extends AroundClosure {
    public LockMapModeClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MapController2 controller = (MapController2) state[0];
        // The mode is passed through unchecked, so a null reaches the body unchanged.
        com.ellaza.android.manager.LockMapMode lockMapMode = (LockMapMode) state[1];
        org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[2];
        MapController2.lockMapModeBody(controller, lockMapMode, joinPoint);
        return null;
    }
}
