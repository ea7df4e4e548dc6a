/*
 * Around-advice closure for clearNaviData: the state holds the controller, then the join point,
 * and run calls clearNaviInfo, which nulls the cached snapshot.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClearNaviDataClosure extends AroundClosure {

    public ClearNaviDataClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NaviController.clearNaviInfo((NaviController) state[0], (JoinPoint) state[1]);
        return null;
    }
}
