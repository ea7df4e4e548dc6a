/*
 * Around closure whose run unpacks five stored values in a fixed order: the SearchController, the
 * suggestion type, the SearchInfoBean, the generic listener and finally the join point. It passes
 * them to getSuggestsBody and returns null regardless of what that call does.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.search.SearchInfoBean;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SuggestSearchClosure extends AroundClosure {
  public SuggestSearchClosure(Object[] args) { super(args); }
  @Override
  public Object run(Object[] state) {
    Object[] args = this.state;
    SearchController controller = (SearchController) args[0];
    SearchController.SuggestType type = (SearchController.SuggestType) args[1];
    SearchInfoBean info = (SearchInfoBean) args[2];
    Listener.GenericListener listener = (Listener.GenericListener) args[3];
    JoinPoint jp = (JoinPoint) args[4];
    SearchController.getSuggestsBody(controller, type, info, listener, jp);
    return null;
  }
}
