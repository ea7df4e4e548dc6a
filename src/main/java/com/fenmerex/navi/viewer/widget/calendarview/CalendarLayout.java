package com.fenmerex.navi.viewer.widget.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 日历与其下内容的容器；日历以整月展开显示
 */
public class CalendarLayout extends LinearLayout {
    private boolean expanded = true;

    public CalendarLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpanded() {
        return expanded;
    }
}
