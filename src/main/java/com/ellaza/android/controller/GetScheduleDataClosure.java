/*
 * Around-closure for getScheduleData. Its state holds {controller, join point} in the order the
 * wrapper builds it, and run passes them to doGetScheduleData.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetScheduleDataClosure extends AroundClosure {
public GetScheduleDataClosure (Object[] args) { super(args); }
@Override
public Object run(Object[] args) {
Object[] state = this.state;
TimeRemindController.doGetScheduleData((TimeRemindController) state[0], (JoinPoint) state[1]);
return null;
}
}
