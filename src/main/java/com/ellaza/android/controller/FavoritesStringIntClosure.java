/*
 * Around closure for FavoritesController.renameFavoriteAroundBody: the state holds controller,
 * name, boxed index and join point, in that order, and run passes them on unchanged.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FavoritesStringIntClosure extends AroundClosure {

	public FavoritesStringIntClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		FavoritesController controller = (FavoritesController) state[0];
		String name = (String) state[1];
		// Only the index needs unboxing; the String is used as stored, null included.
		int index = Conversions.intValue(state[2]);
		JoinPoint thisJoinPoint = (JoinPoint) state[3];
		FavoritesController.renameFavoriteAroundBody(controller, name, index, thisJoinPoint);
		return null;
	}

}
