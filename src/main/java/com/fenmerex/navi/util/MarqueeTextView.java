/*
 * A TextView that always reports itself as focused, so a marquee keeps scrolling even without real
 * focus; the constructors only pass through to TextView.
 */
package com.fenmerex.navi.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * the textview with marquee style
 */


@SuppressLint("AppCompatCustomView")
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MarqueeTextView(Context context) {
        super(context);
    }

    /**
     * 始终视为已获得焦点，使跑马灯持续滚动。
     *
     * @return always true
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
