/*
 * An AspectJ around closure whose run ignores its argument and passes the stored controller,
 * String and JoinPoint to OutCallAnalysisController.reportSearchError, returning null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReportSearchErrorClosure extends AroundClosure {

   public ReportSearchErrorClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      OutCallAnalysisController.reportSearchError((OutCallAnalysisController)state[0], (String)state[1], (JoinPoint)state[2]);
      return null;
   }
}
