/*
 * Mutable text span with start and end positions. clone delegates to copy, which makes a shallow
 * clone.
 */
package com.fenmerex.navi.util.table;

public class TextRecord implements Cloneable {
	public int start;
	public int end;
	public String text;

	public TextRecord() {

	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public TextRecord copy() {
		TextRecord copy = null;
		try {
			copy = (TextRecord) super.clone();
			// The copy shares the same String reference. Strings are immutable, so changing one
			// record's text field never alters the other record.
			copy.text = text;
			copy.start = start;
			copy.end = end;
		} catch (CloneNotSupportedException e) {

		}

		return copy;
	}
}
