/*
 * Around-advice closure for enableDesignVoid, using four state slots: the controller, the boxed
 * int module, the boxed boolean enable and the join point. run unboxes them in that order for
 * enableModuleAction.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class EnableModuleClosure extends AroundClosure {

    public EnableModuleClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NaviController.enableModuleAction((NaviController) state[0], Conversions.intValue(state[1]), Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
