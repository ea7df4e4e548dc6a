/*
 * Shows a list of strings as a pick-one sheet docked to the bottom of the screen. A constructor
 * creates the Dialog and applies the cancel settings. Optional chained calls then set the title, a
 * cancel button, wrap-content height and the click listener. showDialog inflates the layout, binds
 * the list and shows the window. An item equal to currentItem is drawn in the primary color and
 * ignores taps; tapping any other item reports its position and closes the sheet.
 */
package com.welvivik.library_base.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvivik.library_base.R;

import java.util.List;

public class BottomSheetDialog {
    private Dialog dialog;
    private Context context;
    private LayoutInflater inflater;
    private boolean isShowCancel;
    /**
     * Passed to setCanceledOnTouchOutside, so it decides whether a tap outside the sheet closes
     * it.
     */
    private boolean isBackCanCelable = true;
    /**
     * Passed to setCancelable, which decides whether the back key can close the dialog.
     */
    private boolean iscancelable = true;
    private boolean isCustomHeight;
    /**
     * An empty title hides both the title text and its divider line in showDialog.
     */
    private String title="请选择";
    private OnSheetItemClickListener onSheetItemClickListener;
    private List<String> datas;
    /**
     * Set only by the three-argument constructor. When it is null, no non-null item matches it, so
     * every item is tappable and none is highlighted.
     */
    private String currentItem;

    public BottomSheetDialog(@NonNull Context context, List<String> datas) {
        this.dialog = new Dialog(context, R.style.myDialog);
        this.datas = datas;
        initView(context);
    }

    public BottomSheetDialog(@NonNull Context context, List<String> datas,String currentItem ) {
       this.dialog = new Dialog(context, R.style.myDialog);
       this.datas = datas;
       this.currentItem=currentItem;
       initView(context);
    }

    public BottomSheetDialog(@NonNull Context context, List<String> datas, boolean iscancelable, boolean isBackCanCelable) {
        this.dialog = new Dialog(context, R.style.myDialog);
        this.datas = datas;
        this.iscancelable=iscancelable;
        this.isBackCanCelable=isBackCanCelable;
        initView(context);
    }

    /**
     * Runs after the constructors have assigned iscancelable and isBackCanCelable, so the
     * four-argument constructor's values reach the Dialog.
     */
    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        dialog.setCancelable(iscancelable);
        dialog.setCanceledOnTouchOutside(isBackCanCelable);
    }

    public BottomSheetDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public BottomSheetDialog showCancel() {
        isShowCancel = true;
        return this;
    }

    public BottomSheetDialog customHeight() {
        isCustomHeight = true;
        return this;
    }

    public BottomSheetDialog setOnSheetItemClickListener(OnSheetItemClickListener onSheetItemClickListener) {
        this.onSheetItemClickListener = onSheetItemClickListener;
        return this;
    }

    /**
     * Leaves dialog null, and showDialog needs a non-null dialog, so call showDialog only before
     * release.
     */
    public void release(){
        if(dialog!=null){
            dialog.cancel();
        }
        dialog=null;
    }
    /**
     * Rebuilds the view on each call from the current settings, so the setters must come first.
     * The listener must be set before an item is tapped, because the click handler calls it
     * directly.
     */
    public BottomSheetDialog showDialog() {
        View view = inflater.inflate(R.layout.dialog_bottom_sheet_layout, null);
        if (isCustomHeight) {
            LinearLayout container_dialog = view.findViewById(R.id.container_dialog);
            ViewGroup.LayoutParams layoutParams = container_dialog.getLayoutParams();
            // Wrap-content lets a short list shrink the container below the layout's own height.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            container_dialog.setLayoutParams(layoutParams);
            view.findViewById(R.id.view_titileline2).setVisibility(View.VISIBLE);
        }
        TextView tv_title = view.findViewById(R.id.textview_title);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        if (isShowCancel) {
            tv_cancel.setVisibility(View.VISIBLE);
            tv_cancel.setOnClickListener(view1 -> dialog.cancel());
        }
        ListView listView = (ListView) view.findViewById(R.id.list);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
            view.findViewById(R.id.view_titileline).setVisibility(View.GONE);
        }
        listView.setOnItemClickListener((adapterView, view1, i, l) -> {
            // Tapping the item that equals currentItem does nothing and leaves the sheet open.
            if(!TextUtils.equals(datas.get(i),currentItem)){
                onSheetItemClickListener.onItemClick(i);
                dialog.cancel();
            }
        });
        BaseAdapter baseAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public Object getItem(int i) {
                return datas.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Inflates a fresh row each time rather than reusing the passed view, so a row
                // never keeps the highlight color of an earlier row.
                TextView item = (TextView) inflater.inflate(R.layout.simple_list_item, null);
                if(TextUtils.equals(datas.get(i),currentItem)){
                    item.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }
                item.setText(datas.get(i));
                return item;
            }
        };
        listView.setAdapter(baseAdapter);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity, full width and wrap-content height place the window as a sheet along the
        // bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        // Skips show when the dialog is already showing, so calling showDialog again only replaces
        // the content.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

        return this;
    }

    public interface OnSheetItemClickListener {
        void onItemClick(int position);
    }
}
