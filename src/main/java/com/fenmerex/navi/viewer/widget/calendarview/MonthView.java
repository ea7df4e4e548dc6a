package com.fenmerex.navi.viewer.widget.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 一个月的日期格（6 行 7 列，周日开头）：今天为蓝字，选中日为蓝底，有行程的日期下方加点
 */
public class MonthView extends View {
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint schemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    CalendarView calendarView;

    public MonthView(Context context) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        selectPaint.setColor(Color.parseColor("#25A2FC"));
        schemePaint.setColor(Color.parseColor("#FF9800"));
    }

    private int firstColumn() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(calendarView.showYear, calendarView.showMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(calendarView.showYear, calendarView.showMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (calendarView == null) {
            return;
        }
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        int first = firstColumn();
        int days = daysInMonth();
        for (int day = 1; day <= days; day++) {
            int index = first + day - 1;
            float cx = (index % COLUMNS + 0.5f) * cellWidth;
            float cy = (index / COLUMNS + 0.5f) * cellHeight;
            boolean selected = calendarView.selected.isSameDay(calendarView.showYear, calendarView.showMonth, day);
            if (selected) {
                canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.4f, selectPaint);
            }
            boolean today = calendarView.getCurYear() == calendarView.showYear && calendarView.getCurMonth() == calendarView.showMonth
                    && calendarView.getCurDay() == day;
            textPaint.setColor(selected ? Color.WHITE : today ? Color.parseColor("#25A2FC") : Color.DKGRAY);
            canvas.drawText(String.valueOf(day), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            if (calendarView.hasScheme(calendarView.showYear, calendarView.showMonth, day)) {
                canvas.drawCircle(cx, cy + cellHeight * 0.32f, 4 * getResources().getDisplayMetrics().density, schemePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (calendarView == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int column = (int) (event.getX() / (getWidth() / (float) COLUMNS));
            int row = (int) (event.getY() / (getHeight() / (float) ROWS));
            int day = row * COLUMNS + column - firstColumn() + 1;
            if (day >= 1 && day <= daysInMonth()) {
                calendarView.selectDay(day);
            }
        }
        return true;
    }
}
