/*
 * Around-closure that calls AnnotationPanelController.showRouteRestrictionAnnotationPanelImpl
 * using the controller and join point from its state array.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnnotationPanelIClosure extends AroundClosure {
  
  public AnnotationPanelIClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      AnnotationPanelController controller = (AnnotationPanelController) state[0];
      JoinPoint jp = (JoinPoint) state[1];
  
      // The args passed to run are not consulted, and null is returned afterwards.
      AnnotationPanelController.showRouteRestrictionAnnotationPanelImpl(controller, jp);
      return null;
    }
  }
}
