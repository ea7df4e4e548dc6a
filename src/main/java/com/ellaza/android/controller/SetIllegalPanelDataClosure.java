package com.ellaza.android.controller;

import com.ellaza.android.query.bean.Poi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs IllegalInfoController.doSetIllegalPanelData with state {controller, Poi, JoinPoint};
 * returns null because the method is void.
 */
public class SetIllegalPanelDataClosure extends AroundClosure {
    public SetIllegalPanelDataClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        IllegalInfoController.doSetIllegalPanelData((IllegalInfoController) state[0],
                (Poi) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
