package com.fenmerex.navi.viewer.widget.calendarview;

/**
 * 日历的共用状态：选择回调与日历所在容器的高度（月视图按此高度排布 6 行）
 */
public class CalendarViewDelegate {
    public CalendarView.OnCalendarSelectListener calendarSelectListener;
    int containerHeight;
    CalendarView calendarView;

    public void setContainerHeight(int containerHeight) {
        this.containerHeight = containerHeight;
        if (calendarView != null) {
            calendarView.requestLayout();
        }
    }
}
