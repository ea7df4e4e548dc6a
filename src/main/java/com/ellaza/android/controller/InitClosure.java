/*
 * AroundClosure for init: run ignores its own args, unboxes the flag in state slot 1 with
 * Conversions.booleanValue, and calls initBody with the controller and join point.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class InitClosure extends AroundClosure { public InitClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;DatastoreDialectController.initBody( (DatastoreDialectController) state [0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);return null; }}
