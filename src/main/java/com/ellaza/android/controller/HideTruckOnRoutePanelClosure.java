package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs TruckOnRoutePanelController.doHide with state {controller, JoinPoint};
 * returns null because the method is void.
 */
public class HideTruckOnRoutePanelClosure extends AroundClosure {
    public HideTruckOnRoutePanelClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TruckOnRoutePanelController.doHide((TruckOnRoutePanelController) state[0], (JoinPoint) state[1]);
        return null;
    }
}
