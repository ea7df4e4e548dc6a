/*
 * Around closure for GpsInfoController.addGpsStatusChangedListenerAroundBody, holding the
 * controller, the SuccinctListener to register and the join point, and replaying that call from
 * the captured state when run is invoked.
 */
package com.ellaza.android.controller;

import com.ellaza.android.mapbarmap.util.listener.Listener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GpsInfoListenerClosure extends AroundClosure {

	public GpsInfoListenerClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		GpsInfoController controller = (GpsInfoController) state[0];
		Listener.SuccinctListener listener = (Listener.SuccinctListener) state[1];
		JoinPoint thisJoinPoint = (JoinPoint) state[2];
		GpsInfoController.addGpsStatusChangedListenerAroundBody(controller, listener, thisJoinPoint);
		return null;
	}

}
