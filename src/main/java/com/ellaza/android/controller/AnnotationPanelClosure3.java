package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Expects state as an AnnotationPanelController followed by a JoinPoint; paramsClosure is ignored
 * and null returned.
 */
public class AnnotationPanelClosure3 extends AroundClosure {
    public AnnotationPanelClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramsClosure) {
        Object[] paramsOrig = this.state;
        AnnotationPanelController.showAnnotationPanelImpl((com.ellaza.android.controller.AnnotationPanelController) paramsOrig[0],
                                                          (JoinPoint) paramsOrig[1]);
        return null;
    }
}
