/*
 * Lets an aspect run the user-detail request later: state holds the UserController, the form bean,
 * the generic listener and the join point, and run passes all four to
 * UserController.doGetUserDetail.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.user.FormBean.UserDetailFormBean;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserDetailFormClosure extends AroundClosure {
	public UserDetailFormClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		UserController.doGetUserDetail((UserController) state[0], (UserDetailFormBean) state[1],
				(Listener.GenericListener) state[2], (JoinPoint) state[3]);
		return null;
	}
}
