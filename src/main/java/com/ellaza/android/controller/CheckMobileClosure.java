/*
 * Around-closure holding a UserController, a CheckMobileFormBean, a SimpleListener and a
 * JoinPoint, and passing them to UserController.doCheckMobile when run.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.user.FormBean.CheckMobileFormBean;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CheckMobileClosure extends AroundClosure {
  
  public CheckMobileClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      // Slot order is controller, form bean, listener, join point; a shorter array throws
      // ArrayIndexOutOfBoundsException.
      UserController controller = (UserController) state[0];
      CheckMobileFormBean formBean = (CheckMobileFormBean) state[1];
      Listener.SimpleListener listener = (Listener.SimpleListener) state[2];
      JoinPoint jp = (JoinPoint) state[3];
  
      UserController.doCheckMobile(controller, formBean, listener, jp);
      // run returns null and does not read args.
      return null;
    }
  }
}
