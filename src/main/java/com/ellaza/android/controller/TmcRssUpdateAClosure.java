package com.ellaza.android.controller;

import com.ellaza.android.bean.TMCrss.TMCRssBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls TMCRssController.doUpdate with state {controller, TMCRssBean, UpdateType, JoinPoint}; the casts
 * select which overload of doUpdate runs.
 */
public class TmcRssUpdateAClosure extends AroundClosure {
    public TmcRssUpdateAClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        TMCRssController.doUpdate((TMCRssController) state[0],(TMCRssBean) state[1],(TMCRssController.UpdateType) state[2],(JoinPoint) state[3]);
        return null;
    }
}
