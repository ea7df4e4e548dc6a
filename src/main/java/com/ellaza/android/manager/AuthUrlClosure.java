/*
 * Wraps the license-URL read as a closure. run ignores its argument and calls
 * AuthManager.getLicenseUrl with the manager and join point stored at construction.
 */
package com.ellaza.android.manager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AuthUrlClosure extends AroundClosure {
    public AuthUrlClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return AuthManager.getLicenseUrl((AuthManager) state[0], (JoinPoint) state[1]);
    }
}
