package com.ellaza.android.mapbarmap.core.page;

/**
 * 数据变更控制器。每次变更产生一个新的控制器，记住它之前的控制器，因此之前取得的控制器保持原来的状态；
 * 比较两个控制器即可知道其间是否发生了（某类）变更。
 */
public class ChangeMetrics {

	private static final int TYPE_ALL = Integer.MIN_VALUE;

	private final ChangeMetrics previous;

	private final int type;

	public ChangeMetrics() {
		this(null, TYPE_ALL);
	}

	private ChangeMetrics(ChangeMetrics previous, int type) {
		this.previous = previous;
		this.type = type;
	}

	ChangeMetrics change() {
		return new ChangeMetrics(this, TYPE_ALL);
	}

	ChangeMetrics partChange(int changeType) {
		return new ChangeMetrics(this, changeType);
	}

	/**
	 * @param last
	 *            上一次取得的控制器，null表示从未取得
	 * @return 从last到现在是否有变更
	 */
	public boolean isChange(ChangeMetrics last) {
		return last != this;
	}

	/**
	 * @return 从last到现在是否有完全变更或者changeType类的部分变更
	 */
	public boolean isChange(ChangeMetrics last, int changeType) {
		for (ChangeMetrics m = this; m != last; m = m.previous) {
			if (m == null || m.previous == null) {
				// last不在这条变更链上：视为已变更
				return true;
			}
			if (m.type == TYPE_ALL || m.type == changeType) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return "ChangeMetrics{" + Integer.toHexString(hashCode()) + ", type=" + (type == TYPE_ALL ? "all" : type) + "}";
	}
}
