/*
 * Wraps one sendCompanyListener call so the controller aspect can proceed into
 * sendCompanyCycleEvent.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SendCompanyClosure extends AroundClosure {
    public SendCompanyClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] _state) {
        Object[] state = this.state;
        // State holds only the controller and the join point, in the order sendCompanyListener
        // builds them.
        FavoriteOverlayController.sendCompanyCycleEvent(
        		(FavoriteOverlayController) state[0],
        		(JoinPoint) state[1]);
        return null;
    }
}
