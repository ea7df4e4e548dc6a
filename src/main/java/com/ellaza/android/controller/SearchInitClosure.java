/*
 * Runs the intercepted body SearchController.initBody with the controller from state index 0 and
 * the JoinPoint from index 1; run always returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchInitClosure extends AroundClosure {
  public SearchInitClosure(Object[] args) { super(args); }
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SearchController controller = (SearchController) state[0];
    JoinPoint jp = (JoinPoint) state[1];
    SearchController.initBody(controller, jp);
    return null;
  }
}
