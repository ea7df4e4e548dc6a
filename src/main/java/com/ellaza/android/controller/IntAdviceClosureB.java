/*
 * Around-closure that unboxes a stored int and passes it, with the controller and join point, to
 * UserController.doSubmitEvent.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class IntAdviceClosureB extends AroundClosure {
  
  public IntAdviceClosureB(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      UserController controller = (UserController) state[0];
      // Slot 1 holds the boxed position between the controller and the join point.
      int position = Conversions.intValue(state[1]);
      JoinPoint jp = (JoinPoint) state[2];
  
      UserController.doSubmitEvent(controller, position, jp);
      // null is returned every time; args is unused.
      return null;
    }
  }
}
