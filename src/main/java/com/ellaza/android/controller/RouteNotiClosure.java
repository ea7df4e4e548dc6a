/*
 * Holds only the controller and join point, since routeNoti takes no arguments, and run forwards
 * them to handleRouteNoti, returning null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RouteNotiClosure extends AroundClosure {public RouteNotiClosure(Object[] args) { super(args); }
public Object run(Object[] args) { Object[] state = this.state; OutBeginController.handleRouteNoti((OutBeginController) state[0], (JoinPoint) state[1]); return null;  }
}
