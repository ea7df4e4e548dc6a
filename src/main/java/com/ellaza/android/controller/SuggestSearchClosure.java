/*
 * Runs the intercepted body SearchController.getSuggestsBody with five values from state: the
 * controller, the SuggestType, the SearchInfoBean, the GenericListener and the JoinPoint, in that
 * order.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.search.SearchInfoBean;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SuggestSearchClosure extends AroundClosure {
  public SuggestSearchClosure(Object[] args) { super(args); }
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SearchController controller = (SearchController) state[0];
    SearchController.SuggestType type = (SearchController.SuggestType) state[1];
    SearchInfoBean info = (SearchInfoBean) state[2];
    Listener.GenericListener listener = (Listener.GenericListener) state[3];
    // The JoinPoint is always the last slot, so any new argument must go before it at the same
    // index in both this class and the advice that fills state.
    JoinPoint jp = (JoinPoint) state[4];
    SearchController.getSuggestsBody(controller, type, info, listener, jp);
    return null;
  }
}
