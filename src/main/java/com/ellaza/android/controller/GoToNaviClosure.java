/*
 * Unpacks the controller, Intent and join point that goToNavi stored, in that order, and calls
 * checkNaviKey with them; the run arguments go unused.
 */
package com.ellaza.android.controller;

import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoToNaviClosure extends AroundClosure {public GoToNaviClosure(Object[] args) { super(args); }
public Object run(Object[] args) { Object[] state = this.state; OutBeginController.checkNaviKey((OutBeginController) state[0], (Intent) state[1], (JoinPoint) state[2]); return null;  }
}
