/*
 * Mutable record of nine integer values that can be copied. clone simply delegates to copy, and
 * copy builds on Object.clone before reassigning each field.
 */
package com.fenmerex.navi.util.table;

public class StatsRecord implements Cloneable {
	public int type;
	public int mode;
	public int count;
	public int flags;
	public int speed;
	public int distance;
	public int time;
	public int score;
	public int level;

	public StatsRecord() {

	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	/**
	 * Every field is a primitive, so the shallow super.clone already gives a fully independent
	 * record. The null result could only come from the catch, and Object.clone throws there only
	 * for classes that do not implement Cloneable, which this class does.
	 */
	public StatsRecord copy() {
		StatsRecord copy = null;
		try {
			copy = (StatsRecord) super.clone();
			copy.type = type;
			copy.mode = mode;
			copy.count = count;
			copy.flags = flags;
			copy.speed = speed;
			copy.distance = distance;
			copy.time = time;
			copy.score = score;
			copy.level = level;
		} catch (CloneNotSupportedException e) {

		}

		return copy;
	}
}
