/*
 * Wraps one sendListener call so the controller aspect can proceed into dispatchListener, which
 * picks the home or company event.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DispatchListenerClosure extends AroundClosure {
    public DispatchListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] _state) {
        Object[] state = this.state;
        // Reads the three slots sendListener builds: controller, boxed category flag, join point.
        // The flag is unboxed back to an int.
        FavoriteOverlayController.dispatchListener(
        		(FavoriteOverlayController) state[0],
        		Conversions.intValue(state[1]),
        		(JoinPoint) state[2]);
        return null;
    }
}
