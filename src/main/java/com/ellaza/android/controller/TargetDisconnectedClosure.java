/*
 * Closure whose run passes the controller in state[0] and the JoinPoint in state[1] to
 * doTargetClientDisconnected, matching the array targetClientDisconnected builds; it ignores run's
 * arguments and returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TargetDisconnectedClosure extends AroundClosure {
    public TargetDisconnectedClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramsClosure) {
        Object[] state = this.state;
        TransportServerController.doTargetClientDisconnected((com.ellaza.android.controller.TransportServerController) state[0],
                                                             (JoinPoint) state[1]);
        return null;
    }
}
