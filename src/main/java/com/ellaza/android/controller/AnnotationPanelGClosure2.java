/*
 * Around-closure that calls AnnotationPanelController.showRouteTruckAnnotationPanelImpl with the
 * controller and join point stored in its state.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnnotationPanelGClosure2 extends AroundClosure {
  
  public AnnotationPanelGClosure2(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      AnnotationPanelController controller = (AnnotationPanelController) state[0];
      JoinPoint jp = (JoinPoint) state[1];
  
      // run ignores its args and returns null once this call finishes.
      AnnotationPanelController.showRouteTruckAnnotationPanelImpl(controller, jp);
      return null;
    }
  }
}
