/*
 * AspectJ around-closure behind setEyeIconShow: run unboxes the flag at state index 1 and passes
 * it, with the controller and join point, to setEyeIconShowAction.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SetEyeIconShowClosure extends AroundClosure {
    public SetEyeIconShowClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ElectronEyeController.setEyeIconShowAction((ElectronEyeController) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
