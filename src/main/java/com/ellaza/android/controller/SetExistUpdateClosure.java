/*
 * Runs the intercepted body SoftwareUpdateController.applyExistUpdate with the controller from
 * state index 0 and the JoinPoint from index 2.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SetExistUpdateClosure extends AroundClosure {
  public SetExistUpdateClosure(Object[] args) { super(args); }
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SoftwareUpdateController controller = (SoftwareUpdateController) state[0];
    // The flag sits boxed in the state array, so Conversions.booleanValue unboxes it to a
    // primitive.
    boolean existUpdate = Conversions.booleanValue(state[1]);
    JoinPoint jp = (JoinPoint) state[2];
    SoftwareUpdateController.applyExistUpdate(controller, existUpdate, jp);
    return null;
  }
}
