/*
 * Overlay that inflates the progress bar layout into itself and consumes every touch that reaches
 * it.
 */
package com.fenmerex.navi.util.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.ellaza.android.mapbarmap.R;

public class ProgressBarLayout extends RelativeLayout {

	public ProgressBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ProgressBarLayout(Context context) {
		super(context);
		init(context);
	}

	public ProgressBarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		if (context == null) {
			return;
		}

		LayoutInflater.from(context).inflate(R.layout.fdnavi_myfdprogressbar,
				this, true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
