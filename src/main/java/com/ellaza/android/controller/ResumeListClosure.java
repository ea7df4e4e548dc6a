/*
 * AroundClosure for the list overload of resumeAllDownloadsInner: run casts state slot 1 to a raw
 * List and passes it to resumeListedDownloads.
 */
package com.ellaza.android.controller;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResumeListClosure extends AroundClosure { public ResumeListClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;DatastoreDialectController.resumeListedDownloads( (DatastoreDialectController) state [0], (List) state[1], (JoinPoint) state[2]);return null; }}
