/*
 * Builds and shows a bottom-anchored dialog that wraps a wx WheelView over a list of strings, with
 * sure and cancel buttons. The constructors only create the Dialog and apply the two cancel flags;
 * listeners and a WheelStyle come from setters. showDialog then inflates the layout, applies style
 * text and colors with fallbacks for -1 values, binds an inner adapter that reads datas by
 * position, and shows the dialog at full width at the bottom. The sure button cancels the dialog
 * and passes the wheel's current position to its listener, while the cancel button only closes and
 * notifies. release cancels the Dialog and drops it.
 */
package com.welvivik.library_base.widget.wheeldialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvivik.library_base.R;
import com.welvivik.library_base.widget.wheeldialog.beans.WheelStyle;
import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.List;

public class BottomPickerDialog {

    private Context context;
    private LayoutInflater inflater;

    private Dialog dialog;
    private List<String> datas; //滚轮选择数据源
    private OnCancelClickListener onCancelClickListener;
    private OnMakeSureClickListener onMakeSureClickListener;
    private WheelStyle wheelStyle;
    private WheelView wheelview; //滚轮组件

    public interface OnCancelClickListener { //取消按钮
        void onCancelClick();
    }

    public interface OnMakeSureClickListener { //确定按钮
        void onSureClick(int position);
    }

    /**
     * Despite its name, this is passed to setCanceledOnTouchOutside: it decides whether a tap
     * outside the dialog cancels it.
     */
    private boolean isBackCanCelable = true;

    /**
     * Passed to setCancelable; false also stops the back key from cancelling the dialog.
     */
    private boolean iscancelable = true;

    public BottomPickerDialog(@NonNull Context context, List<String> datas) {
        dialog = new Dialog(context, R.style.myDialog);
        this.datas = datas;
        initView(context);
    }
    public BottomPickerDialog(@NonNull Context context, List<String> datas,boolean iscancelable,boolean isBackCanCelable) {
        dialog = new Dialog(context, R.style.myDialog);
        this.datas = datas;
        this.iscancelable = iscancelable;
        this.isBackCanCelable = isBackCanCelable;
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        dialog.setCancelable(iscancelable);
        dialog.setCanceledOnTouchOutside(isBackCanCelable);

    }

    /**
     * Falls back to a fixed prompt when there is no style or no title text; showDialog reads the
     * style's title directly instead of calling this.
     */
    public String getTitle() {
        if (wheelStyle == null || wheelStyle.titleButtonText == null) {
            return "请选择";
        } else
            return wheelStyle.titleButtonText;
    }

    public BottomPickerDialog setOnMakeSureClickListener(OnMakeSureClickListener onMakeSureClickListener) {
        this.onMakeSureClickListener = onMakeSureClickListener;
        return this;
    }

    /**
     * Repeat calls do nothing more because of the null check, but showDialog must not follow this,
     * since it uses the dialog without a check.
     */
    public void release() {
        if (dialog != null)
            dialog.cancel();
        dialog = null;
    }

