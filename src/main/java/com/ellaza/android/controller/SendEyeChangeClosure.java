/*
 * AspectJ around-closure behind sendEyeChange: run casts its two state entries back to controller
 * and join point and calls sendEyeChangeAction, which posts the change event.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SendEyeChangeClosure extends AroundClosure {
    public SendEyeChangeClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ElectronEyeController.sendEyeChangeAction((ElectronEyeController) state[0], (JoinPoint) state[1]);
        return null;
    }
}
