/*
 * AspectJ around-closure behind setFilter: run casts state[1] to int[], unboxes state[2] as the
 * flag, and calls setFilterAction with the controller and join point at indexes 0 and 3.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SetFilterClosure extends AroundClosure {
    public SetFilterClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ElectronEyeController.setFilterAction((ElectronEyeController) state[0], (int[]) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
