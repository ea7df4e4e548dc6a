/*
 * A TextView whose checked state sets its look: setChecked switches the text and background colors
 * between the checked and unchecked resources. It also reapplies the padding captured at
 * construction. toggle goes through setChecked, and the arrow flag is only stored and read back.
 */
package com.fenmerex.navi.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;

/**
 * a TextView implementing the Checkable interface; the checked state changes its text and background colors
 */
public class MyCheckableTextView extends TextView implements Checkable {

	/**
	 * Starts false, matching the default unchecked text color resource below.
	 */
	private boolean checked;
	private int paddingLeftSaved;
	private int paddingTopSaved;
	private int paddingRightSaved;
	private int paddingBottomSaved;
	private int textColorRes = R.color.fdnavi_search_list_bottom_txt_color;

	public MyCheckableTextView(Context context) {
		super(context);
		savePadding();
	}

	public MyCheckableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		savePadding();
	}

	public MyCheckableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		savePadding();

	}

	private boolean arrow;

	public boolean isArrow() {
		return arrow;
	}

	public void setArrow(boolean arrow) {
		this.arrow = arrow;
	}

	/**
	 * Runs after the super constructor, so it captures the padding from XML attributes or the
	 * style; setChecked restores these values.
	 */
	private void savePadding() {
		paddingLeftSaved = getPaddingLeft();
		paddingTopSaved = getPaddingTop();
		paddingRightSaved = getPaddingRight();
		paddingBottomSaved = getPaddingBottom();
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		// The text color resource is kept in textColorRes, and the background color follows the
		// same checked or unchecked choice.
		this.checked = checked;
		textColorRes = checked ? R.color.fdnavi_search_text_color_blue : R.color.fdnavi_search_list_bottom_txt_color;
		this.setTextColor(getResources().getColor(textColorRes));
		Drawable drawable = getContext().getResources().getDrawable(R.drawable.fdnavi_fdsearch_btn_arrow);
		drawable.setBounds(0, 0, LayoutUtils.dp2px(5.0F), LayoutUtils.dp2px(9.0F));
		this.setCompoundDrawablePadding(LayoutUtils.dp2px(10.0F));
		if (checked) {
			setBackgroundColor(getResources().getColor(R.color.fdnavi_search_filter_parent_item_background_press));
		} else {
			setBackgroundColor(getResources().getColor(R.color.fdnavi_search_filter_parent_item_background_normal));
		}
		// After the color changes, the current gravity and the saved padding are applied again,
		// and invalidate requests a redraw.
		setGravity(getGravity());
		setPadding(paddingLeftSaved, paddingTopSaved, paddingRightSaved, paddingBottomSaved);
		invalidate();
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
}
