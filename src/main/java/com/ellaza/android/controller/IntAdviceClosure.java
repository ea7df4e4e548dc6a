/*
 * Around-closure that unboxes a stored int and passes it, with the controller and join point, to
 * UserController.doSendEvent.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class IntAdviceClosure extends AroundClosure {
  
  public IntAdviceClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      UserController controller = (UserController) state[0];
      // The boxed number in slot 1 is turned back into an int by Conversions.intValue.
      int position = Conversions.intValue(state[1]);
      JoinPoint jp = (JoinPoint) state[2];
  
      UserController.doSendEvent(controller, position, jp);
      // Returns null after the call; args is ignored.
      return null;
    }
  }
}
