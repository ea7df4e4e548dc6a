/*
 * Around-advice closure for changeCarLogo: run reads the controller, icon string and join point
 * from the state array by position and calls changeCarLogoAction, returning null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChangeCarLogoClosure extends AroundClosure {

    public ChangeCarLogoClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NaviController.changeCarLogoAction((NaviController) state[0], ((java.lang.String)state[1]), (JoinPoint) state[2]);
        return null;
    }
}
