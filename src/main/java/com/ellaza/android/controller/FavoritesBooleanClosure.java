/*
 * Wraps FavoritesController.updateFavoritesDataAroundBody in an AspectJ around closure, so advice
 * can later run the body with the controller, flag and join point captured when the closure was
 * built.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FavoritesBooleanClosure extends AroundClosure {

	public FavoritesBooleanClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		FavoritesController controller = (FavoritesController) state[0];
		// The flag is stored boxed at slot 1 and unboxed here; the args passed to run are not
		// used.
		boolean flag = Conversions.booleanValue(state[1]);
		JoinPoint thisJoinPoint = (JoinPoint) state[2];
		FavoritesController.updateFavoritesDataAroundBody(controller, flag, thisJoinPoint);
		return null;
	}

}
