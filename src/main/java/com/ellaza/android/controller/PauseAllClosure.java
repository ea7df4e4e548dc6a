/*
 * AroundClosure for pauseAllDownloads: run reads the controller and join point from state slots 0
 * and 1 and calls pauseDownloadingList.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PauseAllClosure extends AroundClosure { public PauseAllClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;DatastoreDialectController.pauseDownloadingList( (DatastoreDialectController) state[0], (JoinPoint) state[1]);return null; }}
