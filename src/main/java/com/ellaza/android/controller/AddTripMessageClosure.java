/*
 * AspectJ around-closure for addTripMessage. Its state holds {controller, boxed minute, join
 * point}. run ignores its own argument, unboxes the minute, calls doAddTripMessage and returns
 * null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AddTripMessageClosure extends AroundClosure {
public AddTripMessageClosure (Object[] args) { super(args); }
@Override
public Object run(Object[] args) {
Object[] state = this.state;
TimeRemindController.doAddTripMessage((TimeRemindController) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
return null;
}
}
