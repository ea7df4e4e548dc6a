/*
 * Around-advice closure for changeCarScaleFactor: run reads the controller from slot 0, unboxes
 * the float in slot 1 with Conversions.floatValue, and passes the join point in slot 2 to
 * changeCarScaleFactorAction.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ChangeCarScaleFactorClosure extends AroundClosure {

    public ChangeCarScaleFactorClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NaviController.changeCarScaleFactorAction((NaviController) state[0], Conversions.floatValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
