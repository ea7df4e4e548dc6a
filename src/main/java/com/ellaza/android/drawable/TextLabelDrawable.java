/*
 * Label drawable that shows one line of text and replaces all of its text on each setText.
 */
package com.ellaza.android.drawable;

import com.ellaza.android.util.AlignedText.TextBuilder;

/**
 * 单行显示文字的Drawable
 */
public class TextLabelDrawable extends AbstractTextDrawable {

	/**
	 * Parent fields are initialized first, so this is the same builder the parent lays out.
	 */
	private TextBuilder textParams2 = getTextParams();
	private String text;
	
	@Override
	protected void configureText(TextBuilder textParams) {
		textParams.setAlign(2);
		textParams.setMaxLineCount(1);
	}

	/**
	 * 设置用于显示的文字
	 * @param text
	 */
	public void setText(String text) {
		// Clearing before appending replaces the previous text instead of adding to it.
		textParams2.clear();
		textParams2.appendText(text);
		invalidateLayout();
		invalidateSelf();
	}
}
