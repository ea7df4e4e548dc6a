/*
 * Runs the intercepted body RoamingMapStyleController.applyStyle with the controller, the
 * MapManager.RoamingMapStyle and the JoinPoint from state indices 0 to 2; an element of the wrong
 * type fails its cast with ClassCastException.
 */
package com.ellaza.android.controller;

import com.ellaza.android.intermediate.map.MapManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RoamingMapStyleClosure2 extends AroundClosure {
  public RoamingMapStyleClosure2(Object[] args) { super(args); }
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    RoamingMapStyleController controller = (RoamingMapStyleController) state[0];
    MapManager.RoamingMapStyle style = (MapManager.RoamingMapStyle) state[1];
    JoinPoint jp = (JoinPoint) state[2];
    RoamingMapStyleController.applyStyle(controller, style, jp);
    return null;
  }
}
