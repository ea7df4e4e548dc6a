/*
 * Holds the arguments of ViolationController.initAuthority so the around advice can proceed. The
 * state has only two slots, controller and join point, which run passes to doInitAuthority before
 * returning null.
 */
package com.ellaza.violation.controller;

import org.aspectj.runtime.internal.AroundClosure;

public class InitAuthorityClosure extends AroundClosure {
	public InitAuthorityClosure(Object[] args) {
		super(args);
	}
	public Object run(Object[] args) {
		Object[] state = this.state;
		com.ellaza.violation.controller.ViolationController.doInitAuthority(((com.ellaza.violation.controller.ViolationController) state[0]), ((org.aspectj.lang.JoinPoint)state[1]));return null;
	}
}
