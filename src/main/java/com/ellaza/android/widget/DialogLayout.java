/*
 * A LinearLayout that clamps its own width between a minimum and a maximum, read from XML
 * attributes or set later. It forwards configuration changes to the dialog registered through
 * setCurrentDialog so that dialog can update its orientation.
 */
package com.ellaza.android.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ellaza.android.mapbarmap.R;

/**
 * DialogLayout
 * 
 * 用来处理对话框的最大，最小的宽
 */
public final class DialogLayout extends LinearLayout  {
	/** 最小宽度 */
	private int minWidth = 0;
	/** 最大宽度 */
	private int maxWidth = 0;
	
	/** 当前的Dialog */
	public BaseDialog currentDialog; 
	
	public DialogLayout(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}
	public DialogLayout(Context context) {
		super(context);
	}
	public DialogLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.fdnavi_DialogLayout);
		// Both limits default to 0, which onMeasure treats as no maximum and as a minimum that
		// never raises the width.
		minWidth = ta.getDimensionPixelOffset(R.styleable.fdnavi_DialogLayout_minDialogWidth, 0);
		maxWidth = ta.getDimensionPixelOffset(R.styleable.fdnavi_DialogLayout_maxDialogWidth, 0);
		ta.recycle();
	}
	
	/** 监听屏幕的横竖屏切换 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// currentDialog must be set before a configuration change arrives; CustomDialog sets it in
		// bindViews.
		currentDialog.updateOrientation();
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		boolean hasSpecificWidth = MeasureSpec.EXACTLY == MeasureSpec.getMode(widthMeasureSpec);
		// An exact width from the parent is used as is but is still clamped below. Otherwise the
		// widest child, measured without limits, decides the width.
		int requestedWidth = hasSpecificWidth ? MeasureSpec.getSize(widthMeasureSpec) : 0;
		if (!hasSpecificWidth) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				requestedWidth = Math.max(requestedWidth, child.getMeasuredWidth());
			}
		} 
		// Example: children 300 and 500 px wide with max 400 give 400; with max 0 and min 280, a
		// 200 px request becomes 280. The min is checked only when the max did not apply.
		if (maxWidth != 0 && requestedWidth > maxWidth) {
			requestedWidth = maxWidth;
		} else if (requestedWidth < minWidth) {
			requestedWidth = minWidth;
		}
		// The clamped width is forced on LinearLayout as EXACTLY, while the height spec passes
		// through unchanged.
		int spec = MeasureSpec.makeMeasureSpec(requestedWidth, MeasureSpec.EXACTLY);
		super.onMeasure(spec, heightMeasureSpec);
	}
	public void setCurrentDialog(BaseDialog currentDialog) {
		this.currentDialog = currentDialog;
	}
	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
		requestLayout();
	}
	
	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
		requestLayout();
	}
	
}
