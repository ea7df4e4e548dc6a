/*
 * Runs the intercepted body SoftwareUpdateController.applyCheckUpdateModel with the controller,
 * the CheckUpdateModel and the JoinPoint from state indices 0 to 2; run always returns null.
 */
package com.ellaza.android.controller;

import com.fenmerex.navi.model.CheckUpdateModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SetCheckUpdateModelClosure extends AroundClosure {
  public SetCheckUpdateModelClosure(Object[] args) { super(args); }
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SoftwareUpdateController controller = (SoftwareUpdateController) state[0];
    CheckUpdateModel checkUpdateModel = (CheckUpdateModel) state[1];
    JoinPoint jp = (JoinPoint) state[2];
    SoftwareUpdateController.applyCheckUpdateModel(controller, checkUpdateModel, jp);
    return null;
  }
}
