/*
 * Runs the intercepted body AnnotationPanelController.inverseGeocodeImpl from values an around
 * advice stored in state: the controller, the Point location, the PoiObjInverseGeocodeListener
 * callback and the JoinPoint, in that order; run always returns null.
 */
package com.ellaza.android.controller;

import android.graphics.Point;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnnotationPanelClosure extends AroundClosure {
  public AnnotationPanelClosure(Object[] args) { super(args); }
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    AnnotationPanelController controller = (AnnotationPanelController) state[0];
    Point location = (Point) state[1];
    PoiObjInverseGeocodeListener callback = (PoiObjInverseGeocodeListener) state[2];
    JoinPoint jp = (JoinPoint) state[3];
    AnnotationPanelController.inverseGeocodeImpl(controller, location, callback, jp);
    return null;
  }
}
