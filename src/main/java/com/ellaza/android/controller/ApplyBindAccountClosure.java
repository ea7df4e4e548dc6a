/*
 * Around-closure holding a UserController, an ApplyBindAccountFormBean, a SimpleListener and a
 * JoinPoint, and handing all four to UserController.doApplyBindAccount when run.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.user.FormBean.ApplyBindAccountFormBean;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApplyBindAccountClosure extends AroundClosure {
  
  public ApplyBindAccountClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      UserController controller = (UserController) state[0];
      ApplyBindAccountFormBean formBean = (ApplyBindAccountFormBean) state[1];
      Listener.SimpleListener listener = (Listener.SimpleListener) state[2];
      // The join point sits last, at index 3; whoever builds the state must use exactly this
      // order.
      JoinPoint jp = (JoinPoint) state[3];
  
      UserController.doApplyBindAccount(controller, formBean, listener, jp);
      // null is returned whatever doApplyBindAccount does; the args parameter is not read.
      return null;
    }
  }
}
