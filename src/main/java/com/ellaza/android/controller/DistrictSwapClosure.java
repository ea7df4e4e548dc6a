/*
 * Runs the intercepted body SearchController.changeCityBody with the SearchController,
 * DistrictSwapResult and JoinPoint held in state in that order; the args passed to run are not
 * read, and null is returned.
 */
package com.ellaza.android.controller;

import com.ellaza.android.query.bean.DistrictSwapResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DistrictSwapClosure extends AroundClosure {
  public DistrictSwapClosure(Object[] args) { super(args); }
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SearchController controller = (SearchController) state[0];
    DistrictSwapResult result = (DistrictSwapResult) state[1];
    JoinPoint jp = (JoinPoint) state[2];
    SearchController.changeCityBody(controller, result, jp);
    return null;
  }
}
