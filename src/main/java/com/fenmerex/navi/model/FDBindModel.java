package com.fenmerex.navi.model;

/**
 * bind starts as false, meaning unbound, until it is set.
 */
public  class FDBindModel extends FDBaseModel{
	 /**
	 * 绑定状态： true：绑定 false：解绑定
	 */
	private boolean bind;

    /**
     * 绑定状态： true：绑定 false：解绑定
     */
	public boolean isBind() {
		return bind;
	}

    /**
     * 绑定状态： true：绑定 false：解绑定
     */
	public void setBind(boolean bind) {
		this.bind = bind;
	}
}
