/*
 * Around-closure holding a UserController, a SendAuthCodeFormBean, a SimpleListener and a
 * JoinPoint, and passing them to UserController.doSendAuthCode when run.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.user.FormBean.SendAuthCodeFormBean;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SendAuthCodeClosure extends AroundClosure {
  
  public SendAuthCodeClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      // The state must list controller, form bean, listener, then join point, matching these fixed
      // indexes.
      UserController controller = (UserController) state[0];
      SendAuthCodeFormBean formBean = (SendAuthCodeFormBean) state[1];
      Listener.SimpleListener listener = (Listener.SimpleListener) state[2];
      JoinPoint jp = (JoinPoint) state[3];
  
      UserController.doSendAuthCode(controller, formBean, listener, jp);
      // null is returned every time; args is unused.
      return null;
    }
  }
}
