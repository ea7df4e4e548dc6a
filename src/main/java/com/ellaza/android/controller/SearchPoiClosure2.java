/*
 * Runs the intercepted body SearchController.changeCityPoiBody with the SearchController, the Poi
 * and the JoinPoint held in state in that order; run returns null whatever the body does.
 */
package com.ellaza.android.controller;

import com.ellaza.android.query.bean.Poi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchPoiClosure2 extends AroundClosure {
  public SearchPoiClosure2(Object[] args) { super(args); }
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SearchController controller = (SearchController) state[0];
    Poi poi = (Poi) state[1];
    JoinPoint jp = (JoinPoint) state[2];
    SearchController.changeCityPoiBody(controller, poi, jp);
    return null;
  }
}
