/*
 * Shows the network-error alert card with a single close button. Background taps are swallowed,
 * and the close tap is passed on to the listener saved by setOnClickListener.
 */
package com.fenmerex.navi.viewer.widget.alertview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ellaza.android.mapbarmap.R;

/**
 * 网络异常提示弹窗
 */
public class NetworkAlertView extends RelativeLayout {
    private LinearLayout closeButton;
    private ViewGroup bkGroup;
    private Context context;
    private View.OnClickListener clickListener ;

    /**
     * Saves the listener for the close button only; the root layout itself is given no click
     * handler.
     */
    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public NetworkAlertView(Context context) {
        super(context);
        initView(context);
    }

    public NetworkAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NetworkAlertView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fdnavi_fdalert_network_view, this, true);
        closeButton = (LinearLayout)this.findViewById(R.id.btn_close);
        bkGroup = (ViewGroup) this.findViewById(R.id.group_bk);

        bkGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //吃掉触摸事件防止触发触屏事件
            }
        });

        /*关闭*/
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button does not hide the card itself; the forwarded click, with the
                // close button as its view, is the only effect.
                if(clickListener != null){
                    clickListener.onClick(v);
                }
            }
        });
    }

}
