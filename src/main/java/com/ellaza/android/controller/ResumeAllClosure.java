/*
 * AroundClosure for resumeAllDownloads: run unboxes the withNotice flag from state slot 1 and
 * calls resumeIfAny with the controller and the join point.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ResumeAllClosure extends AroundClosure { public ResumeAllClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;DatastoreDialectController.resumeIfAny( (DatastoreDialectController) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);return null; }}
