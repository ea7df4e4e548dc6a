/*
 * Shows a bottom dialog with a scroll picker of day counts from 1 to 20. The constructor builds a
 * CustomDialog with no buttons, inflates the picker, fills it and sizes the dialog to the display
 * width. initView has to run first, because it assigns dayPicker, which initDays fills.
 * setSelectedDay moves the picker to the entry whose text equals the given string.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.fenmerex.navi.util.EasyPickerView;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExtendDaysDialog extends BaseDialog {
    private String selectedDay;

    private EasyPickerView dayPicker;
    private ExtendDaysDialog.DaySelectListener listener;
    List<String> dayList = new ArrayList<>();
    /**
     * The list has exactly 20 entries. initDays fills index i with i + 1 followed by a day suffix,
     * so index 0 reads 1 and index 19 reads 20.
     */
    private String[] days = new String[20];

    private View contentView;

    public String getSelectedDay() {
        return selectedDay;
    }

    public void setSelectedDay(String selectedDay) {
        this.selectedDay = selectedDay;
        // Every entry is scanned and the strings must match exactly, suffix included. With no
        // match the picker stays where it is, though selectedDay is still stored.
        for (int i = 0; i < days.length; i++) {
            if (selectedDay.equals(days[i].toString())) {
                dayPicker.setScrollPosition1(i);
            }
        }

    }
    public ExtendDaysDialog() {
            dialog = new CustomDialog(context);
            dialog.setTitle("");
            dialog.setMessage("");
            dialog.setStateMode(CustomDialog.DialogStateMode.BOTTOM_PORTRAIT);
            dialog.setButtonMode(CustomDialog.ButtonMode.none);
            initView();
            initDays();
            dialog.setDividerMargins(0, 0, 0, 0);
            dialog.setCustomContent(contentView);
            int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            dialog.setMaxWidth(width);

    }

    private ExtendDaysDialog(String selectedDay) {
        this.selectedDay = selectedDay;
    }

    private void initDays() {
        for (int i = 0; i < days.length; i++) {
            days[i] = (i + 1) + "天";
        }
        dayList = Arrays.asList(days);
        dayPicker.setDataList(dayList);
        // The picker starts on index 2, the third entry, which is three days.
        dayPicker.setScrollPosition1(2);
    }

    private void initView() {
        contentView = View.inflate(context, R.layout.fdnavi_fdteam_select_extended_days_por, null);
        dayPicker =(EasyPickerView) contentView.findViewById(R.id.loopView_expandDays);
        //滑动监听
        dayPicker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int position) {
            }

            @Override
            public void onScrollStopped(int position) {
            }
        });
    }

    @Override
    public void show2() {
        super.show2();
    }

    public void setListener(ExtendDaysDialog.DaySelectListener listener) {
        this.listener = listener;
    }

    public interface DaySelectListener {
        void onDaySelected(String day);
    }
}
