/*
 * Around closure for the map-move select-point mode setter. Its run unboxes the boolean in
 * state[1] and calls setMapMoveSelectPointModeImpl with the controller, the flag and the join
 * point, ignoring args and returning null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AnnotationPanelMapMoveSelectPointModeClosure extends AroundClosure {
    
    public AnnotationPanelMapMoveSelectPointModeClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AnnotationPanelController.setMapMoveSelectPointModeImpl((AnnotationPanelController)state[0], Conversions.booleanValue(state[1]), (JoinPoint)state[2]);
        return null;
    }
}
