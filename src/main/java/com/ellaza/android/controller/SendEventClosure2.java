/*
 * Replays the body of SynController.sendEvent for the aspect: state is {controller, boxed id,
 * JoinPoint}, and Conversions.intValue unboxes the id before sendEventBody runs.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SendEventClosure2 extends AroundClosure {

    public SendEventClosure2(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SynController.sendEventBody((SynController) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
