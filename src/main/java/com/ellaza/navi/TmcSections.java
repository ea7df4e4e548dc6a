/*
 * Pairs an array of pixel values with an array of traffic states whose values are listed in State;
 * length follows states only.
 */
package com.ellaza.navi;

import java.util.Arrays;

public class TmcSections {

	public class State {
		public static final int passed = -1;
		public static final int unknown = 0;
		public static final int light = 1;
		public static final int medium = 2;
		public static final int heavy = 3;
		public static final int blocked = 4;
		public static final int none = 5;
	}

	public int[] pixels;

	public int[] states;

	public int length;

	public TmcSections() {
	}

	/**
	 * Keeps both arrays by reference; a null states array throws NullPointerException.
	 */
	public TmcSections(int[] pixels, int[] states) {
		this.pixels = pixels;
		this.states = states;
		this.length = states.length;
	}

	protected void set(int[] pixels, int[] states) {
		this.pixels = pixels;
		this.states = states;
		this.length = states.length;
	}

	@Override
	public String toString() {
		return "TmcSections{" +
				"pixels=" + Arrays.toString(pixels) +
				", states=" + Arrays.toString(states) +
				", length=" + length +
				'}';
	}
}
