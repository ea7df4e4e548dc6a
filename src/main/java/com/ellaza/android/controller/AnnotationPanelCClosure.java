/*
 * AspectJ around-closure that, when run, passes the controller and join point held in its state
 * array to AnnotationPanelController.showAnnotationPanelWithPoiItemImpl.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnnotationPanelCClosure extends AroundClosure {
  
  public AnnotationPanelCClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      AnnotationPanelController controller = (AnnotationPanelController) state[0];
      JoinPoint jp = (JoinPoint) state[1];
  
      // run returns null every time; its args parameter is never read, only the captured state.
      AnnotationPanelController.showAnnotationPanelWithPoiItemImpl(controller, jp);
      return null;
    }
  }
}
