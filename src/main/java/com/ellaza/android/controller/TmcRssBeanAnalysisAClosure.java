package com.ellaza.android.controller;

import com.ellaza.android.bean.TMCrss.TMCRssBean;
import com.ellaza.android.manager.tmcrss.TMCRssNetManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls TMCRssController.doSubscribe with state {controller, TMCRssBean, TMCRssMessageCallback, JoinPoint};
 * another order fails with ClassCastException at the casts.
 */
public class TmcRssBeanAnalysisAClosure extends AroundClosure {
    public TmcRssBeanAnalysisAClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        TMCRssController.doSubscribe((TMCRssController) state[0],(TMCRssBean) state[1],(TMCRssNetManager.TMCRssMessageCallback) state[2],(JoinPoint) state[3]);
        return null;
    }
}
