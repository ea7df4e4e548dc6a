/*
 * AspectJ around-closure whose run ignores its argument, casts the saved state back to controller,
 * overlay type and join point, and calls doIllegalPageSwitch, returning null.
 */
package com.ellaza.android.controller;

import com.ellaza.android.manager.IllegalInfoManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public 
class IllegalPageSwitchClosure extends AroundClosure {

    public IllegalPageSwitchClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
	Object[] state = this.state;
        IllegalInfoController.doIllegalPageSwitch((IllegalInfoController) state[0], (IllegalInfoManager.IllegalOverlayConfigs.NetOverlayType) state[1], (JoinPoint) state[2]);
		return null;
    }
}
