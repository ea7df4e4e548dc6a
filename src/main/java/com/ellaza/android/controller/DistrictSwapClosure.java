/*
 * Around closure whose run unpacks the SearchController, DistrictSwapResult and join point stored
 * at construction and calls changeCityBody. The join point sits last, where
 * linkClosureAndJoinPoint reads it.
 */
package com.ellaza.android.controller;

import com.ellaza.android.query.bean.DistrictSwapResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DistrictSwapClosure extends AroundClosure {
  public DistrictSwapClosure(Object[] args) { super(args); }
  @Override
  public Object run(Object[] state) {
    Object[] args = this.state;
    SearchController controller = (SearchController) args[0];
    DistrictSwapResult result = (DistrictSwapResult) args[1];
    JoinPoint jp = (JoinPoint) args[2];
    SearchController.changeCityBody(controller, result, jp);
    return null;
  }
}
