package com.welvivik.library_base.widget.timePicker.timePickerWheelView.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.library_base.widget.timePicker.timePickerWheelView.listener.OnTimeSelectListener;
import com.welvivik.library_base.widget.timePicker.wheelView.adapter.WheelAdapter;
import com.welvivik.library_base.widget.timePicker.wheelView.view.WheelView;

import java.util.Calendar;

/**
 * Date and time picker at the bottom of the screen: a wheel for each shown field, cancel and
 * confirm. Confirm reports the chosen time, kept within the range.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private final Dialog dialog;
    private final WheelView[] wheels = new WheelView[FIELDS.length];
    private final int[] minValues = new int[FIELDS.length];
    private final Calendar startDate;
    private final Calendar endDate;

    public TimePickerView(Context context, final OnTimeSelectListener listener, boolean[] type, Calendar date,
                          Calendar startDate, Calendar endDate, int submitColorRes, int cancelColorRes,
                          boolean outSideCancelable) {
        Calendar now = date != null ? date : Calendar.getInstance();
        this.startDate = startDate;
        this.endDate = endDate;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(outSideCancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, "取消", cancelColorRes);
        TextView submit = button(context, "确定", submitColorRes);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        submit.setGravity(Gravity.END);
        root.addView(bar);

        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < FIELDS.length; i++) {
            if (type == null || i >= type.length || !type[i]) {
                continue;
            }
            int min;
            int max;
            if (FIELDS[i] == Calendar.YEAR) {
                min = startDate != null ? startDate.get(Calendar.YEAR) : now.get(Calendar.YEAR) - 100;
                max = endDate != null ? endDate.get(Calendar.YEAR) : now.get(Calendar.YEAR) + 100;
            } else {
                min = now.getActualMinimum(FIELDS[i]);
                max = FIELDS[i] == Calendar.DAY_OF_MONTH ? 31 : now.getActualMaximum(FIELDS[i]);
            }
            minValues[i] = min;
            WheelView wheel = new WheelView(context);
            wheel.setAdapter(new NumericAdapter(min, max, FIELDS[i] == Calendar.MONTH ? 1 : 0, LABELS[i]));
            wheel.setCurrentItem(now.get(FIELDS[i]) - min);
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        final Calendar base = (Calendar) now.clone();
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onTimeSelect(selected(base).getTime(), v);
            }
        });
    }

    private static TextView button(Context context, String text, int colorRes) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        if (colorRes != 0) {
            button.setTextColor(context.getResources().getColor(colorRes));
        }
        return button;
    }

    /**
     * The time on the wheels (fields without a wheel keep base's value), limited to the range.
     */
    private Calendar selected(Calendar base) {
        Calendar calendar = (Calendar) base.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int day = -1;
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] == null) {
                continue;
            }
            int value = minValues[i] + wheels[i].getCurrentItem();
            if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                day = value;
            } else {
                calendar.set(FIELDS[i], value);
            }
        }
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day == -1 ? base.get(Calendar.DAY_OF_MONTH) : day, maxDay));
        if (startDate != null && calendar.before(startDate)) {
            return (Calendar) startDate.clone();
        }
        if (endDate != null && calendar.after(endDate)) {
            return (Calendar) endDate.clone();
        }
        return calendar;
    }

    public void show() {
        dialog.show();
    }

    /**
     * The numbers min..max, shown plus displayOffset and followed by label.
     */
    private static class NumericAdapter implements WheelAdapter<String> {
        private final int min;
        private final int max;
        private final int displayOffset;
        private final String label;

        NumericAdapter(int min, int max, int displayOffset, String label) {
            this.min = min;
            this.max = max;
            this.displayOffset = displayOffset;
            this.label = label;
        }

        @Override
        public String getItem(int index) {
            return (min + index + displayOffset) + label;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public int indexOf(String o) {
            for (int i = 0; i < getItemsCount(); i++) {
                if (getItem(i).equals(o)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
