/*
 * Around-advice closure whose state holds an AdController, a String and a join point. run casts
 * them by position and calls AdController.temporaryCarLogoAction.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TemporaryCarLogoClosure extends AroundClosure
{

	public TemporaryCarLogoClosure(Object state[])
	{
		super(state);
	}

	@Override
	public Object run(Object args[])
	{
		Object[] state = this.state;
		AdController.temporaryCarLogoAction((AdController)state[0], (String)state[1], (JoinPoint)state[2]);
		return null;
	}
}
