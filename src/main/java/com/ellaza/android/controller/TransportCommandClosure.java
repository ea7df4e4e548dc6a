/*
 * Wraps one deferred call for an AspectJ around advice: the constructor keeps the captured
 * arguments as closure state, and run unpacks them to call
 * TransportServerController.doAddCommandToTarget.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.transport.ACommand;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TransportCommandClosure extends AroundClosure {
	public TransportCommandClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Slots 0 to 2 must hold the controller, the command and the join point, in the order the
		// caller packed them.
		TransportServerController.doAddCommandToTarget((TransportServerController) state[0], (ACommand) state[1],
				(JoinPoint) state[2]);
		return null;
	}
}
