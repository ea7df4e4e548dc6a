/*
 * AspectJ around-closure behind setVanMode, also reached from the controller's constructor: run
 * unboxes the flag at state index 1 and calls setVanModeAction.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SetVanModeClosure extends AroundClosure {
    public SetVanModeClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ElectronEyeController.setVanModeAction((ElectronEyeController) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
