/*
 * Wraps a controller and join point so around advice can later run
 * AnnotationPanelController.hideAnnotationPanelImpl; state must hold {controller, JoinPoint} in
 * that order.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnnotationPanelClosure2 extends AroundClosure {
    public AnnotationPanelClosure2(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        AnnotationPanelController.hideAnnotationPanelImpl(((AnnotationPanelController) state[0]), ((JoinPoint) state[1]));
        return null;
    }
}
