/*
 * Wraps one setShowFav call so the controller aspect can proceed into applyShowFav, which updates
 * the display flag.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SetShowFavClosure extends AroundClosure {
    public SetShowFavClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] _state) {
        Object[] state = this.state;
        // Conversions.booleanValue turns the Boolean boxed in setShowFav back into a primitive
        // before the call.
        FavoriteOverlayController.applyShowFav(
        		(FavoriteOverlayController) state[0],
        		Conversions.booleanValue(state[1]),
        		(JoinPoint) state[2]);
        return null;
    }
}
