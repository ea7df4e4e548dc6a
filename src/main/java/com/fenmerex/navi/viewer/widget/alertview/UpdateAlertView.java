/*
 * Shows the card announcing that a newer app version can be installed, with a close button and a
 * more button. Both buttons forward their tap to the single stored listener; the more button then
 * opens the update dialog through the update manager singleton. A CheckUpdateModel can be attached
 * and read back by callers through the getter and setter.
 */
package com.fenmerex.navi.viewer.widget.alertview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenmerex.navi.model.CheckUpdateModel;
import com.fenmerex.navi.util.updateapk.ApkUpdateManager2;
import com.ellaza.android.mapbarmap.R;

/**
 * 有新版本可更新提示
 */
public class UpdateAlertView extends RelativeLayout {
    private LinearLayout closeButton;
    private Button moreButton ;
    private ViewGroup bkGroup;
    private Context context;
    private View.OnClickListener clickListener ;

    /**版本更新model*/
    private CheckUpdateModel checkUpdateModel ;

    /**
     * Stored listener serves both the close and more buttons and gets the tapped button as its
     * view, so the caller can use the view id to tell them apart.
     */
    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public UpdateAlertView(Context context) {
        super(context);
        initView(context);
    }

    public UpdateAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UpdateAlertView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fdnavi_fdalert_update_view, this, true);
        closeButton = (LinearLayout)this.findViewById(R.id.btn_close);
        moreButton = (Button)this.findViewById(R.id.btn_more);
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
                if(clickListener != null){
                    clickListener.onClick(v);
                }
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, so a caller can hide this card before the update dialog
                // is requested; the dialog is shown even when no listener is set.
                if(clickListener != null){
                    clickListener.onClick(v);
                }
                //展示更新弹窗
                ApkUpdateManager2.getInstance().showUpdateDialog();
            }
        });
    }

    public CheckUpdateModel getCheckUpdateModel() {
        return checkUpdateModel;
    }

    /**
     * Only stores the model for later retrieval through getCheckUpdateModel; the displayed views
     * are not updated from it.
     */
    public void setCheckUpdateModel(CheckUpdateModel checkUpdateModel) {
        this.checkUpdateModel = checkUpdateModel;
    }
}
