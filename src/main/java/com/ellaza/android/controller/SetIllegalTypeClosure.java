package com.ellaza.android.controller;

import com.ellaza.android.manager.IllegalInfoManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs IllegalInfoController.doSetIllegalType with state {controller, NetOverlayType, JoinPoint};
 * returns null because the method is void.
 */
public class SetIllegalTypeClosure extends AroundClosure {
    public SetIllegalTypeClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        IllegalInfoController.doSetIllegalType((IllegalInfoController) state[0],
                (IllegalInfoManager.IllegalOverlayConfigs.NetOverlayType) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
