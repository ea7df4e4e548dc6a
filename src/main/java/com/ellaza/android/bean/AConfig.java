package com.ellaza.android.bean;

/**
 * 带目标对象的配置：目标、是否使用本配置，以及附加的操作。
 */
public abstract class AConfig<T> {

	protected T target;

	protected boolean useMine;

	protected Operation operation;

	/**
	 * 附加的操作。
	 */
	public interface Operation {
		/**
		 * @return true表示已处理，不再执行默认动作
		 */
		boolean handleOperation();
	}

	public Operation getOperation() {
		return operation;
	}
}
