/*
 * Wraps the MESSAGE_URL field read for UrlAspect; unlike the other closures it returns a value,
 * the URL from getMessageUrl.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MessageUrlClosure extends AroundClosure {public MessageUrlClosure(Object[] args) { super(args); }
public Object run(Object[] args) { Object[] state = this.state; return OutBeginController.getMessageUrl((OutBeginController) state[0], (JoinPoint) state[1]);  }
}
