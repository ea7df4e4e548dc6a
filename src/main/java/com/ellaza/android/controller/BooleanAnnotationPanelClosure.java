/*
 * Around-closure that unboxes a stored flag and passes it, with the controller and join point, to
 * AnnotationPanelController.setFavClickEnabledImpl.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BooleanAnnotationPanelClosure extends AroundClosure {
  
  public BooleanAnnotationPanelClosure(Object[] state) {
    super(state);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    {
      AnnotationPanelController controller = (AnnotationPanelController) state[0];
      // The flag is kept boxed in the Object array; Conversions.booleanValue turns it back into a
      // primitive boolean.
      boolean clickable = Conversions.booleanValue(state[1]);
      JoinPoint jp = (JoinPoint) state[2];
  
      // Returns null after the call; args is unused.
      AnnotationPanelController.setFavClickEnabledImpl(controller, clickable, jp);
      return null;
    }
  }
}
