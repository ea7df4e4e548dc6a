/*
 * Around closure whose run ignores its args and calls AnnotationPanelController.setPoiObjectImpl
 * with the controller, the Poi in state[1] and the join point in state[2], returning null.
 */
package com.ellaza.android.controller;

import com.ellaza.android.query.bean.Poi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnnotationPanelPoiClosure extends AroundClosure {
    
    public AnnotationPanelPoiClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AnnotationPanelController.setPoiObjectImpl((AnnotationPanelController)state[0], (Poi)state[1], (JoinPoint)state[2]);
        return null;
    }
}
