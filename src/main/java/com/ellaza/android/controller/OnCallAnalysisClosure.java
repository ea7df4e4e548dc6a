/*
 * An AspectJ around closure whose run ignores its argument and passes the stored controller and
 * JoinPoint to OutCallAnalysisController.onCallAnalysis, returning null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCallAnalysisClosure extends AroundClosure {

   public OnCallAnalysisClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      OutCallAnalysisController.onCallAnalysis((OutCallAnalysisController)state[0], (JoinPoint)state[1]);
      return null;
   }
}
