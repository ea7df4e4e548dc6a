package com.ellaza.android.manager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AvoidChoiceReloadClosure extends AroundClosure {
    public AvoidChoiceReloadClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state is laid out as reloadAllValue builds it: helper, join point.
        AvoidChoiceHelper.loadValuesFromSettings((AvoidChoiceHelper) state[0], (JoinPoint) state[1]);
        return null;
    }
}
