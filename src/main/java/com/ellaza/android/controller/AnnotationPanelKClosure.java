/*
 * Around-closure that calls AnnotationPanelController.sendAnnotationPanelEventImpl with the
 * controller and join point captured in its state.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnnotationPanelKClosure extends AroundClosure {
  
  public AnnotationPanelKClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      AnnotationPanelController controller = (AnnotationPanelController) state[0];
      JoinPoint jp = (JoinPoint) state[1];
  
      // run returns null after this call and never reads its args parameter.
      AnnotationPanelController.sendAnnotationPanelEventImpl(controller, jp);
      return null;
    }
  }
}
