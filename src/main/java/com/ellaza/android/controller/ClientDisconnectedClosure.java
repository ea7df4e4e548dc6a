/*
 * Closure whose run calls doClientDisconnected with controller, client token and JoinPoint taken
 * from state[0], state[1] and state[2], the order clientDisconnected packs them in; it returns
 * null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClientDisconnectedClosure extends AroundClosure {
    public ClientDisconnectedClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramsClosure) {
        Object[] state = this.state;
        TransportServerController.doClientDisconnected((com.ellaza.android.controller.TransportServerController) state[0],
                                                       (java.lang.String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
