/*
 * Around-closure holding a UserController, a LogoutFormBean, a SimpleListener and a JoinPoint, and
 * passing them to UserController.doLogout when run.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.user.FormBean.LogoutFormBean;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LogoutClosure extends AroundClosure {
  
  public LogoutClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      // Slot order is controller, form bean, listener, join point; a shorter array fails with
      // ArrayIndexOutOfBoundsException.
      UserController controller = (UserController) state[0];
      LogoutFormBean formBean = (LogoutFormBean) state[1];
      Listener.SimpleListener listener = (Listener.SimpleListener) state[2];
      JoinPoint jp = (JoinPoint) state[3];
  
      UserController.doLogout(controller, formBean, listener, jp);
      // null is returned every time; args is not read.
      return null;
    }
  }
}
