/*
 * AspectJ around-closure for AdController: run unboxes the int at state index 1 and calls
 * submitEventAction with the controller at index 0 and the join point at index 2.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ModeClosure extends AroundClosure {
    public ModeClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AdController.submitEventAction((AdController) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
