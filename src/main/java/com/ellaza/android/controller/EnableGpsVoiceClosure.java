/*
 * Around-advice closure for enableGPSVoice: run reads the controller from slot 0, unboxes the
 * boolean in slot 1 and passes the join point in slot 2 to enableGpsVoiceAction.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class EnableGpsVoiceClosure extends AroundClosure {

    public EnableGpsVoiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NaviController.enableGpsVoiceAction((NaviController) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
