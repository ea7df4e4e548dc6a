/*
 * Shows the prompt card asking the user to bind a vehicle, with a close button and a clickable
 * area that opens vehicle management. Both forward their tap to the listener stored by
 * setOnClickListener. The clickable area then goes to the vehicle management page, and background
 * taps are consumed.
 */
package com.fenmerex.navi.viewer.widget.alertview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.page.setting.SettingVehicleManagementPage;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;

/**
 *	车辆绑定提示弹窗
 */
public class VehicleAlertView extends RelativeLayout {
    private LinearLayout closeButton;
    private ViewGroup bkGroup;
    private TextView clickText;
    private Context context;
    private RelativeLayout clickLayout;
    private View.OnClickListener clickListener ;

    /**
     * The saved listener is shared by the close button and the vehicle-management area and
     * receives the tapped view, so callers can tell them apart by id.
     */
    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public VehicleAlertView(Context context) {
        super(context);
        initView(context);
    }

    public VehicleAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VehicleAlertView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fdnavi_fdalert_vehicle_view, this, true);
        closeButton = (LinearLayout)this.findViewById(R.id.btn_close);
        clickText = (TextView)this.findViewById(R.id.txt_click);
        clickLayout = (RelativeLayout)this.findViewById(R.id.rel_click);
        bkGroup = (ViewGroup) this.findViewById(R.id.group_bk);

        bkGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //吃掉触摸事件防止触发触屏事件
            }
        });

        //关闭
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onClick(v);
                }
            }
        });

        //打开车辆管理
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified before navigation, so a caller can dismiss this card
                // first; the page switch happens whether or not a listener is set.
                if(clickListener != null){
                    clickListener.onClick(v);
                }
                //去绑定车辆
                PageManager.go(new SettingVehicleManagementPage());
            }
        });
    }
}
