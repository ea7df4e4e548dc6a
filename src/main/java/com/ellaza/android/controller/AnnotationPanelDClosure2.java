/*
 * Around-closure that calls AnnotationPanelController.showAnnotationPanel2Impl with the controller
 * and join point it was built with.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnnotationPanelDClosure2 extends AroundClosure {
  
  public AnnotationPanelDClosure2(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      // Slot order is fixed: state[0] the controller, state[1] the JoinPoint; any other type
      // throws ClassCastException.
      AnnotationPanelController controller = (AnnotationPanelController) state[0];
      JoinPoint jp = (JoinPoint) state[1];
  
      AnnotationPanelController.showAnnotationPanel2Impl(controller, jp);
      return null;
    }
  }
}
