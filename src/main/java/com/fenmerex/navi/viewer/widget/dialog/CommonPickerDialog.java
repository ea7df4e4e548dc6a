/*
 * Bottom-anchored string picker. The constructor builds a CustomDialog with no text or buttons of
 * its own and puts an inflated layout into it; the layout holds a title, OK and cancel buttons,
 * and an EasyPickerView. Callers chain setItems, setTitle and setListener, may preselect with
 * setSelectedValue, then call show2. OK hands the picker's current string to the OnPickListener
 * and closes the dialog; cancel only closes it.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenmerex.navi.util.EasyPickerView;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class CommonPickerDialog extends BaseDialog {

    private Button okButton;
    private Button cancelButton;
    private EasyPickerView picker;
    private OnPickListener listener;
    /**
     * Replaced as a whole by setItems, and searched by setSelectedValue.
     */
    List<String> items = new ArrayList<>();
    private View contentView;

    private String selectedValue;
    private TextView titleView;

    public CommonPickerDialog() {
        dialog = new CustomDialog(context);
        dialog.setTitle("");
        dialog.setMessage("");
        dialog.setStateMode(CustomDialog.DialogStateMode.BOTTOM_PORTRAIT);
        dialog.setButtonMode(CustomDialog.ButtonMode.none);

        // Must run before setCustomContent below, because it creates contentView, which is null
        // until then.
        initViews();

        dialog.setDividerMargins(0, 0, 0, 0);
        dialog.setCustomContent(contentView);
        // Using the full display width as the maximum lets the bottom sheet span the screen.
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        dialog.setMaxWidth(width);
    }

    /**
     * Stores only the value; no dialog or views are created.
     */
    private CommonPickerDialog(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    /**
     * Call after setItems, because it searches that list. The picker scrolls to each index whose
     * text equals value, so with duplicates the last match wins. With no match the position is
     * unchanged, but selectedValue is still stored. value must not be null, since equals is called
     * on it.
     */
    public void setSelectedValue(String value) {
        selectedValue = value;
        for (int i = 0; i < items.size(); i++) {
            if (value.equals(items.get(i).toString())) {
                picker.setScrollPosition1(i);
            }
        }
    }


    /**
     * Keeps the caller's list itself and resets the picker to index 0, so any earlier preselection
     * is lost.
     */
    public CommonPickerDialog setItems(List<String> items) {
        this.items = items;
        picker.setDataList(items);
        picker.setScrollPosition1(0);
        return this;
    }

    private void initViews() {
        contentView = View.inflate(context,R.layout.fdnavi_fdsetting_dialog_common_picker_por, null);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        okButton = (Button) contentView.findViewById(R.id.btn_ok);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        picker = (EasyPickerView) contentView.findViewById(R.id.easyPickerView);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is read at click time, so the result follows the user's scrolling,
                // not selectedValue.
                String value = picker.getCurString();
                if (listener != null) {
                    listener.onPicked(value);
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

    public CommonPickerDialog setListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }



    public interface OnPickListener {
        void onPicked(String value);

    }

    /**
     * Writes the title TextView inside the inflated layout; the CustomDialog's own title stays
     * empty.
     */
    public CommonPickerDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }
}
