/*
 * Around-closure holding a UserController, a ValidateFindPasswordFromBean, a SimpleListener and a
 * JoinPoint, and passing them to UserController.doValidateFindPassword when run.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.user.FormBean.ValidateFindPasswordFromBean;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ValidateFindPasswordClosure extends AroundClosure {
  
  public ValidateFindPasswordClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      // Slot order is controller, form bean, listener, join point; a shorter array throws
      // ArrayIndexOutOfBoundsException.
      UserController controller = (UserController) state[0];
      ValidateFindPasswordFromBean formBean = (ValidateFindPasswordFromBean) state[1];
      Listener.SimpleListener listener = (Listener.SimpleListener) state[2];
      JoinPoint jp = (JoinPoint) state[3];
  
      UserController.doValidateFindPassword(controller, formBean, listener, jp);
      // null is returned every time; args is not read.
      return null;
    }
  }
}
