/*
 * Around-closure that calls UserController.doLogoutWithoutForm with the controller and join point
 * from its state.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SimpleAdviceClosure extends AroundClosure {
  
  public SimpleAdviceClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      // Only two slots are read: the controller at 0 and the join point at 1.
      UserController controller = (UserController) state[0];
      JoinPoint jp = (JoinPoint) state[1];
  
      UserController.doLogoutWithoutForm(controller, jp);
      return null;
    }
  }
}
