/*
 * Runs the intercepted body SearchController.hitPoiBody with five values from state: the
 * controller, the Poi, the keyword, the page count and the JoinPoint.
 */
package com.ellaza.android.controller;

import com.ellaza.android.query.bean.Poi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SearchPoiPageClosure extends AroundClosure {
  public SearchPoiPageClosure(Object[] args) { super(args); }
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SearchController controller = (SearchController) state[0];
    Poi poi = (Poi) state[1];
    String keyword = (String) state[2];
    // The page count is stored boxed in the Object array, so AspectJ's Conversions turns it back
    // into a primitive int.
    int totalPage = Conversions.intValue(state[3]);
    JoinPoint jp = (JoinPoint) state[4];
    SearchController.hitPoiBody(controller, poi, keyword, totalPage, jp);
    return null;
  }
}
