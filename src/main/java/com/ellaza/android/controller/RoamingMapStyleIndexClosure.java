package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Runs RoamingMapStyleController.applyStyleIndex with state {controller, int, JoinPoint};
 * returns null because the method is void.
 */
public class RoamingMapStyleIndexClosure extends AroundClosure {
    public RoamingMapStyleIndexClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RoamingMapStyleController.applyStyleIndex((RoamingMapStyleController) state[0],
                Conversions.intValue(state[1]),
                (JoinPoint) state[2]);
        return null;
    }
}
