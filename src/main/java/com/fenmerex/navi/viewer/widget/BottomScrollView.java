/*
 * Extends ScrollView to report downward overscroll to a single registered listener, passing along
 * the vertical clamp flag.
 */
package com.fenmerex.navi.viewer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BottomScrollView extends ScrollView {

    private OnScrollToBottomListener listener;

    public BottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // A top overscroll arrives with scrollY 0 and is ignored; any positive offset is reported,
        // with clampedY true when the scroll hit its limit.
        if (scrollY > 0) {
            if (listener != null) {
                listener.onScrollToBottom(clampedY);
            }
        }
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener){
        this.listener = listener;
    }

    public interface OnScrollToBottomListener{
        public void onScrollToBottom(boolean isVisibleToUser);
    }
}
