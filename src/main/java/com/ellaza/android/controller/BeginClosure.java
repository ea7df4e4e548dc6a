/*
 * Carries the controller, boxed isStart flag and join point from begin; run unboxes the flag and
 * calls OutBeginController.runBegin, ignoring its own arguments.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BeginClosure extends AroundClosure {public BeginClosure(Object[] args) { super(args); }
public Object run(Object[] args) { Object[] state = this.state; OutBeginController.runBegin((OutBeginController) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]); return null;  }
}
