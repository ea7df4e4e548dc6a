/*
 * AroundClosure that calls DatastoreController.showMemoryDialog with the DatastoreController and
 * join point stored in state slots 0 and 1.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowMemoryDialogClosure extends AroundClosure { public ShowMemoryDialogClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;DatastoreController.showMemoryDialog( (DatastoreController) state[0], (JoinPoint) state[1]);return null; }}
