/*
 * Holds a ReportChoosePointController and its join point in state[0] and state[1], and calls
 * adviceSendAnnotationPanelEvent on them when ControllerAspect runs the closure.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnnotationPanelEventClosure extends AroundClosure{
	
	public AnnotationPanelEventClosure(Object[] state) {
		super(state);
	}
	
	@Override
	public Object run(Object[] arguments) {
		Object[] state = this.state;
		ReportChoosePointController.adviceSendAnnotationPanelEvent((ReportChoosePointController)state[0], (JoinPoint)state[1]);
		return null;
	}
}
