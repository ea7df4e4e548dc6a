/*
 * An AspectJ around closure whose run ignores its argument and passes the stored controller,
 * Intent and JoinPoint to OutCallAnalysisController.onSetIntent, returning null.
 */
package com.ellaza.android.controller;

import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnSetIntentClosure extends AroundClosure {

   public OnSetIntentClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      OutCallAnalysisController.onSetIntent((OutCallAnalysisController)state[0], (Intent)state[1], (JoinPoint)state[2]);
      return null;
   }
}
