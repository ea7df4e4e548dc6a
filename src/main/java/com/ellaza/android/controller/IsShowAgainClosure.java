/*
 * Around-closure for isShowAgain. Its state holds {controller, trip plan, join point}; run ignores
 * its own argument, casts each slot by index and calls doShowAgain.
 */
package com.ellaza.android.controller;

import com.ellaza.android.tripplan.TripPlanInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IsShowAgainClosure extends AroundClosure {
public IsShowAgainClosure (Object[] args) { super(args); }
@Override
public Object run(Object[] args) {
Object[] state = this.state;
TimeRemindController.doShowAgain((TimeRemindController) state[0], (TripPlanInfo) state[1], (JoinPoint) state[2]);
return null;
}
}
