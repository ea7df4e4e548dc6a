/*
 * Runs the intercepted body SearchController.setSearchUrlBody with the controller, the url string
 * and the JoinPoint from state indices 0 to 2; the args passed to run are ignored.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchKeywordClosure extends AroundClosure {
  public SearchKeywordClosure(Object[] args) { super(args); }
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SearchController controller = (SearchController) state[0];
    String url = (String) state[1];
    JoinPoint jp = (JoinPoint) state[2];
    SearchController.setSearchUrlBody(controller, url, jp);
    return null;
  }
}
