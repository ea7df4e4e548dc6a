/*
 * AroundClosure for initDialect: run casts state slots 0 and 1 to the controller and join point
 * and calls loadSavedRole, returning null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InitDialectClosure extends AroundClosure { public InitDialectClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;DatastoreDialectController.loadSavedRole( (DatastoreDialectController) state [0], (JoinPoint) state[1]);return null; }}
