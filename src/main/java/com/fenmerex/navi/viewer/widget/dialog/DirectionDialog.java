/*
 * Lets the user choose between two fixed direction labels on a wheel picker in a bottom-anchored
 * dialog and returns the choice through DirectionListener. The constructor builds the CustomDialog
 * with its own buttons turned off, inflates the direction layout, binds OK and Cancel, fills the
 * picker and limits the dialog to the display width. OK reports the picker's current label and
 * index and then dismisses; Cancel dismisses with no callback.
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

public class DirectionDialog extends BaseDialog{
    private static final float ITEM_SCALE = 1.5f;
    private EasyPickerView picker;
    private View contentView;
    /**
     * fillItems copies directions into this list in order, so picker indices 0 and 1 line up with
     * the two labels.
     */
    List<String> items = new ArrayList<String>();
    String[] directions = new String[] { "单向",
            "双向" };
    private Button okButton;
    private Button cancelButton;
    private DirectionListener listener;
    private String selected;


    public String getSelected() {
        return selected;
    }

    /**
     * Scrolls the picker to the label equal to the argument, at index 0 or 1; other text is stored
     * but moves nothing. Calling it with null throws NullPointerException.
     */
    public void setSelected(String selected) {
        this.selected = selected;
        for (int i = 0; i < items.size(); i++) {
            if (selected.equals(items.get(i))) {
                picker.setScrollPosition1(i);
            }
        }
    }



    private DirectionDialog(String selected) {

        this.selected = selected;
    }

    public DirectionDialog() {
        dialog = new CustomDialog(context);
        dialog.setTitle("");
        dialog.setMessage("");
        dialog.setStateMode(CustomDialog.DialogStateMode.BOTTOM_PORTRAIT);
        dialog.setButtonMode(CustomDialog.ButtonMode.none);

        // fillItems depends on the picker found by initViews, so this order is required.
        initViews();
        fillItems();

        dialog.setDividerMargins(0, 0, 0, 0);
        dialog.setCustomContent(contentView);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        dialog.setMaxWidth(width);
    }

    private void fillItems() {
        for (int i = 0; i < directions.length; i++) {
            items.add(directions[i]);
        }
        picker.setDataList(items);
    }



    private void initViews() {
        contentView = View.inflate(context, R.layout.fdnavi_fdreport_dialog_check_direction_por, null);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        okButton = (Button) contentView.findViewById(R.id.btn_ok);
        picker = (EasyPickerView) contentView.findViewById(R.id.loopView);

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = picker.getCurString();
                int curIndex = picker.getCurIndex();

                // The listener is optional; without one, the click only closes the dialog.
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

        // These handlers are empty: the picker's position is read only on OK and is not tracked
        // while it scrolls.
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
    public void setListener(DirectionListener listener) {
        this.listener = listener;
    }

    public interface DirectionListener{
        void onSelected(String string,int index);
    }

}
