/*
 * AspectJ around-closure whose run() ignores its argument array. It takes the controller, a boxed
 * boolean and the join point from the state captured at construction, passes them to
 * AnnotationPanelController.setLockShowInfoImpl, and returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AnnotationPanelClosure4 extends AroundClosure {
    public AnnotationPanelClosure4(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AnnotationPanelController.setLockShowInfoImpl((AnnotationPanelController) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
