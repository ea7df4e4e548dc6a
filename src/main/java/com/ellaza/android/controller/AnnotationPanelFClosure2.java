/*
 * Around-closure that forwards its captured controller and join point to
 * AnnotationPanelController.showTruckAnnotationPanelImpl when run.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnnotationPanelFClosure2 extends AroundClosure {
  
  public AnnotationPanelFClosure2(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      // Expects state[0] to be the controller and state[1] the join point; a shorter array fails
      // with ArrayIndexOutOfBoundsException.
      AnnotationPanelController controller = (AnnotationPanelController) state[0];
      JoinPoint jp = (JoinPoint) state[1];
  
      AnnotationPanelController.showTruckAnnotationPanelImpl(controller, jp);
      return null;
    }
  }
}
