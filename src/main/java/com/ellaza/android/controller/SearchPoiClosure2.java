/*
 * Around closure whose run unpacks the SearchController, the Poi and the join point from the state
 * captured at construction and calls changeCityPoiBody, always returning null.
 */
package com.ellaza.android.controller;

import com.ellaza.android.query.bean.Poi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchPoiClosure2 extends AroundClosure {
  public SearchPoiClosure2(Object[] args) { super(args); }
  @Override
  public Object run(Object[] state) {
    Object[] args = this.state;
    SearchController controller = (SearchController) args[0];
    Poi poi = (Poi) args[1];
    JoinPoint jp = (JoinPoint) args[2];
    SearchController.changeCityPoiBody(controller, poi, jp);
    return null;
  }
}
