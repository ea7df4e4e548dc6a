/*
 * Carries the helper, key, boxed flag and join point for one setValue call. run ignores its
 * argument, unboxes the flag and calls AvoidChoiceHelper.applyValue, returning null since setValue
 * returns nothing.
 */
package com.ellaza.android.manager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AvoidChoiceSetValueClosure extends AroundClosure {
    public AvoidChoiceSetValueClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AvoidChoiceHelper.applyValue((AvoidChoiceHelper) state[0], (String) state[1],
                Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
