/*
 * Around-closure holding a UserController, an UpdatePasswordFromBean, a SimpleListener and a
 * JoinPoint, and passing them to UserController.doUpdatePassword when run.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.user.FormBean.UpdatePasswordFromBean;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UpdatePasswordClosure extends AroundClosure {
  
  public UpdatePasswordClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      // Slots are read by fixed index 0 to 3; a mismatch fails the casts.
      UserController controller = (UserController) state[0];
      UpdatePasswordFromBean formBean = (UpdatePasswordFromBean) state[1];
      Listener.SimpleListener listener = (Listener.SimpleListener) state[2];
      JoinPoint jp = (JoinPoint) state[3];
  
      UserController.doUpdatePassword(controller, formBean, listener, jp);
      // run returns null whatever doUpdatePassword does and ignores args.
      return null;
    }
  }
}
