/*
 * Closure whose run calls AnnotationPanelController.showAnnotationPanelImpl with the controller
 * from state[0] and the JoinPoint from state[1]; it ignores run's own arguments and returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnnotationPanelClosure3 extends AroundClosure {
    public AnnotationPanelClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramsClosure) {
        Object[] state = this.state;
        AnnotationPanelController.showAnnotationPanelImpl((com.ellaza.android.controller.AnnotationPanelController) state[0],
                                                          (JoinPoint) state[1]);
        return null;
    }
}
