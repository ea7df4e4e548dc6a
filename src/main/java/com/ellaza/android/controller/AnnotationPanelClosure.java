/*
 * Around closure whose run ignores its argument array and unpacks the state stored at
 * construction: the controller, the Point, the geocode listener and the join point, in that order.
 * It then calls AnnotationPanelController.inverseGeocodeImpl and returns null.
 */
package com.ellaza.android.controller;

import android.graphics.Point;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnnotationPanelClosure extends AroundClosure {
  public AnnotationPanelClosure(Object[] args) { super(args); }
  @Override
  public Object run(Object[] state) {
    Object[] args = this.state;
    AnnotationPanelController controller = (AnnotationPanelController) args[0];
    Point location = (Point) args[1];
    PoiObjInverseGeocodeListener callback = (PoiObjInverseGeocodeListener) args[2];
    JoinPoint jp = (JoinPoint) args[3];
    AnnotationPanelController.inverseGeocodeImpl(controller, location, callback, jp);
    return null;
  }
}
