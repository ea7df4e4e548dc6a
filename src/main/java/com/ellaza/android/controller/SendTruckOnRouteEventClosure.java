package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs TruckOnRoutePanelController.doSendEvent with state {controller, JoinPoint};
 * returns null because the method is void.
 */
public class SendTruckOnRouteEventClosure extends AroundClosure {
    public SendTruckOnRouteEventClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TruckOnRoutePanelController.doSendEvent((TruckOnRoutePanelController) state[0], (JoinPoint) state[1]);
        return null;
    }
}
