/*
 * AspectJ around-closure behind enableVoice: run unboxes the flag at state index 1 with
 * Conversions.booleanValue and calls enableVoiceAction with the controller and join point beside
 * it.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class EnableVoiceClosure extends AroundClosure {
    public EnableVoiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ElectronEyeController.enableVoiceAction((ElectronEyeController) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
