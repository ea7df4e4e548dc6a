/*
 * Declares one no-argument callback, onChange, for implementers to supply.
 */
package com.ellaza.violation.bean;

public interface CarViolationChangeListener {
	void onChange();

}
