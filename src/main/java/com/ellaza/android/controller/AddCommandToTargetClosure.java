package com.ellaza.android.controller;

import com.ellaza.android.bean.transport.ACommand;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs TransportServerController.doAddCommandToTarget with state {controller, ACommand, JoinPoint};
 * returns null because the method is void.
 */
public class AddCommandToTargetClosure extends AroundClosure {
    public AddCommandToTargetClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TransportServerController.doAddCommandToTarget((TransportServerController) state[0],
                (ACommand) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
