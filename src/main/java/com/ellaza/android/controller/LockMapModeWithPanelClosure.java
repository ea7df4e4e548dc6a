/*
 * Replays a deferred MapController2.lockMapModeWithPanelBody call with the captured controller,
 * lock mode, panel flag and join point, read from state slots 0 through 3.
 */
package com.ellaza.android.controller;

import com.ellaza.android.manager.LockMapMode;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around-advice closure that runs the original body of {@link MapController2#lockMapModeWithPanelBody}.
 */
public class LockMapModeWithPanelClosure extends AroundClosure {
    public LockMapModeWithPanelClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MapController2 controller = (MapController2) state[0];
        com.ellaza.android.manager.LockMapMode lockMapMode = (LockMapMode) state[1];
        // The flag sits boxed at state[2], and Conversions.booleanValue turns it back into a
        // primitive before it goes to the body.
        boolean enabled = Conversions.booleanValue(state[2]);
        org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[3];
        MapController2.lockMapModeWithPanelBody(controller, lockMapMode, enabled, joinPoint);
        return null;
    }
}
