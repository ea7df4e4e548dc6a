/*
 * Around closure with four state entries: controller, Poi, PoiItem and join point, in that order.
 * Its run passes them to AnnotationPanelController.setEnroutePoiImpl, ignoring args and returning
 * null.
 */
package com.ellaza.android.controller;

import com.ellaza.android.query.bean.Poi;
import com.ellaza.mapdal.PoiItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnnotationPanelPoiAndItemClosure extends AroundClosure {
    
    public AnnotationPanelPoiAndItemClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AnnotationPanelController.setEnroutePoiImpl((AnnotationPanelController)state[0], (Poi)state[1], (PoiItem)state[2], (JoinPoint)state[3]);
        return null;
    }
}
