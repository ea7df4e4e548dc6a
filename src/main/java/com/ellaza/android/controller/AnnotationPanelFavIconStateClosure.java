/*
 * Around closure whose run ignores its args and calls
 * AnnotationPanelController.refreshFavIconStateImpl with state[0] as the controller and state[1]
 * as the join point, then returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnnotationPanelFavIconStateClosure extends AroundClosure {
    
    public AnnotationPanelFavIconStateClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AnnotationPanelController.refreshFavIconStateImpl((AnnotationPanelController)state[0], (JoinPoint)state[1]);
        return null;
    }
}
