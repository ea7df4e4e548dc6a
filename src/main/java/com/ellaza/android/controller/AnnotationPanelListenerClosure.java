/*
 * Around closure whose run ignores its args and calls AnnotationPanelController.onPoiClickedImpl
 * with the controller, the PanelListener in state[1] and the join point in state[2]. It returns
 * null.
 */
package com.ellaza.android.controller;

import com.ellaza.android.listener.PanelListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnnotationPanelListenerClosure extends AroundClosure {
    
    public AnnotationPanelListenerClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AnnotationPanelController.onPoiClickedImpl((AnnotationPanelController)state[0], (PanelListener)state[1], (JoinPoint)state[2]);
        return null;
    }
}
