/*
 * Stores the controller, Intent and join point from setIntent; run passes them to storeIntent,
 * which saves the intent on the controller.
 */
package com.ellaza.android.controller;

import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SetIntentClosure extends AroundClosure {public SetIntentClosure(Object[] args) { super(args); }
public Object run(Object[] args) { Object[] state = this.state; OutBeginController.storeIntent((OutBeginController) state[0], (Intent) state[1], (JoinPoint) state[2]); return null;  }
}
