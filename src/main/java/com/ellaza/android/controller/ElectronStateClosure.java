/*
 * Around-closure that unboxes a stored flag and calls UserSettingController.setElectronStateImpl
 * with it, the controller and the join point.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ElectronStateClosure extends AroundClosure {
  
  public ElectronStateClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      UserSettingController controller = (UserSettingController) state[0];
      // The boxed Boolean in slot 1 becomes a primitive here, so slot 1 must hold a Boolean.
      boolean enabled = Conversions.booleanValue(state[1]);
      JoinPoint jp = (JoinPoint) state[2];
  
      UserSettingController.setElectronStateImpl(controller, enabled, jp);
      // run ignores its args and returns null.
      return null;
    }
  }
}
