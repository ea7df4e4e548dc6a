package com.fenmerex.navi.viewer.widget.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 月历：星期栏与月视图，左右滑动切换月份；年视图列出一年的 12 个月，点击进入该月。
 * 有行程的日期（scheme）在月视图中标出。
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnViewChangeListener {
        void onYearViewChange(boolean isClose);
    }

    private final CalendarViewDelegate delegate = new CalendarViewDelegate();
    private View weekBar;
    private MonthView monthView;
    private GridLayout yearView;
    private OnYearChangeListener yearChangeListener;
    private OnMonthChangeListener monthChangeListener;
    private OnViewChangeListener viewChangeListener;
    private Map<String, Calendar> schemeDates = new HashMap<>();
    private final GestureDetector gestureDetector;

    private int minYear = 1971;
    private int minMonth = 1;
    private int minDay = 1;
    private int maxYear = 2055;
    private int maxMonth = 12;
    private int maxDay = 31;
    private int curYear;
    private int curMonth;
    private int curDay;
    int showYear;
    int showMonth;
    final Calendar selected = new Calendar();

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        delegate.calendarView = this;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    showMonth(velocityX < 0 ? 1 : -1);
                    return true;
                }
                return false;
            }
        });
        initCurrentDate();
    }

    public CalendarViewDelegate getmDelegate() {
        return delegate;
    }

    public void setWeekBar(Class<? extends View> weekBarClass) {
        if (weekBar != null) {
            removeView(weekBar);
        }
        weekBar = newView(weekBarClass);
        addView(weekBar, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMonthView(Class<? extends MonthView> monthViewClass) {
        if (monthView != null) {
            removeView(monthView);
        }
        monthView = (MonthView) newView(monthViewClass);
        monthView.calendarView = this;
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    private View newView(Class<? extends View> viewClass) {
        try {
            return viewClass.getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + viewClass, e);
        }
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        this.minYear = minYear;
        this.minMonth = minMonth;
        this.minDay = minDay;
        this.maxYear = maxYear;
        this.maxMonth = maxMonth;
        this.maxDay = maxDay;
    }

    /**
     * 单选：初始选中今天
     */
    public void initSelectMode() {
        selected.setYear(curYear);
        selected.setMonth(curMonth);
        selected.setDay(curDay);
    }

    /**
     * 周日开头
     */
    public void initWeekStart() {
        if (monthView != null) {
            monthView.invalidate();
        }
    }

    public void initCurrentDate() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        showYear = curYear;
        showMonth = curMonth;
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        delegate.calendarSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        viewChangeListener = listener;
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        this.schemeDates = schemeDates;
        if (monthView != null) {
            monthView.invalidate();
        }
    }

    boolean hasScheme(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return schemeDates.containsKey(calendar.toString());
    }

    public void scrollToDate(int year, int month, int day) {
        showYear = year;
        showMonth = month;
        selected.setYear(year);
        selected.setMonth(month);
        selected.setDay(day);
        if (monthView != null) {
            monthView.invalidate();
        }
    }

    void selectDay(int day) {
        long key = showYear * 10000L + showMonth * 100 + day;
        if (key < minYear * 10000L + minMonth * 100 + minDay || key > maxYear * 10000L + maxMonth * 100 + maxDay) {
            if (delegate.calendarSelectListener != null) {
                Calendar calendar = new Calendar();
                calendar.setYear(showYear);
                calendar.setMonth(showMonth);
                calendar.setDay(day);
                delegate.calendarSelectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        selected.setYear(showYear);
        selected.setMonth(showMonth);
        selected.setDay(day);
        monthView.invalidate();
        if (delegate.calendarSelectListener != null) {
            Calendar calendar = new Calendar();
            calendar.setYear(showYear);
            calendar.setMonth(showMonth);
            calendar.setDay(day);
            delegate.calendarSelectListener.onCalendarSelect(calendar, true);
        }
    }

    private void showMonth(int offset) {
        int index = showYear * 12 + showMonth - 1 + offset;
        int year = index / 12;
        int month = index % 12 + 1;
        if (year * 12 + month < minYear * 12 + minMonth || year * 12 + month > maxYear * 12 + maxMonth) {
            if (delegate.calendarSelectListener != null) {
                Calendar calendar = new Calendar();
                calendar.setYear(year);
                calendar.setMonth(month);
                calendar.setDay(1);
                delegate.calendarSelectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        boolean yearChanged = year != showYear;
        showYear = year;
        showMonth = month;
        monthView.invalidate();
        if (yearChanged && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    /**
     * 显示某年的 12 个月，点击一个月回到月视图
     */
    public void showYearView(final int year) {
        if (yearView == null) {
            yearView = new GridLayout(getContext());
            yearView.setColumnCount(4);
            addView(yearView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        yearView.removeAllViews();
        for (int month = 1; month <= 12; month++) {
            final int m = month;
            Button button = new Button(getContext());
            button.setText(month + "月");
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeYearView();
                    scrollToDate(year, m, 1);
                    if (monthChangeListener != null) {
                        monthChangeListener.onMonthChange(year, m);
                    }
                }
            });
            yearView.addView(button);
        }
        yearView.setVisibility(VISIBLE);
        monthView.setVisibility(GONE);
        weekBar.setVisibility(GONE);
        if (viewChangeListener != null) {
            viewChangeListener.onYearViewChange(false);
        }
    }

    public void closeYearView() {
        if (yearView == null || yearView.getVisibility() != VISIBLE) {
            return;
        }
        yearView.setVisibility(GONE);
        monthView.setVisibility(VISIBLE);
        weekBar.setVisibility(VISIBLE);
        if (viewChangeListener != null) {
            viewChangeListener.onYearViewChange(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (delegate.containerHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(delegate.containerHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
