/*
 * Runs the advised ECarController call by passing the captured controller, text and join point to
 * playTextImpl, then returns null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ECarStringClosure extends AroundClosure {

	public ECarStringClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// The casts assume the state order controller, text, join point.
		Object[] state = this.state;
		ECarController controller = (ECarController) state[0];
		String txt = (String) state[1];
		JoinPoint jp = (JoinPoint) state[2];
		ECarController.playTextImpl(controller, txt, jp);
		return null;
	}
}
