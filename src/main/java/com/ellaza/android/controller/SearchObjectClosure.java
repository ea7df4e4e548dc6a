/*
 * Around closure that forwards the SearchController, an uncast parameter and the join point stored
 * at construction to goToMapCityBody, then returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchObjectClosure extends AroundClosure {
  public SearchObjectClosure(Object[] args) { super(args); }
  @Override
  public Object run(Object[] state) {
    Object[] args = this.state;
    SearchController controller = (SearchController) args[0];
    Object param = args[1];
    JoinPoint jp = (JoinPoint) args[2];
    SearchController.goToMapCityBody(controller, param, jp);
    return null;
  }
}
