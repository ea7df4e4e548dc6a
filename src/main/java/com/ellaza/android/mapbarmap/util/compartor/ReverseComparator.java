package com.ellaza.android.mapbarmap.util.compartor;

import java.util.Comparator;

/**
 * 与自然顺序相反的比较器（从大到小）。
 */
public class ReverseComparator<T extends Comparable<T>> implements Comparator<T> {

	@Override
	public int compare(T lhs, T rhs) {
		return rhs.compareTo(lhs);
	}
}
