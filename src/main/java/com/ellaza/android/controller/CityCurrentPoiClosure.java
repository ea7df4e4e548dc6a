/*
 * Around closure built by CityController.setCurrentCity(Poi, boolean). Its run unboxes state[2]
 * and calls setCurrentPoiBody with the controller, Poi, flag and join point, ignoring args and
 * returning null.
 */
package com.ellaza.android.controller;

import com.ellaza.android.query.bean.Poi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CityCurrentPoiClosure extends AroundClosure {
    
    public CityCurrentPoiClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CityController.setCurrentPoiBody((CityController)state[0], (Poi)state[1], Conversions.booleanValue(state[2]), (JoinPoint)state[3]);
        return null;
    }
}
