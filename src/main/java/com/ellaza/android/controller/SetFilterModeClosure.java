/*
 * AspectJ around-closure behind setFilterMode: run unboxes the int mode at state index 1 with
 * Conversions.intValue and calls setFilterModeAction with the controller and join point.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SetFilterModeClosure extends AroundClosure {
    public SetFilterModeClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ElectronEyeController.setFilterModeAction((ElectronEyeController) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
