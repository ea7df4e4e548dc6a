/*
 * Closure whose run calls doClientSayBye with controller, client token and JoinPoint taken from
 * state[0], state[1] and state[2], matching the array clientSayBye builds; it returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClientSayByeClosure extends AroundClosure {
    public ClientSayByeClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramsClosure) {
        Object[] state = this.state;
        TransportServerController.doClientSayBye((com.ellaza.android.controller.TransportServerController) state[0],
                                                 (java.lang.String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
