/*
 * Runs the intercepted body SearchController.goToMapCityBody with the controller, an uncast
 * parameter and the JoinPoint from state indices 0 to 2; run returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchObjectClosure extends AroundClosure {
  public SearchObjectClosure(Object[] args) { super(args); }
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SearchController controller = (SearchController) state[0];
    Object param = state[1];
    JoinPoint jp = (JoinPoint) state[2];
    SearchController.goToMapCityBody(controller, param, jp);
    return null;
  }
}
