/*
 * Around closure whose run calls AnnotationPanelController.showRouteRestrictionsImpl with the
 * captured controller, raw ArrayList and join point, in that state order. It ignores run's args
 * and returns null.
 */
package com.ellaza.android.controller;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnnotationPanelRouteRestrictionsClosure extends AroundClosure {
    
    public AnnotationPanelRouteRestrictionsClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AnnotationPanelController.showRouteRestrictionsImpl((AnnotationPanelController)state[0], (ArrayList)state[1], (JoinPoint)state[2]);
        return null;
    }
}
