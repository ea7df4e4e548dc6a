/*
 * AspectJ around-closure behind clearAllUser: run casts state[0] to the controller and state[1] to
 * the join point, calls clearAllUserAction and returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClearAllUserClosure extends AroundClosure {
    public ClearAllUserClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ElectronEyeController.clearAllUserAction((ElectronEyeController) state[0], (JoinPoint) state[1]);
        return null;
    }
}
