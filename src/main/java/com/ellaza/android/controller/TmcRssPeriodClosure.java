/*
 * Lets around advice resume doUpdateTMCRSSTime with the arguments captured at construction.
 * Because run reads state and not its own parameter, the advice cannot substitute different values
 * when proceeding, and a null String or bean passes straight through.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.TMCrss.HourMinutePeriodBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls TMCRssController.doUpdateTMCRSSTime with state {controller, String, HourMinutePeriodBean, JoinPoint}; run
 * ignores its own args.
 */
public class TmcRssPeriodClosure extends AroundClosure {
    public TmcRssPeriodClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        TMCRssController.doUpdateTMCRSSTime((TMCRssController) state[0],(String) state[1],(HourMinutePeriodBean) state[2],(JoinPoint) state[3]);
        return null;
    }
}
