/*
 * Closure whose run passes the controller in state[0] and the JoinPoint in state[1] to
 * doClearDisconnectedDeviceStatus, the same order clearDisconnectedDeviceStatus packs them in; it
 * ignores run's arguments and returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClearDisconnectedDeviceClosure extends AroundClosure {
    public ClearDisconnectedDeviceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramsClosure) {
        Object[] state = this.state;
        TransportServerController.doClearDisconnectedDeviceStatus((com.ellaza.android.controller.TransportServerController) state[0],
                                                                  (JoinPoint) state[1]);
        return null;
    }
}
