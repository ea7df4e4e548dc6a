/*
 * An AspectJ around closure whose run ignores its argument and passes the stored controller,
 * String and JoinPoint to OutCallAnalysisController.parsePeripheryVersion, returning null.
 */
package com.ellaza.android.controller;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ParsePeripheryVersionClosure extends AroundClosure {

   public ParsePeripheryVersionClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      OutCallAnalysisController.parsePeripheryVersion((OutCallAnalysisController)state[0], (String)state[1], (JoinPoint)state[2]);
      return null;
   }
}
