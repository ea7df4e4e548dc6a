/*
 * Wraps one setMode call so the controller aspect can proceed into applyMode, which stores the
 * event mode.
 */
package com.ellaza.android.controller;

import com.ellaza.android.mapbarmap.db.FavoriteEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SetModeClosure extends AroundClosure {
    public SetModeClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] _state) {
        Object[] state = this.state;
        // Slot 1 is the EventMode itself and is cast rather than converted, since an enum needs no
        // boxing. A null mode passes through.
        FavoriteOverlayController.applyMode(
        		(FavoriteOverlayController) state[0],
        		(FavoriteEvent.EventMode) state[1],
        		(JoinPoint) state[2]);
        return null;
    }
}
