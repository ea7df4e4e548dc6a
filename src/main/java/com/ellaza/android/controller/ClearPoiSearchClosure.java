/*
 * Around closure that, when run, takes the SearchController and join point from its stored state
 * and calls clearPoiSearchBody; the array passed to run is ignored.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClearPoiSearchClosure extends AroundClosure {
  public ClearPoiSearchClosure(Object[] args) { super(args); }
  @Override
  public Object run(Object[] state) {
    Object[] args = this.state;
    SearchController controller = (SearchController) args[0];
    JoinPoint jp = (JoinPoint) args[1];
    SearchController.clearPoiSearchBody(controller, jp);
    return null;
  }
}
