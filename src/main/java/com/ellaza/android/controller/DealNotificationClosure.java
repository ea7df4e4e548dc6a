/*
 * Carries the controller, intent and join point for dealNotification; run passes them by array
 * index to OutBeginController.handleNotification and returns null, ignoring its own arguments.
 */
package com.ellaza.android.controller;

import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DealNotificationClosure extends AroundClosure {public DealNotificationClosure(Object[] args) { super(args); }
public Object run(Object[] args) { Object[] state = this.state; OutBeginController.handleNotification((OutBeginController) state[0], (Intent) state[1], (JoinPoint) state[2]); return null;  }
}