    public BottomPickerDialog setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
        return this;
    }

    /**
     * Must be called before showDialog, which is the only place the style is read.
     */
    public void setStyle(WheelStyle style) {
        this.wheelStyle = style;
    }

    View.OnClickListener OnSureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancels before notifying. wheelview is assigned in showDialog, so the button only
            // exists once that method has run.
            if (dialog != null) {
                dialog.cancel();
            }
            int position = wheelview.getCurrentPosition();
            if (onMakeSureClickListener != null) {
                onMakeSureClickListener.onSureClick(position);
            }
        }
    };

    View.OnClickListener OnCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null) {
                dialog.cancel();
            }
            if (onCancelClickListener != null) {
                onCancelClickListener.onCancelClick();
            }
        }
    };

    public BottomPickerDialog showDialog() {
        View inflate = inflater.inflate(R.layout.dialog_bottom_picker_layout, null);

        TextView button_sure = (TextView) inflate.findViewById(R.id.button_sure);
        TextView button_cancel = (TextView) inflate.findViewById(R.id.button_cancel);
        TextView textview_title = (TextView) inflate.findViewById(R.id.textview_title);

        button_sure.setOnClickListener(OnSureClick);
        button_cancel.setOnClickListener(OnCancelClick);
        // Without a style, the buttons and title keep the layout's own text and colors. A value of
        // -1 means unset and falls back to grey; opaque white also packs to -1 as an int, so it
        // gives the fallback too.
        if (wheelStyle != null) {
            button_sure.setText(wheelStyle.sureButtonText);
            button_sure.setTextColor(wheelStyle.sureButtonColor == -1 ? 0xFF999999 : wheelStyle.sureButtonColor);
            button_cancel.setText(wheelStyle.cancelButtonText);
            button_cancel.setTextColor(wheelStyle.cancelButtonColor == -1 ? 0xFF999999 : wheelStyle.cancelButtonColor);
            textview_title.setText(wheelStyle.titleButtonText);
            textview_title.setTextColor(wheelStyle.titleButtonColor == -1 ? 0xFF999999 : wheelStyle.titleButtonColor);
        }
        wheelview = (WheelView) inflate.findViewById(R.id.wheelview);
        // This local variable shadows the WheelStyle field; from here on, wheelStyle is the wx
        // WheelViewStyle.
        WheelView.WheelViewStyle wheelStyle = getWheelStyle();
        wheelview.setStyle(wheelStyle);
        WheelAdapter wheelAdapter = new WheelAdapter(context);
        wheelview.setWheelAdapter(wheelAdapter);
        wheelview.setSkin(WheelView.Skin.Holo);
        // A null or empty list skips setWheelData, leaving the wheel without items.
        if (datas != null && datas.size() > 0) {
            wheelview.setWheelData(datas);
        }

        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // Guards against a second show, though each call still inflates and sets fresh content.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    /**
     * Example: a selectedTextSize of -1 gives 20, while 24 stays 24. With no style, every field
     * takes its default.
     */
    private WheelView.WheelViewStyle getWheelStyle() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        if (wheelStyle == null) {
            style.selectedTextSize = 20;
            style.textSize = 16;
            style.selectedTextColor = 0xFF333333;
            style.textColor = 0xFF999999;
            style.backgroundColor = Color.WHITE;
            style.holoBorderColor = 0x22aaaaaa;
        } else {
            style.selectedTextSize = wheelStyle.selectedTextSize == -1 ? 20 : wheelStyle.selectedTextSize;
            style.textSize = wheelStyle.textSize == -1 ? 16 : wheelStyle.textSize;
            style.selectedTextColor = wheelStyle.selectedTextColor == -1 ? 0xFF333333 : wheelStyle.selectedTextColor;
            style.textColor = wheelStyle.textColor == -1 ? 0xFF999999 : wheelStyle.textColor;
            style.backgroundColor = wheelStyle.backgroundColor == -1 ? Color.WHITE : wheelStyle.backgroundColor;
            style.holoBorderColor = wheelStyle.holoBorderColor == -1 ? 0x22aaaaaa : wheelStyle.holoBorderColor;
        }
        return style;
    }

    /**
     * An inner class, so bindView can read the outer datas list by position.
     */
    class WheelAdapter extends BaseWheelAdapter {

        private LayoutInflater inflater;

        public WheelAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        protected View bindView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Inflates a row and tags a holder only for a new row; recycled rows reuse the holder
            // stored in their tag.
            if (view == null){
                view = inflater.inflate(R.layout.dialog_bottom_picker_item,null);
                viewHolder = new ViewHolder();
                viewHolder.textView = view.findViewById(R.id.item_tv);
                view.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) view.getTag();
            }
            String data = datas.get(i);
            viewHolder.textView.setText(data);

            return view;
        }
        class ViewHolder{
            private TextView textView;
        }
    }
}
