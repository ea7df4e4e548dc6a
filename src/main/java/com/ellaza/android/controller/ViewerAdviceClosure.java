/*
 * Around-closure that passes its captured UserController, UserCountDownTimer and JoinPoint to
 * UserController.doStartRequestMessageCode when run.
 */
package com.ellaza.android.controller;

import com.ellaza.android.viewer.user.UserAccountUtils.UserCountDownTimer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewerAdviceClosure extends AroundClosure {
  
  public ViewerAdviceClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    // Expects three slots: controller, the UserCountDownTimer, then join point; a shorter array
    // throws ArrayIndexOutOfBoundsException.
    Object[] state = this.state;
    {
      UserController controller = (UserController) state[0];
      // The timer object is handed through as is, so doStartRequestMessageCode works on the
      // caller's own timer.
      UserCountDownTimer timer = (UserCountDownTimer) state[1];
      JoinPoint jp = (JoinPoint) state[2];
  
      UserController.doStartRequestMessageCode(controller, timer, jp);
      // null is returned every time; the args parameter is never consulted.
      return null;
    }
  }
}
