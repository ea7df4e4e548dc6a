package com.ellaza.android.controller;

import java.util.Vector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs IllegalInfoController.doSetIllegalPoiList with state {controller, Vector, JoinPoint};
 * returns null because the method is void.
 */
public class SetIllegalPoiListClosure extends AroundClosure {
    public SetIllegalPoiListClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        IllegalInfoController.doSetIllegalPoiList((IllegalInfoController) state[0],
                (Vector) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
