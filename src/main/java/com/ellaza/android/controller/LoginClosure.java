/*
 * Around-closure holding a UserController, a LoginFormBean, a SimpleListener and a JoinPoint, and
 * passing them to UserController.doLogin when run.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.user.FormBean.LoginFormBean;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginClosure extends AroundClosure {
  
  public LoginClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      // The four slots are read by index in this order; a mismatch throws ClassCastException.
      UserController controller = (UserController) state[0];
      LoginFormBean formBean = (LoginFormBean) state[1];
      Listener.SimpleListener listener = (Listener.SimpleListener) state[2];
      JoinPoint jp = (JoinPoint) state[3];
  
      UserController.doLogin(controller, formBean, listener, jp);
      // run returns null and ignores args.
      return null;
    }
  }
}
