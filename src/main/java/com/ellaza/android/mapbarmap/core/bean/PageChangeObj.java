/*
 * Value object pairing an action code with a class, with equality and hashing over both fields so
 * it works as a key in hash-based collections.
 */
package com.ellaza.android.mapbarmap.core.bean;

public class PageChangeObj {
	private int action;
	private Class<?> clazz;

	public PageChangeObj(int action, Class<?> clazz) {
		this.action = action;
		this.clazz = clazz;
	}

	/**
	 * Computes 31*(31+action)+classHash; action 2 with a null clazz gives 31*33+0 = 1023.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + action;
		result = prime * result + ((clazz == null) ? 0 : clazz.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class comparison, so a subclass instance never equals a PageChangeObj.
		if (getClass() != obj.getClass()) {
			return false;
		}
		PageChangeObj other = (PageChangeObj) obj;
		if (action != other.action) {
			return false;
		}
		if (clazz == null) {
			if (other.clazz != null) {
				return false;
			}
		} else if (!clazz.equals(other.clazz)) {
			return false;
		}
		return true;
	}

}
