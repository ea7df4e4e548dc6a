package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs TruckOnRoutePanelController.doShow with state {controller, JoinPoint};
 * returns null because the method is void.
 */
public class ShowTruckOnRoutePanelClosure extends AroundClosure {
    public ShowTruckOnRoutePanelClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TruckOnRoutePanelController.doShow((TruckOnRoutePanelController) state[0], (JoinPoint) state[1]);
        return null;
    }
}
