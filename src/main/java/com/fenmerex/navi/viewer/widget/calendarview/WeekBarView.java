package com.fenmerex.navi.viewer.widget.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 星期栏：周日到周六
 */
public class WeekBarView extends LinearLayout {
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    public WeekBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        for (String weekDay : WEEK_DAYS) {
            TextView text = new TextView(context);
            text.setText(weekDay);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.GRAY);
            addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
