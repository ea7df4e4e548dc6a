/*
 * Runs the intercepted body SearchController.setLastCityBody with the SearchController, the
 * PoiCity and the JoinPoint held in state in that order; run returns null whatever the body does.
 */
package com.ellaza.android.controller;

import com.ellaza.android.query.bean.PoiCity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchCityClosure extends AroundClosure {
  public SearchCityClosure(Object[] args) { super(args); }
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SearchController controller = (SearchController) state[0];
    PoiCity city = (PoiCity) state[1];
    JoinPoint jp = (JoinPoint) state[2];
    SearchController.setLastCityBody(controller, city, jp);
    return null;
  }
}
