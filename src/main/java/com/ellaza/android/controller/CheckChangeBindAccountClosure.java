/*
 * Around-closure holding a UserController, a CheckChangeBindAccountFormBean, a SimpleListener and
 * a JoinPoint, and passing them to UserController.doCheckChangeBindAccount when run.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.user.FormBean.CheckChangeBindAccountFormBean;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CheckChangeBindAccountClosure extends AroundClosure {
  
  public CheckChangeBindAccountClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      // Reads four slots by fixed index: controller, form bean, listener, then join point; a wrong
      // order fails the casts.
      UserController controller = (UserController) state[0];
      CheckChangeBindAccountFormBean formBean = (CheckChangeBindAccountFormBean) state[1];
      Listener.SimpleListener listener = (Listener.SimpleListener) state[2];
      JoinPoint jp = (JoinPoint) state[3];
  
      UserController.doCheckChangeBindAccount(controller, formBean, listener, jp);
      // null is returned every time; args is ignored.
      return null;
    }
  }
}
