/*
 * AroundClosure for onVoiceItemClick: run casts state slot 1 to the String key and calls
 * handleVoiceItemClick, which either pauses the item or acts on it.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VoiceItemClickClosure extends AroundClosure { public VoiceItemClickClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;DatastoreDialectController.handleVoiceItemClick( (DatastoreDialectController) state [0], (String) state[1], (JoinPoint) state[2]);return null; }}
