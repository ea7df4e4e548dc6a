/*
 * AroundClosure for achieveUndoneItem: run casts state slot 1 to LogicDatastoreItem and calls
 * applyItemAction, which chooses an update, download, resume or retry.
 */
package com.ellaza.android.controller;

import com.ellaza.android.bean.datastore.LogicDatastoreItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UndoneItemClosure extends AroundClosure { public UndoneItemClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state;DatastoreDialectController.applyItemAction( (DatastoreDialectController) state [0], (LogicDatastoreItem) state[1], (JoinPoint) state[2]);return null; }}
