/*
 * Around-advice closure for enableNaviWalkVoice: run reads the controller and join point from a
 * two-slot state array and calls enableNaviWalkVoiceAction.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EnableNaviWalkVoiceClosure extends AroundClosure {

    public EnableNaviWalkVoiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NaviController.enableNaviWalkVoiceAction((NaviController) state[0], (JoinPoint) state[1]);
        return null;
    }
}
