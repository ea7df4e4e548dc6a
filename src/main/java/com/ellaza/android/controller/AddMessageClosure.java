/*
 * Wraps one addMessage call so the controller aspect can run its real body, applyAddMessage, when
 * it proceeds.
 */
package com.ellaza.android.controller;

import com.ellaza.android.query.bean.Poi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AddMessageClosure extends AroundClosure {
    public AddMessageClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] _state) {
        Object[] state = this.state;
        // Slot order must match the array addMessage builds: controller, boxed flag, POI, key,
        // join point. The _state argument is not consulted; this.state is.
        FavoriteOverlayController.applyAddMessage(
        		(FavoriteOverlayController) state[0],
        		Conversions.intValue(state[1]),
        		(Poi) state[2],
        		(Poi.Key) state[3],
        		(JoinPoint) state[4]);
        return null;
    }
}
