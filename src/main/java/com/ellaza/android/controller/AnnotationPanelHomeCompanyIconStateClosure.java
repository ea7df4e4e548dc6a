/*
 * Around closure whose run ignores its args and passes the captured controller and join point to
 * AnnotationPanelController.refreshHomeCompanyIconStateImpl, returning null whatever that call
 * does.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnnotationPanelHomeCompanyIconStateClosure extends AroundClosure {
    
    public AnnotationPanelHomeCompanyIconStateClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AnnotationPanelController.refreshHomeCompanyIconStateImpl((AnnotationPanelController)state[0], (JoinPoint)state[1]);
        return null;
    }
}
