/*
 * Around closure that calls SearchController.initBody with the controller and join point from its
 * stored state; the array given to run is not read.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchInitClosure extends AroundClosure {
  public SearchInitClosure(Object[] args) { super(args); }
  @Override
  public Object run(Object[] state) {
    Object[] args = this.state;
    SearchController controller = (SearchController) args[0];
    JoinPoint jp = (JoinPoint) args[1];
    SearchController.initBody(controller, jp);
    return null;
  }
}
