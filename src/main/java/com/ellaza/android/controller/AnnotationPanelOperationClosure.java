/*
 * Around closure whose run unboxes state[1] and calls AnnotationPanelController.setOperationImpl
 * with the controller, that boolean and the join point. It ignores its args and returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AnnotationPanelOperationClosure extends AroundClosure {
    
    public AnnotationPanelOperationClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AnnotationPanelController.setOperationImpl((AnnotationPanelController)state[0], Conversions.booleanValue(state[1]), (JoinPoint)state[2]);
        return null;
    }
}
