/*
 * Runs the intercepted body StarMapController.updateGpsStatus with the controller from state index
 * 0 and the JoinPoint from index 1; run always returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UpdateGpsStatusClosure extends AroundClosure {
  public UpdateGpsStatusClosure(Object[] args) { super(args); }
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    StarMapController controller = (StarMapController) state[0];
    JoinPoint jp = (JoinPoint) state[1];
    StarMapController.updateGpsStatus(controller, jp);
    return null;
  }
}
