/*
 * Around-closure holding a UserController, a BindAccountFormBean, a SimpleListener and a
 * JoinPoint, and passing them to UserController.doBindAccount when run.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.user.FormBean.BindAccountFormBean;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BindAccountClosure extends AroundClosure {
  
  public BindAccountClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      // Slots are read by fixed index 0 to 3, so the array needs four entries in this order.
      UserController controller = (UserController) state[0];
      BindAccountFormBean formBean = (BindAccountFormBean) state[1];
      Listener.SimpleListener listener = (Listener.SimpleListener) state[2];
      JoinPoint jp = (JoinPoint) state[3];
  
      // run returns null after this call, ignoring its args.
      UserController.doBindAccount(controller, formBean, listener, jp);
      return null;
    }
  }
}
