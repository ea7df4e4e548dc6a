/*
 * Around closure whose run reads the SearchController, the URL string and the join point from its
 * stored state and calls setSearchUrlBody; a null URL passes through unchanged.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchKeywordClosure extends AroundClosure {
  public SearchKeywordClosure(Object[] args) { super(args); }
  @Override
  public Object run(Object[] state) {
    Object[] args = this.state;
    SearchController controller = (SearchController) args[0];
    String url = (String) args[1];
    JoinPoint jp = (JoinPoint) args[2];
    SearchController.setSearchUrlBody(controller, url, jp);
    return null;
  }
}
