/*
 * An AspectJ around closure whose run ignores its argument and unpacks the stored state
 * (controller, Intent, JoinPoint, in that order) into OutCallAnalysisController.analyzeIntent,
 * returning null.
 */
package com.ellaza.android.controller;

import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnalyzeIntentClosure extends AroundClosure {

   public AnalyzeIntentClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      OutCallAnalysisController.analyzeIntent((OutCallAnalysisController)state[0], (Intent)state[1], (JoinPoint)state[2]);
      return null;
   }
}
