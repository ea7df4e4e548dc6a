/*
 * Around-closure holding a UserController, a ResetPasswordFormBean, a SimpleListener and a
 * JoinPoint, and passing them to UserController.doResetPassword when run.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.user.FormBean.ResetPasswordFormBean;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResetPasswordClosure extends AroundClosure {
  
  public ResetPasswordClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      // Four slots are read by index in this order; a shorter array throws
      // ArrayIndexOutOfBoundsException.
      UserController controller = (UserController) state[0];
      ResetPasswordFormBean formBean = (ResetPasswordFormBean) state[1];
      Listener.SimpleListener listener = (Listener.SimpleListener) state[2];
      JoinPoint jp = (JoinPoint) state[3];
  
      UserController.doResetPassword(controller, formBean, listener, jp);
      // run returns null and does not read args.
      return null;
    }
  }
}
