/*
 * Around-advice closure for changeCarLogoTemporary: run reads the controller, icon string and join
 * point from the state array by position and calls changeCarLogoTemporaryAction.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChangeCarLogoTemporaryClosure extends AroundClosure {

    public ChangeCarLogoTemporaryClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NaviController.changeCarLogoTemporaryAction((NaviController) state[0], ((java.lang.String)state[1]), (JoinPoint) state[2]);
        return null;
    }
}
