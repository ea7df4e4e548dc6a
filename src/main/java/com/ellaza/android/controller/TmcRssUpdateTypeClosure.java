package com.ellaza.android.controller;

import com.ellaza.android.bean.TMCrss.TMCRssBean;
import com.ellaza.android.manager.tmcrss.TMCRssNetManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls TMCRssController.doUpdate with state {controller, TMCRssBean, UpdateType, TMCRssResultCallback,
 * JoinPoint}; another order fails with ClassCastException at the casts.
 */
public class TmcRssUpdateTypeClosure extends AroundClosure {
    public TmcRssUpdateTypeClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        TMCRssController.doUpdate((TMCRssController) state[0],(TMCRssBean) state[1],(TMCRssController.UpdateType)state[2],(TMCRssNetManager.TMCRssResultCallback)state[3],(JoinPoint) state[4]);
        return null;
    }
}
