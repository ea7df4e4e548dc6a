/*
 * AroundClosure for setTTSRole: run casts state slot 1, which may be null, to String and hands it
 * to applyTtsRole with the controller and join point.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SetTtsRoleClosure extends AroundClosure { public SetTtsRoleClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;DatastoreDialectController.applyTtsRole( (DatastoreDialectController) state [0], (String) state[1], (JoinPoint) state[2]);return null; }}
