/*
 * Around-advice closure for init: run reads the controller and join point from a two-slot state
 * array and calls initAction, returning null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InitClosure2 extends AroundClosure {

    public InitClosure2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NaviController.initAction((NaviController) state[0], (JoinPoint) state[1]);
        return null;
    }
}
