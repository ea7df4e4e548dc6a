/*
 * A small popup anchored at the top right of the window offers two message actions: mark all as
 * read, and delete. onCreate sets the layout and the window size and position, finds the buttons,
 * and sets the read-all button's state from MessageManager's unread count. Each action is
 * forwarded to a listener that the owner sets. The dialog closes only after a listener has handled
 * the action.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.fenmerex.navi.utils.MessageManager;
import com.fenmerex.navi.utils.ResourceUtils;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

public class MessageOperationDialog extends Dialog implements View.OnClickListener {


    private Button readAllButton;
    private Button deleteButton;
    private ReadAllListener readAllListener = null;
    private DeleteListener deleteListener = null;


    public void setReadAllListener(ReadAllListener listener) {
        this.readAllListener = listener;
    }

    public void setDeleteListener(DeleteListener listener) {
        this.deleteListener = listener;
    }





    public MessageOperationDialog(Context context) {
        // Uses the fdnavi_MyDialog style. The layout is applied in onCreate, which the platform
        // calls on the first show.
        super(context, R.style.fdnavi_MyDialog);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fdnavi_fdsystem_message_operation_dialog);
        int width = GlobalUtil.getResources().getDimensionPixelOffset(R.dimen.fdnavi_offline_data_width);
        // The width comes from a dimension resource and the height wraps the content.
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        // 弹窗显示在右上角
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        // With TOP|RIGHT gravity, x and y are pixel offsets from the right and top edges.
        lp.x = GlobalUtil.getResources().getDimensionPixelOffset(R.dimen.fdnavi_space_8);
        lp.y = GlobalUtil.getResources().getDimensionPixelOffset(R.dimen.fdnavi_space_45);
        getWindow().setAttributes(lp);

        initViews();
        // This runs once per dialog creation, so the button reflects the unread count at first
        // show and not later changes.
        updateReadAllState();




    }

    private void initViews() {
        readAllButton = (Button) findViewById(R.id.btn_readAll);
        deleteButton = (Button) findViewById(R.id.btn_delete);

        readAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    private void updateReadAllState(){
        // With zero unread messages, read-all is disabled and its text greyed. Any positive count
        // enables it with black text.
        if (MessageManager.getInstance().getUnreadMessageCount() == 0){
            readAllButton.setEnabled(false);
            readAllButton.setTextColor(ResourceUtils.getColorSafe(R.color.fdnavi_search_list_bottom_txt_color));
        }
        else {
            readAllButton.setEnabled(true);
            readAllButton.setTextColor(ResourceUtils.getColorSafe(R.color.fdnavi_black));
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_readAll) {
            // With no listener set, the tap does nothing and the dialog stays open.
            if(readAllListener != null){
                readAllListener.onReadAll();
                dismiss();
            }
        }else if(v.getId() == R.id.btn_delete) {
            // The delete button reports through onRegulationChanged.
            if(deleteListener != null) {
                deleteListener.onRegulationChanged();
                dismiss();
            }
        }
    }

    public interface ReadAllListener {
        public void onReadAll();
    }

    public interface DeleteListener {
        public void onRegulationChanged();
    }
}
