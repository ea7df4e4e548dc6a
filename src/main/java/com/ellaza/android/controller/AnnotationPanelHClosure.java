/*
 * Around-closure that calls AnnotationPanelController.showPoiRestrictionAnnotationPanelImpl using
 * the controller and join point from its state array.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnnotationPanelHClosure extends AroundClosure {
  
  public AnnotationPanelHClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      // Reads the controller from slot 0 and the join point from slot 1; the array must be built
      // in that order.
      AnnotationPanelController controller = (AnnotationPanelController) state[0];
      JoinPoint jp = (JoinPoint) state[1];
  
      AnnotationPanelController.showPoiRestrictionAnnotationPanelImpl(controller, jp);
      return null;
    }
  }
}
