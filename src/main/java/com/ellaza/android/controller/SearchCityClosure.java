/*
 * Around closure that, when run, unpacks the SearchController, the PoiCity and the join point
 * stored at construction and calls setLastCityBody, always returning null.
 */
package com.ellaza.android.controller;

import com.ellaza.android.query.bean.PoiCity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchCityClosure extends AroundClosure {
  public SearchCityClosure(Object[] args) { super(args); }
  @Override
  public Object run(Object[] state) {
    Object[] args = this.state;
    SearchController controller = (SearchController) args[0];
    PoiCity city = (PoiCity) args[1];
    JoinPoint jp = (JoinPoint) args[2];
    SearchController.setLastCityBody(controller, city, jp);
    return null;
  }
}
