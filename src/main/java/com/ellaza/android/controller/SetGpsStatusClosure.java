package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs StarMapController.updateGpsStatus with state {controller, JoinPoint};
 * returns null because the method is void.
 */
public class SetGpsStatusClosure extends AroundClosure {
    public SetGpsStatusClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        StarMapController.updateGpsStatus((StarMapController) state[0], (JoinPoint) state[1]);
        return null;
    }
}
