/*
 * Around-closure that unboxes a stored flag and calls
 * UserSettingController.setNaviVoicePlayStateImpl with it, the controller and the join point.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class NaviVoicePlayStateClosure extends AroundClosure {
  
  public NaviVoicePlayStateClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      UserSettingController controller = (UserSettingController) state[0];
      // The state is built by setNaviVoicePlayState as controller, boxed flag, join point, and is
      // read here in that order.
      boolean playState = Conversions.booleanValue(state[1]);
      JoinPoint jp = (JoinPoint) state[2];
  
      UserSettingController.setNaviVoicePlayStateImpl(controller, playState, jp);
      // null is returned every time; args is unused.
      return null;
    }
  }
}
