/*
 * Closure whose run passes the controller in state[0] and the JoinPoint in state[1] to
 * doStopServer, matching the array stopServer builds; it ignores run's arguments and returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StopServerClosure extends AroundClosure {
    public StopServerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramsClosure) {
        Object[] state = this.state;
        TransportServerController.doStopServer((com.ellaza.android.controller.TransportServerController) state[0],
                                               (JoinPoint) state[1]);
        return null;
    }
}
