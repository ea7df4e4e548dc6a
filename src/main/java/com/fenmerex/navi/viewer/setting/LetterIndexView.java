/*
 * Vertical strip of letter buttons, A to Z followed by "#", each sharing the height equally; a tap
 * passes that letter to the listener set through setCharacterListener.
 */
package com.fenmerex.navi.viewer.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LetterIndexView extends LinearLayout {
	
	public interface OnLetterSelectListener {
		public void onLetterSelected(String index);
	}

	private Context context;
	private OnLetterSelectListener listener;

	public LetterIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setOrientation(LinearLayout.VERTICAL);
		buildLetters();
	}

	private void buildLetters() {
		// Adds 26 letters and then "#", so the strip always has 27 children in this order.
		for (char letter = 'A'; letter <= 'Z'; letter++) {
			addView(createLetterView("" + letter));
		}
		addView(createLetterView("#"));
	}
	
	private TextView createLetterView(final String letter) {
		// Weight 1 on every child splits the strip's height evenly among the 27 entries.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		TextView view = new TextView(context);
		view.setLayoutParams(params);
		view.setGravity(Gravity.CENTER);
		view.setClickable(true);
		view.setText(letter);
		
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, a tap is ignored.
				if(null != listener) {
					listener.onLetterSelected(letter);
				}
			}
		});
		
		return view;
	}
	
	public void setCharacterListener(OnLetterSelectListener listener) {
		this.listener = listener;
	}
}
