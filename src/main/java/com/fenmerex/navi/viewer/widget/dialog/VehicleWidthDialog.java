/*
 * Bottom-anchored picker for vehicle width. The constructor builds a CustomDialog without its own
 * buttons and inflates a layout with OK, cancel and an EasyPickerView. It then fills the picker
 * with 21 width strings from populateItems. OK passes the currently shown string to the
 * OnValueSelectedListener and closes the dialog; cancel only closes it. setSelectedValue can
 * scroll to a matching entry before show2.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.fenmerex.navi.util.EasyPickerView;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class VehicleWidthDialog extends BaseDialog {

    private Button okButton;
    private Button cancelButton;
    private EasyPickerView picker;
    private OnValueSelectedListener listener;
    List<String> items = new ArrayList<>();
    private View contentView;

    private String selectedValue;
    /**
     * Lowest width; populateItems adds each tenth step to it.
     */
    private static final float START_WIDTH=1.5f;

    public VehicleWidthDialog() {
        dialog = new CustomDialog(context);
        dialog.setTitle("");
        dialog.setMessage("");
        dialog.setStateMode(CustomDialog.DialogStateMode.BOTTOM_PORTRAIT);
        dialog.setButtonMode(CustomDialog.ButtonMode.none);

        initViews();

        // Must follow initViews, because populateItems hands the list to the picker that initViews
        // finds.
        populateItems();

        dialog.setDividerMargins(0, 0, 0, 0);
        dialog.setCustomContent(contentView);
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        dialog.setMaxWidth(width);
    }

    /**
     * Stores only the value; no dialog or views are created.
     */
    private VehicleWidthDialog(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    /**
     * Matches by exact text, so the value must use the list's formatting: "2.0" matches, "2" does
     * not. With duplicates the last match wins, and with no match the position is unchanged. value
     * must not be null.
     */
    public void setSelectedValue(String value) {
        selectedValue = value;
        for (int i = 0; i < items.size(); i++) {
            if (value.equals(items.get(i))) {
                picker.setScrollPosition1(i);
            }
        }
    }

    // 车宽候选值：1.5 ~ 3.5，步长 0.1
    private void populateItems() {
        // i runs from 0 to 20 inclusive, giving 21 entries: i=0 gives "1.5", i=5 gives "2.0", i=20
        // gives "3.5".
        for (int i = 0; i <=20; i++) {
            items.add((i / 10f + START_WIDTH)+ "");
        }
        picker.setDataList(items);
    }

    private void initViews() {
        contentView = View.inflate(context,R.layout.fdnavi_fdreport_dialog_vehicle_width_por, null);
        cancelButton = (Button) contentView.findViewById(R.id.btn_axleNumber_cancel);
        okButton = (Button) contentView.findViewById(R.id.btn_axleNumber_ok);
        picker = (EasyPickerView) contentView.findViewById(R.id.loopView_axleNumber);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is read at click time, so the result follows scrolling, not
                // selectedValue.
                String value = picker.getCurString();
                if (listener != null) {
                    listener.onSelected(value);
                }

                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        picker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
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

    public void setListener(OnValueSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnValueSelectedListener {
        void onSelected(String value);
    }
}
