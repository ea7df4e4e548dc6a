/*
 * Runs goToNearBy's body: run takes state slots 0 to 2 as controller, Intent and join point, calls
 * storeSearchType, and returns null.
 */
package com.ellaza.android.controller;

import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoToNearByClosure extends AroundClosure {public GoToNearByClosure(Object[] args) { super(args); }
public Object run(Object[] args) { Object[] state = this.state; OutBeginController.storeSearchType((OutBeginController) state[0], (Intent) state[1], (JoinPoint) state[2]); return null;  }
}
