/*
 * AspectJ around-closure behind exit: run casts state[0] and state[1] back to controller and join
 * point and calls exitAction; the args parameter is unused.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExitClosure extends AroundClosure {
    public ExitClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ElectronEyeController.exitAction((ElectronEyeController) state[0], (JoinPoint) state[1]);
        return null;
    }
}
