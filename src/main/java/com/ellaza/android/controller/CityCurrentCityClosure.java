/*
 * Around closure built by CityController.setCurrentCity(PoiCity, boolean). Its run ignores its
 * args, unboxes state[2] and calls setCurrentCityBody with the controller, city, flag and join
 * point, returning null.
 */
package com.ellaza.android.controller;

import com.ellaza.android.query.bean.PoiCity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CityCurrentCityClosure extends AroundClosure {
    
    public CityCurrentCityClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CityController.setCurrentCityBody((CityController)state[0], (PoiCity)state[1], Conversions.booleanValue(state[2]), (JoinPoint)state[3]);
        return null;
    }
}
