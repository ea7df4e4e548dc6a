/*
 * AspectJ around-closure behind start: run casts state[0] and state[1] to controller and join
 * point and calls startAction, always returning null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StartClosure extends AroundClosure {
    public StartClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ElectronEyeController.startAction((ElectronEyeController) state[0], (JoinPoint) state[1]);
        return null;
    }
}
