package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs TransportServerController.doSetTargetClientToken with state {controller, String, JoinPoint};
 * returns null because the method is void.
 */
public class SetTargetClientTokenClosure extends AroundClosure {
    public SetTargetClientTokenClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TransportServerController.doSetTargetClientToken((TransportServerController) state[0],
                (String) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
