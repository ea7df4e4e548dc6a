/*
 * Closure whose run calls doOpenDisconnectMonitor with controller, client token and JoinPoint from
 * state[0], state[1] and state[2], the order openDisconnectMonitor packs them in; it ignores run's
 * arguments and returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenDisconnectMonitorClosure extends AroundClosure {
    public OpenDisconnectMonitorClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramsClosure) {
        Object[] state = this.state;
        TransportServerController.doOpenDisconnectMonitor((com.ellaza.android.controller.TransportServerController) state[0],
                                                          (java.lang.String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
