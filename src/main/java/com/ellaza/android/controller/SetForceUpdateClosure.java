/*
 * Around closure built by setbForceUpdate; run unboxes the flag stored in its state array and
 * calls applyForceUpdate. The task's onPostExecute also writes forceUpdate, without going through
 * this closure.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SetForceUpdateClosure extends AroundClosure {
  public SetForceUpdateClosure(Object[] args) { super(args); }
  @Override
  public Object run(Object[] state) {
    Object[] args = this.state;
    SoftwareUpdateController controller = (SoftwareUpdateController) args[0];
    boolean bForceUpdate = Conversions.booleanValue(args[1]);
    JoinPoint jp = (JoinPoint) args[2];
    SoftwareUpdateController.applyForceUpdate(controller, bForceUpdate, jp);
    return null;
  }
}
