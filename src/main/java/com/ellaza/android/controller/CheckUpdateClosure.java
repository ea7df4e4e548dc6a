/*
 * Around closure whose run takes the SoftwareUpdateController and join point captured at
 * construction and calls runUpdateCheck, which starts the update task at most once per controller.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CheckUpdateClosure extends AroundClosure {
  public CheckUpdateClosure(Object[] args) { super(args); }
  @Override
  public Object run(Object[] state) {
    Object[] args = this.state;
    SoftwareUpdateController controller = (SoftwareUpdateController) args[0];
    JoinPoint jp = (JoinPoint) args[1];
    SoftwareUpdateController.runUpdateCheck(controller, jp);
    return null;
  }
}
