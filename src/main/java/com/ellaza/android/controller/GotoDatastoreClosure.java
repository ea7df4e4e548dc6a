/*
 * Lets ControllerAspect proceed into gotoDatastore's body: run casts the saved controller, Intent
 * and join point and calls logDatastoreNotify, returning null.
 */
package com.ellaza.android.controller;

import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GotoDatastoreClosure extends AroundClosure {public GotoDatastoreClosure(Object[] args) { super(args); }
public Object run(Object[] args) { Object[] state = this.state; OutBeginController.logDatastoreNotify((OutBeginController) state[0], (Intent) state[1], (JoinPoint) state[2]); return null;  }
}
