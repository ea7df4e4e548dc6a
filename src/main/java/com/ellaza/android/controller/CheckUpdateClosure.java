/*
 * Runs the intercepted body SoftwareUpdateController.runUpdateCheck with the controller from state
 * index 0 and the JoinPoint from index 1; run always returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CheckUpdateClosure extends AroundClosure {
  public CheckUpdateClosure(Object[] args) { super(args); }
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SoftwareUpdateController controller = (SoftwareUpdateController) state[0];
    JoinPoint jp = (JoinPoint) state[1];
    SoftwareUpdateController.runUpdateCheck(controller, jp);
    return null;
  }
}
