/*
 * Around-closure holding a UserController, a FindPasswordFormBean, a SimpleListener and a
 * JoinPoint, and passing them to UserController.doGetAuthCodeForResetPassword when run.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.user.FormBean.FindPasswordFormBean;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FindPasswordClosure extends AroundClosure {
  
  public FindPasswordClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      // Slots are read by fixed index 0 to 3; the builder of the state must keep this order.
      UserController controller = (UserController) state[0];
      FindPasswordFormBean formBean = (FindPasswordFormBean) state[1];
      Listener.SimpleListener listener = (Listener.SimpleListener) state[2];
      JoinPoint jp = (JoinPoint) state[3];
  
      UserController.doGetAuthCodeForResetPassword(controller, formBean, listener, jp);
      // null is returned whatever the call does; args is unused.
      return null;
    }
  }
}
