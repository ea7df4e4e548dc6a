package com.ellaza.android.manager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AvoidChoiceCheckClosure extends AroundClosure {
    public AvoidChoiceCheckClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state is laid out as checkAvoidChoice builds it: helper, key, boxed flag, join point.
        AvoidChoiceHelper.applyMutualExclusion((AvoidChoiceHelper) state[0], (String) state[1],
                Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
