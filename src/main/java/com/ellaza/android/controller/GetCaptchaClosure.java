/*
 * Around-closure holding a UserController, a GetCaptchaFormBean, a listener and a JoinPoint, and
 * passing them to UserController.doRequestCaptcha when run.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.user.FormBean.GetCaptchaFormBean;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetCaptchaClosure extends AroundClosure {
  
  public GetCaptchaClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      UserController controller = (UserController) state[0];
      GetCaptchaFormBean formBean = (GetCaptchaFormBean) state[1];
      // Unlike the form closures beside it, this slot holds a Listener.GenericListener, not a
      // SimpleListener.
      Listener.GenericListener listener = (Listener.GenericListener) state[2];
      JoinPoint jp = (JoinPoint) state[3];
  
      UserController.doRequestCaptcha(controller, formBean, listener, jp);
      // run returns null and never reads args.
      return null;
    }
  }
}
