/*
 * Around-closure holding a UserController, a VerifyEmailFormBean, a SimpleListener and a
 * JoinPoint, and passing them to UserController.doEmailVerifyLogin when run.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.user.FormBean.VerifyEmailFormBean;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VerifyEmailClosure extends AroundClosure {
  
  public VerifyEmailClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      // Four slots are read by fixed index in this order; a wrong type throws ClassCastException.
      UserController controller = (UserController) state[0];
      VerifyEmailFormBean formBean = (VerifyEmailFormBean) state[1];
      Listener.SimpleListener listener = (Listener.SimpleListener) state[2];
      JoinPoint jp = (JoinPoint) state[3];
  
      UserController.doEmailVerifyLogin(controller, formBean, listener, jp);
      // run returns null and ignores args.
      return null;
    }
  }
}
