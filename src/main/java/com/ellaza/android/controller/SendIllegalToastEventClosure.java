package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Runs IllegalInfoController.doSendIllegalToastEvent with state {controller, int, JoinPoint};
 * returns null because the method is void.
 */
public class SendIllegalToastEventClosure extends AroundClosure {
    public SendIllegalToastEventClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        IllegalInfoController.doSendIllegalToastEvent((IllegalInfoController) state[0],
                Conversions.intValue(state[1]),
                (JoinPoint) state[2]);
        return null;
    }
}
