/*
 * Holds the state array built by dealWechatNotification and, when run, casts its controller,
 * Intent and join point back out to call postWechatMessage, always returning null.
 */
package com.ellaza.android.controller;

import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DealWechatNotificationClosure extends AroundClosure {public DealWechatNotificationClosure(Object[] args) { super(args); }
public Object run(Object[] args) { Object[] state = this.state; OutBeginController.postWechatMessage((OutBeginController) state[0], (Intent) state[1], (JoinPoint) state[2]); return null;  }
}
