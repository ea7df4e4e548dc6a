package com.ellaza.android.manager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VoidAroundClosure extends AroundClosure {public VoidAroundClosure(Object[] args) { super(args); }
@Override
public Object run(Object[] args) {
Object[] state = this.state;AvoidChoiceHelper.loadValuesFromSettings((AvoidChoiceHelper)state[0],(JoinPoint)state[1]);return null;
}
}
