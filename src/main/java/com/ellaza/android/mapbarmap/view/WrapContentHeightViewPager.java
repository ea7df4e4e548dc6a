/*
 * A ViewPager whose WRAP_CONTENT height is set to the height of its first child, measured with
 * unbounded height. With any other height it measures like a normal ViewPager.
 */
package com.ellaza.android.mapbarmap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class WrapContentHeightViewPager extends ViewPager {

	public WrapContentHeightViewPager(Context context) {
		super(context);
	}

	public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
			int mode = MeasureSpec.UNSPECIFIED;
			int height = 0;
			int count = getChildCount();
			if (count > 0) {
				View child = getChildAt(0);
				child.measure(widthMeasureSpec,
						MeasureSpec.makeMeasureSpec(0, mode));
				height = child.getMeasuredHeight();
			}
			// With no children, the height becomes exactly 0.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);

		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
