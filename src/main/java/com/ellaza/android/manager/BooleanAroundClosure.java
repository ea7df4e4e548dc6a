package com.ellaza.android.manager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BooleanAroundClosure extends AroundClosure {public BooleanAroundClosure(Object[] args) { super(args); }
@Override
public Object run(Object[] args) {
Object[] state = this.state;AvoidChoiceHelper.applyMutualExclusion((AvoidChoiceHelper)state[0],(String)state[1],Conversions.booleanValue(state[2]),(JoinPoint)state[3]);return null;
}
}
