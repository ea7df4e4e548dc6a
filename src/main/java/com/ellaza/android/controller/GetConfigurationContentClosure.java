/*
 * Replays a deferred AdController.getConfigurationContentBody call using the captured controller,
 * string and join point.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original body of {@link AdController#getConfigurationContentBody}.
 */
public class GetConfigurationContentClosure extends AroundClosure {
    public GetConfigurationContentClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        com.ellaza.android.controller.AdController controller = (AdController) state[0];
        String text = (String) state[1];
        org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[2];
        // The target here is an AdController rather than a MapController2, so state[0] must hold
        // that type or the cast above throws.
        com.ellaza.android.controller.AdController.getConfigurationContentBody(controller, text, joinPoint);
        return null;
    }
}
