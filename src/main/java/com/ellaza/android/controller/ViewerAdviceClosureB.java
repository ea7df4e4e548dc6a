/*
 * Around-closure that passes its captured UserController, UserCountDownTimer and JoinPoint to
 * UserController.doFinishRequestMessageCode when run.
 */
package com.ellaza.android.controller;

import com.ellaza.android.viewer.user.UserAccountUtils.UserCountDownTimer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewerAdviceClosureB extends AroundClosure {
  
  public ViewerAdviceClosureB(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      // Reads three slots: controller at 0, timer at 1, join point at 2.
      UserController controller = (UserController) state[0];
      UserCountDownTimer timer = (UserCountDownTimer) state[1];
      JoinPoint jp = (JoinPoint) state[2];
  
      UserController.doFinishRequestMessageCode(controller, timer, jp);
      // run returns null and ignores args.
      return null;
    }
  }
}
