/*
 * AspectJ around-closure behind clearSpeedingWarningCount: run rebuilds the controller and join
 * point from state indexes 0 and 1 and calls clearSpeedingWarningCountAction, returning null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClearSpeedingWarningCountClosure extends AroundClosure {
    public ClearSpeedingWarningCountClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ElectronEyeController.clearSpeedingWarningCountAction((ElectronEyeController) state[0], (JoinPoint) state[1]);
        return null;
    }
}
