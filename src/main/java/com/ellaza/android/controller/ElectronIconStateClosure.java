/*
 * Around-closure that unboxes a stored flag and calls
 * UserSettingController.setElectronIconStateImpl with it, the controller and the join point.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ElectronIconStateClosure extends AroundClosure {
  
  public ElectronIconStateClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      UserSettingController controller = (UserSettingController) state[0];
      // The flag is stored boxed in slot 1, between the controller and the join point, and unboxed
      // here.
      boolean enabled = Conversions.booleanValue(state[1]);
      JoinPoint jp = (JoinPoint) state[2];
  
      UserSettingController.setElectronIconStateImpl(controller, enabled, jp);
      // null is returned every time; args is not read.
      return null;
    }
  }
}
