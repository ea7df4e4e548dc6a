/*
 * Around-closure for myUnregisterReceiver. run passes state slots 0 and 1 (controller, join point)
 * to doUnregisterReceiver and returns null, since the wrapped method is void.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UnregisterReceiverClosure extends AroundClosure {
public UnregisterReceiverClosure (Object[] args) { super(args); }
@Override
public Object run(Object[] args) {
Object[] state = this.state;
TimeRemindController.doUnregisterReceiver((TimeRemindController) state[0], (JoinPoint) state[1]);
return null;
}
}
