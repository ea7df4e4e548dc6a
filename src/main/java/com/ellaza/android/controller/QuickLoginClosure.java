/*
 * Around-closure holding a UserController, a QuickLoginFormBean, a SimpleListener and a JoinPoint,
 * and passing them to UserController.doQuickLogin when run.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.user.FormBean.QuickLoginFormBean;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class QuickLoginClosure extends AroundClosure {
  
  public QuickLoginClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      // Slots are read by fixed index 0 to 3, so the state array must keep this order.
      UserController controller = (UserController) state[0];
      QuickLoginFormBean formBean = (QuickLoginFormBean) state[1];
      Listener.SimpleListener listener = (Listener.SimpleListener) state[2];
      JoinPoint jp = (JoinPoint) state[3];
  
      UserController.doQuickLogin(controller, formBean, listener, jp);
      // run returns null and never reads args.
      return null;
    }
  }
}
