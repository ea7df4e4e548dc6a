/*
 * Shows the traffic-restriction alert card, whose only action is a close button. Taps on the card
 * background are consumed, and the close tap is forwarded to the listener stored by
 * setOnClickListener.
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
 *	限行专题弹窗
 */
public class InRestrictAlertView extends RelativeLayout {
    private LinearLayout closeButton;
    private ViewGroup bkGroup;
    private Context context;
    private View.OnClickListener clickListener ;

    /**
     * Keeps the listener for the close button rather than registering it on this layout, so taps
     * on the root view itself are not reported.
     */
    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public InRestrictAlertView(Context context) {
        super(context);
        initView(context);
    }

    public InRestrictAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InRestrictAlertView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fdnavi_fdmap_inrestrict_view, this, true);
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
                // With no listener set, tapping close does nothing; hiding the card is left to
                // whoever receives the forwarded click.
                if(clickListener != null){
                    clickListener.onClick(v);
                }
            }
        });
    }


}
