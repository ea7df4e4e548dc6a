/*
 * Around-closure that calls AnnotationPanelController.sendAnnotationPanelUpdateEventImpl with the
 * controller and join point captured in its state.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnnotationPanelLClosure extends AroundClosure {
  
  public AnnotationPanelLClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      // Slot 0 is the controller, slot 1 the join point; a mismatch throws ClassCastException.
      AnnotationPanelController controller = (AnnotationPanelController) state[0];
      JoinPoint jp = (JoinPoint) state[1];
  
      AnnotationPanelController.sendAnnotationPanelUpdateEventImpl(controller, jp);
      return null;
    }
  }
}
