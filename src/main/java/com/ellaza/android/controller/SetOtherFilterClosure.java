/*
 * AspectJ around-closure behind setOtherFilter: run unboxes the boolean at state index 1 and calls
 * setOtherFilterAction with the controller at index 0 and the join point at index 2.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SetOtherFilterClosure extends AroundClosure {
    public SetOtherFilterClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ElectronEyeController.setOtherFilterAction((ElectronEyeController) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
