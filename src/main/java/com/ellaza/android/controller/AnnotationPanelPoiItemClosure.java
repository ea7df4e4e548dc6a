/*
 * Around closure whose run ignores its args and calls AnnotationPanelController.setPoiItemImpl
 * with the controller, the PoiItem in state[1] and the join point in state[2], returning null.
 */
package com.ellaza.android.controller;

import com.ellaza.mapdal.PoiItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnnotationPanelPoiItemClosure extends AroundClosure {
    
    public AnnotationPanelPoiItemClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AnnotationPanelController.setPoiItemImpl((AnnotationPanelController)state[0], (PoiItem)state[1], (JoinPoint)state[2]);
        return null;
    }
}
