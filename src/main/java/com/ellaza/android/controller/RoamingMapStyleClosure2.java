/*
 * Around closure whose run casts its stored state to a RoamingMapStyleController, a
 * RoamingMapStyle and the join point, then calls applyStyle. A different element order fails with
 * ClassCastException when run executes.
 */
package com.ellaza.android.controller;

import com.ellaza.android.intermediate.map.MapManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RoamingMapStyleClosure2 extends AroundClosure {
  public RoamingMapStyleClosure2(Object[] args) { super(args); }
  @Override
  public Object run(Object[] state) {
    Object[] args = this.state;
    RoamingMapStyleController controller = (RoamingMapStyleController) args[0];
    MapManager.RoamingMapStyle style = (MapManager.RoamingMapStyle) args[1];
    JoinPoint jp = (JoinPoint) args[2];
    RoamingMapStyleController.applyStyle(controller, style, jp);
    return null;
  }
}
