/*
 * Shows the go-home / go-to-company prompt card, with a guide button that starts route planning
 * and a voice button that speaks the tip text aloud. Callers fill the card through setTips, which
 * stores the address type that the guide button later uses to pick the saved address. Taps on the
 * close and guide buttons are forwarded to the single listener given to setOnClickListener, and
 * the background group swallows other taps. The voice button keeps lastVoiceTime between taps so
 * repeated presses are throttled.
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

import com.fenmerex.navi.page.map.RoamMapPage;
import com.fenmerex.navi.utils.RouteUtils;
import com.ellaza.android.logic.VoiceSpeaker;
import com.ellaza.android.logic.routewander.RouteWanderLogic;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.BasePage;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.db.FavoriteProviderUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;

/**
 * 一键回家view
 */
public class GoHomeView extends RelativeLayout {
    /**
     * Minimum gap in milliseconds between two spoken tips; the voice button ignores a tap that
     * comes within this window of the last spoken one.
     */
    static int VOICE_INTERVAL_MS = 3000;

    private LinearLayout closeButton;
    private ViewGroup bkGroup;
    private Button guideButton;
    private Button voiceButton;
    private TextView tipsText;
    private Context context;

    /*** 上一次语音播报的时间*/
    private long lastVoiceTime = 0;

    private View.OnClickListener clickListener = null ;

    /**
     * Written by setTips and read when the guide button is tapped: 0 selects trench 1 in the
     * favorites query, and any other value selects trench 2.
     */
    private int addressType ;

    /**
     * Stores the listener instead of attaching it to this view, so the root layout gets no click
     * handler of its own. The listener is called from the close and guide buttons with that button
     * as the view, so callers can tell them apart by id.
     */
    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public GoHomeView(Context context) {
        super(context);
        initView(context);
    }

    public GoHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoHomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fdnavi_fdmap_go_home_view, this, true);
        closeButton = (LinearLayout)this.findViewById(R.id.btn_close);
        bkGroup = (ViewGroup) this.findViewById(R.id.group_bk);
        guideButton = (Button)findViewById(R.id.btn_guide);
        voiceButton = (Button)findViewById(R.id.btn_voice);
        tipsText = (TextView)findViewById(R.id.txt_tips_home);


        bkGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //吃掉触摸事件防止触发触屏事件
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onClick(v);
                }
            }
        });
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onClick(v);
                }
                // Looks up the chosen saved address when it runs; if the query returns null, it
                // returns without planning a route, so an unset address makes the guide tap do
                // nothing beyond the forwarded click.
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        Poi home ;
                        //0为家，否则为公司
                        if(addressType == 0) {
                            home = FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(),1,true);
                        } else{
                            home = FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(),2,true);
                        }
                        if (home == null) {
                            return;
                        }
                        RouteUtils.getInstance().calculateRouteFromMap(home);
                    }
                };
                // While roaming is enabled and the roam map page is on top, that page is popped
                // before route planning starts; in every other case the route is planned at once
                // in this click.
                if(RouteWanderLogic.getInstance().isEnable()){
                    BasePage currPage = BackStackManager.getInstance().getCurrent();
                    if(currPage!= null && currPage instanceof RoamMapPage) {
                        PageManager.back();
                        // Posting defers the route query to a later message on the handler's
                        // queue, so it runs after the back navigation requested on the line above
                        // rather than inside this click.
                        GlobalUtil.getHandler().post(run);
                        return;
                    }
                }
                run.run();
            }
        });

        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //播放语音
                long now = System.currentTimeMillis();
                // Throttle check against the last spoken time. Example: last spoken at 10000 ms, a
                // tap at 12000 gives a gap of 2000, so nothing is said; a tap at 13500 gives 3500,
                // so the tip is spoken and the time is updated. The first tap always speaks
                // because lastVoiceTime starts at 0.
                if(Math.abs(lastVoiceTime - now) > VOICE_INTERVAL_MS){
                    // The spoken text is the currently displayed tip with this one substitution
                    // applied; the TextView itself is left unchanged.
                    String tips = tipsText.getText().toString().replace("一路","咦路");
                    VoiceSpeaker.nativeSpeak(tips);
                    lastVoiceTime = now;
                }
            }
        });
    }

    /**
     * Must be called before the guide button is used, since addressType is only set here. The
     * highlight flag selects between the two background drawables.
     */
    public void setTips(String tips,int addressType,boolean highLightVideo){
        this.addressType = addressType ;
        tipsText.setText(tips);
        if(highLightVideo){
            bkGroup.setBackgroundResource(R.drawable.fdnavi_fdmap_tips_bg_orange);
        } else{
            bkGroup.setBackgroundResource(R.drawable.fdnavi_fdroute_btn_8_n);
        }
    }
}
