/*
 * AspectJ around-closure behind setOtherFilterWarning: run unboxes the flag at state index 1 and
 * calls setOtherFilterWarningAction, passing the controller and join point from indexes 0 and 2.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SetOtherFilterWarningClosure extends AroundClosure {
    public SetOtherFilterWarningClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ElectronEyeController.setOtherFilterWarningAction((ElectronEyeController) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
