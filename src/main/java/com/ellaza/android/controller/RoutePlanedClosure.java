/*
 * Lets around advice resume the body of doPlanRoute: the woven caller packs its receiver and
 * arguments into state at construction, and the aspect triggers run when it proceeds.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.TMCrss.TMCRssBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls TMCRssController.doPlanRoute with state {controller, OnRoutePlanedListener, TMCRssBean, JoinPoint};
 * another order fails with ClassCastException.
 */
public class RoutePlanedClosure extends AroundClosure {


    public RoutePlanedClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TMCRssController.doPlanRoute(((TMCRssController) state[0]),
                (TMCRssBean.OnRoutePlanedListener) state[1],
                (TMCRssBean) state[2],
                (JoinPoint) state[3]);
        // run ignores its own args array and returns null regardless of what doPlanRoute does.
        return null;
    }
}
