package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs StarMapController.resetGpsInfo with state {controller, JoinPoint};
 * returns null because the method is void.
 */
public class InitGpsStarMapInfoClosure extends AroundClosure {
    public InitGpsStarMapInfoClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        StarMapController.resetGpsInfo((StarMapController) state[0], (JoinPoint) state[1]);
        return null;
    }
}
