/*
 * Around closure whose run unpacks a controller, Poi, keyword, page count and join point from its
 * stored state and calls hitPoiBody. The page count is held boxed in the array, so
 * Conversions.intValue turns it back into an int.
 */
package com.ellaza.android.controller;

import com.ellaza.android.query.bean.Poi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SearchPoiPageClosure extends AroundClosure {
  public SearchPoiPageClosure(Object[] args) { super(args); }
  @Override
  public Object run(Object[] state) {
    Object[] args = this.state;
    SearchController controller = (SearchController) args[0];
    Poi poi = (Poi) args[1];
    String keyword = (String) args[2];
    int totalPage = Conversions.intValue(args[3]);
    JoinPoint jp = (JoinPoint) args[4];
    SearchController.hitPoiBody(controller, poi, keyword, totalPage, jp);
    return null;
  }
}
