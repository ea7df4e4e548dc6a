/*
 * Closure whose run passes the controller in state[0] and the JoinPoint in state[1] to
 * doClearTargetClientStatus, matching the array clearTargetClientConnectedStatus builds; it
 * ignores run's arguments and returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClearTargetStatusClosure extends AroundClosure {
    public ClearTargetStatusClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramsClosure) {
        Object[] state = this.state;
        TransportServerController.doClearTargetClientStatus((com.ellaza.android.controller.TransportServerController) state[0],
                                                           (JoinPoint) state[1]);
        return null;
    }
}
