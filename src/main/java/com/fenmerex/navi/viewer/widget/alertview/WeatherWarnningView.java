/*
 * Shows the weather warning card, with a title, a close button and a more button. The two buttons
 * use separate listeners: setOnClickListener supplies the close listener and setListener supplies
 * the more listener, so each must be set on its own. The title is read from and written to the
 * TextView directly, while setContent only keeps its string in a field.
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
import android.widget.TextView;

import com.ellaza.android.mapbarmap.R;

/**
 * 天气预警提示view
 */
public class WeatherWarnningView extends RelativeLayout {
    private LinearLayout closeButton;
    private Button moreButton;
    private ViewGroup bkGroup;
    private Context context;
    private TextView titleText;

    private String content;
    private View.OnClickListener closeListener = null ;
    private View.OnClickListener moreListener;

    /**
     * Only the close button uses this listener; the more button is wired through setListener, so
     * setting one does not affect the other.
     */
    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.closeListener = clickListener;
    }

    public WeatherWarnningView(Context context) {
        super(context);
        initView(context);
    }

    public WeatherWarnningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WeatherWarnningView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fdnavi_fdalert_weather_view, this, true);
        closeButton = (LinearLayout)this.findViewById(R.id.btn_close);
        moreButton = (Button)this.findViewById(R.id.btn_more);
        bkGroup = (ViewGroup) this.findViewById(R.id.group_bk);
        titleText = (TextView)this.findViewById(R.id.txt_title);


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
                if(closeListener != null){
                    closeListener.onClick(v);
                }
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener from setListener, tapping more does nothing.
                if(moreListener != null){
                    moreListener.onClick(v);
                }
            }
        });

    }

    /**
     * 获取title
     * @return
     */
    public String getTitle(){
        // Reads the title back from the TextView, so it returns whatever setTitle last put there,
        // or the text set in the layout if setTitle was never called.
        return titleText.getText().toString();
    }

    /**
     * 设置标题。
     * @param title
     */
    public void setTitle(String title){
        this.titleText.setText(title);
    }

    /**
     * 设置播报内容。
     * @param content
     */
    public void setContent(String content){
        // Only stores the string; no view on the card is updated by this call.
        this.content = content ;
    }

    /**
     * 设置回调监听。
     * @param listener
     */
    public void setListener(View.OnClickListener listener){
        moreListener = listener ;
    }



}
