/*
 * Around-closure holding a UserController, a RegisterFromBean, a SimpleListener and a JoinPoint,
 * and passing them to UserController.doRegisterMobile when run.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.user.FormBean.RegisterFromBean;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RegisterClosure extends AroundClosure {
  
  public RegisterClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      // Slot order is controller, form bean, listener, join point; a wrong type throws
      // ClassCastException.
      UserController controller = (UserController) state[0];
      RegisterFromBean formBean = (RegisterFromBean) state[1];
      Listener.SimpleListener listener = (Listener.SimpleListener) state[2];
      JoinPoint jp = (JoinPoint) state[3];
  
      UserController.doRegisterMobile(controller, formBean, listener, jp);
      // null is returned whatever the call does; args is ignored.
      return null;
    }
  }
}
