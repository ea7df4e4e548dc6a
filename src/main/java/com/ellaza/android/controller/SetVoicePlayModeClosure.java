package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * state is controller, boxed int type, then join point. The indexes must match the array built in
 * setVoicePlayMode.
 */
public class SetVoicePlayModeClosure extends AroundClosure {

    public SetVoicePlayModeClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NaviController.setVoicePlayModeAction((NaviController) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
