/*
 * AspectJ around-closure for FavoritesController: run passes the controller at state index 0 and
 * the join point at index 1 to initPoi and returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FavoritesClosure extends AroundClosure {
    public FavoritesClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FavoritesController.initPoi((FavoritesController) state[0], (JoinPoint) state[1]);
        return null;
    }
}
