/*
 * Presents two fixed check-point type labels in a wheel picker inside a bottom-anchored dialog and
 * reports the user's pick through CheckPointTypeListener. Construction creates the CustomDialog
 * from the inherited context, inflates the check-type layout, wires OK and Cancel, fills the
 * picker and caps the dialog width at the display width. OK forwards the picker's current text and
 * index, then dismisses; Cancel dismisses without a callback.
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

public class CheckPointTypeDialog extends BaseDialog{
    private EasyPickerView picker;
    private View contentView;
    /**
     * Holds the same labels as checkPointTypes in the same order, so indices 0 and 1 map to the
     * first and second label.
     */
    List<String> items = new ArrayList<String>();
    String[] checkPointTypes = new String[] { "临时查车点",
            "经常查车点" };
    private Button okButton;
    private Button cancelButton;
    private CheckPointTypeListener listener;
    private String selected;


    public String getSelected() {
        return selected;
    }

    /**
     * Used only for preselection: the first label scrolls the picker to 0, the second to 1, and
     * any other text leaves it untouched. The argument must be non-null because equals is invoked
     * on it.
     */
    public void setSelected(String selected) {
        this.selected = selected;
        for (int i = 0; i < items.size(); i++) {
            if (selected.equals(items.get(i))) {
                picker.setScrollPosition1(i);
            }
        }
    }



    private CheckPointTypeDialog(String selected) {

        this.selected = selected;
    }

    public CheckPointTypeDialog() {
        dialog = new CustomDialog(context);
        dialog.setTitle("");
        dialog.setMessage("");
        dialog.setStateMode(CustomDialog.DialogStateMode.BOTTOM_PORTRAIT);
        dialog.setButtonMode(CustomDialog.ButtonMode.none);

        // initViews has to come before fillItems, which hands the list to the picker that
        // initViews finds.
        initViews();
        fillItems();

        dialog.setDividerMargins(0, 0, 0, 0);
        dialog.setCustomContent(contentView);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The width of the default display in pixels, applied as the dialog's maximum width.
        int width = wm.getDefaultDisplay().getWidth();
        dialog.setMaxWidth(width);
    }

    private void fillItems() {
        for (int i = 0; i < checkPointTypes.length; i++) {
            items.add(checkPointTypes[i]);
        }
        picker.setDataList(items);
    }



    private void initViews() {
        contentView = View.inflate(context, R.layout.fdnavi_fdreport_dialog_check_type_por, null);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        okButton = (Button) contentView.findViewById(R.id.btn_ok);
        picker = (EasyPickerView) contentView.findViewById(R.id.loopView);

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = picker.getCurString();
                int curIndex = picker.getCurIndex();

                // With no listener set, the choice is dropped but the dialog still closes.
                if(listener!=null){
                    listener.onSelected(name,curIndex);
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

        // Both callbacks are empty, so scrolling alone changes nothing here; the selection is read
        // only when OK is pressed.
        picker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {

            @Override
            public void onScrollChanged(int index) {

            }

            @Override
            public void onScrollStopped(int index) {
            }
        });
    }


    @Override
    public void show2() {

        super.show2();
    }
    public void setListener(CheckPointTypeListener listener) {
        this.listener = listener;
    }

    public interface CheckPointTypeListener{
        void onSelected(String string,int index);
    }

}
