/*
 * AroundClosure that unboxes the Boolean in state slot 1 and calls
 * DatastoreController.startDatastore with it, the DatastoreController and the join point.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class StartDatastoreClosure extends AroundClosure { public StartDatastoreClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;DatastoreController.startDatastore( (DatastoreController) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);return null; }}
