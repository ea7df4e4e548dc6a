/*
 * Route preference panel of toggle buttons. Construction inflates the layout, wires every button
 * to onClick and runs loadPreferences, which copies the stored NaviPrefs flags into
 * AvoidChoiceHelper and into each button's selected state. A toggle changes only the buttons'
 * selected states, plus an event counter on the UDSEventManager singleton when an option turns on.
 * OK then writes those states to AvoidChoiceHelper, NaviPrefs, an analytics event and the current
 * RoutePoisInfo. It next notifies the listener and, if NaviController holds route info, calls
 * navigateDefault. Cancel only notifies the listener, so nothing is persisted.
 */
package com.fenmerex.navi.viewer.widget.routeoptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.manager.AvoidChoiceHelper;
import com.ellaza.android.manager.RouteHelper;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.manager.bean.RoutePoisInfo;
import com.ellaza.android.mapbarmap.R;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.ellaza.fenmerex.uds.UDSEventManager;
import com.umeng.social.UMengAnalysis;

/**
 * @Title: RoutePreferenceLayout.java
 * @Package com.fenmerex.navi.viewer.widget.routeoptions
 * @Description: 路线偏好自定义控件
 */
public class RoutePreferenceLayout extends RelativeLayout implements View.OnClickListener {
    private Context context;//上下文
    private RelativeLayout routeLayout;//偏好面板布局
    private Button cancelButton;//取消按钮
    private Button okButton;//确定按钮
    private Button avoidCongestionButton;//避免拥堵按钮
    private Button avoidHighwayButton;//避高速按钮
    private Button avoidChargeButton;//避收费按钮
    private Button highPriorityButton;//高速优先按钮
    private Button distancePriorityButton;//最短距离按钮
    private Button avoidFerryButton;//避渡轮路线按钮
    private Button expPriorityButton;//Exp优先按钮
    /**
     * Called without a null check on cancel and OK, so setRoutePreferenceOnClickListener must run
     * before the user can press either button.
     */
    private RoutePreferenceListener listener;//点击事件监听

    public RoutePreferenceLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RoutePreferenceLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoutePreferenceLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * 显示或隐藏Exp优先按钮
     */
    public void setShowExp(boolean isShow) {
        // Visibility also affects the stored state. loadPreferences and savePreferences count the
        // Exp option as selected only while this button is VISIBLE, so hiding it makes the next OK
        // store false. loadPreferences runs only from the constructor, so a later setShowExp(true)
        // does not re-read the stored Exp state.
        if (expPriorityButton != null) {
            if (isShow) {
                expPriorityButton.setVisibility(VISIBLE);
            } else {
                expPriorityButton.setVisibility(GONE);
            }
        }
    }


    /**
     * 初始化View
     *
     * @param context
     */
    private void initView(Context context) {
        this.context = context;
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.fdnavi_fdroute_widget_route_preference_portrait,
                this, true);

        //初始化各View
        routeLayout = findViewById(R.id.ll_route_preference);
        cancelButton = findViewById(R.id.btn_preference_cancel);
        okButton = findViewById(R.id.btn_preference_ok);
        avoidCongestionButton = findViewById(R.id.btn_preference_set_avoid_congestion);
        avoidHighwayButton = findViewById(R.id.btn_preference_set_avoid_high);
        avoidChargeButton = findViewById(R.id.btn_preference_set_avoid_charge);
        highPriorityButton = findViewById(R.id.btn_preference_set_high_priority);
        distancePriorityButton = findViewById(R.id.btn_preference_set_distance_priority);
        avoidFerryButton = findViewById(R.id.btn_preference_set_avoid_ferry);
        expPriorityButton = findViewById(R.id.btn_preference_exp_priority);


        //设置点击事件
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        avoidCongestionButton.setOnClickListener(this);
        avoidHighwayButton.setOnClickListener(this);
        avoidChargeButton.setOnClickListener(this);
        highPriorityButton.setOnClickListener(this);
        distancePriorityButton.setOnClickListener(this);
        avoidFerryButton.setOnClickListener(this);
        expPriorityButton.setOnClickListener(this);

        // Must come after the button lookups, because it sets the buttons' selected states.
        loadPreferences();
    }


    /**
     * 各自定义控件的点击事件，统一在此处理，功能在监听中
     *
     * @param view 控件
     */
    @Override
    public void onClick(View view) {
        // Cancel writes nothing. Toggles made before cancel stay on the buttons, since only the
        // constructor reloads them from storage.
        if (view.getId() == R.id.btn_preference_cancel) {
            listener.onCancel3(view);
        } else if (view.getId() == R.id.btn_preference_ok) {
            // Saving first means the listener and the navigateDefault call below both run after
            // AvoidChoiceHelper, NaviPrefs and RoutePoisInfo hold the new flags.
            savePreferences();
            listener.onConfirm(view);

            if (NaviController.Holder.INSTANCE.getRouteInfo() != null) {
                RouteHelper.getInstance().navigateDefault();
            }

        } else if (view.getId() == R.id.btn_preference_set_avoid_congestion) {//避免拥堵
            // The event is recorded only when the option is being turned on. If the button is
            // unselected, the event is added and the next line selects it; turning it off records
            // nothing.
            if (!avoidCongestionButton.isSelected()) {
                UDSEventManager.getInstance().addRouteAvoidCongestion();
            }
            avoidCongestionButton.setSelected(!avoidCongestionButton.isSelected());
        } else if (view.getId() == R.id.btn_preference_set_avoid_high) {
            if (!avoidHighwayButton.isSelected()) {
                UDSEventManager.getInstance().addRouteAvoidHighway();
            }
            // isSelected is the state before the tap. Turning avoid-highway on clears high
            // priority, and turning it off leaves high priority as it is.
            boolean isSelected = avoidHighwayButton.isSelected();
            if (!isSelected) {
                highPriorityButton.setSelected(false);
            }
            avoidHighwayButton.setSelected(!isSelected);
        } else if (view.getId() == R.id.btn_preference_set_avoid_charge) {
            if (!avoidChargeButton.isSelected()) {
                UDSEventManager.getInstance().addRouteAvoidCharge();
            }
            boolean isSelected = avoidChargeButton.isSelected();
            // Turning avoid-charge on also clears high priority, because the two are kept mutually
            // exclusive.
            if (!isSelected) {
                highPriorityButton.setSelected(false);
            }
            avoidChargeButton.setSelected(!isSelected);
        } else if (view.getId() == R.id.btn_preference_set_high_priority) {
            if (!highPriorityButton.isSelected()) {
                UDSEventManager.getInstance().addRouteAvoidHighwayPriority();
            }
            boolean isSelected = highPriorityButton.isSelected();
            // Turning high priority on clears avoid-highway, avoid-charge and distance priority,
            // but not congestion or ferry. For example, if avoid-highway and distance are
            // selected, one tap leaves only high priority selected among those four.
            if (!isSelected) {
                avoidHighwayButton.setSelected(false);
                avoidChargeButton.setSelected(false);
                distancePriorityButton.setSelected(false);
            }
            highPriorityButton.setSelected(!isSelected);
        } else if (view.getId() == R.id.btn_preference_set_distance_priority) {
            if (!distancePriorityButton.isSelected()) {
                UDSEventManager.getInstance().addRouteAvoidDistancePriority();
            }
            boolean isSelected = distancePriorityButton.isSelected();
            if (!isSelected) {
                // Turning distance priority on clears high priority, which is the reverse of the
                // rule in the high-priority branch.
                highPriorityButton.setSelected(false);
            }
            distancePriorityButton.setSelected(!isSelected);
        } else if (view.getId() == R.id.btn_preference_set_avoid_ferry) {
            if (!avoidFerryButton.isSelected()) {
                UDSEventManager.getInstance().addRouteAvoidFerries();
            }
            avoidFerryButton.setSelected(!avoidFerryButton.isSelected());
        } else if (view.getId() == R.id.btn_preference_exp_priority) {//Exp优先
            // The Exp toggle records no UDS event and clears no other option.
            expPriorityButton.setSelected(!expPriorityButton.isSelected());
        }
    }


    /**
     * 加载偏好设置
     */
    private void loadPreferences() {
        // Seeds AvoidChoiceHelper from NaviPrefs under the same key strings that savePreferences
        // uses. A key spelled differently in one method would break the round trip.
        AvoidChoiceHelper.Holder.INSTANCE.setValue("AVOIDROADTYPE_TMC", NaviPrefs.avoidTmc.get());
        AvoidChoiceHelper.Holder.INSTANCE.setValue("AVOIDROADTYPE_TOLL", NaviPrefs.avoidToll.get());
        AvoidChoiceHelper.Holder.INSTANCE.setValue("AVOIDROADTYPE_HIGHWAY", NaviPrefs.avoidHighway.get());
        AvoidChoiceHelper.Holder.INSTANCE.setValue("HIGHWAY_STATE", NaviPrefs.highwayState.get());
        AvoidChoiceHelper.Holder.INSTANCE.setValue("SHORTWAY_STATE", NaviPrefs.shortwayState.get());
        AvoidChoiceHelper.Holder.INSTANCE.setValue("AVOIDROADTYPE_SAILINGROUTE", NaviPrefs.avoidSail.get());

        // The buttons read back from AvoidChoiceHelper rather than from NaviPrefs, so whatever
        // getValue returns after setValue is what is displayed.
        avoidCongestionButton.setSelected(AvoidChoiceHelper.Holder.INSTANCE.getValue("AVOIDROADTYPE_TMC"));
        avoidChargeButton.setSelected(AvoidChoiceHelper.Holder.INSTANCE.getValue("AVOIDROADTYPE_TOLL"));
        avoidHighwayButton.setSelected(AvoidChoiceHelper.Holder.INSTANCE.getValue("AVOIDROADTYPE_HIGHWAY"));
        highPriorityButton.setSelected(AvoidChoiceHelper.Holder.INSTANCE.getValue("HIGHWAY_STATE"));
        distancePriorityButton.setSelected(AvoidChoiceHelper.Holder.INSTANCE.getValue("SHORTWAY_STATE"));
        avoidFerryButton.setSelected(AvoidChoiceHelper.Holder.INSTANCE.getValue("AVOIDROADTYPE_SAILINGROUTE"));
        // Exp is not stored in NaviPrefs. It shows as selected only when sound and traffic are
        // both enabled in NaviStateManager and the button is VISIBLE at construction time.
        expPriorityButton.setSelected(NaviStateManager.getInstance().isSoundEnabled() && expPriorityButton.getVisibility() == VISIBLE && NaviStateManager.getInstance().isTrafficEnabled());
        // Writes the values AvoidChoiceHelper reports back to NaviPrefs, so the stored prefs match
        // what the buttons now show.
        NaviPrefs.avoidTmc.set(AvoidChoiceHelper.Holder.INSTANCE.getValue("AVOIDROADTYPE_TMC"));
        NaviPrefs.avoidToll.set(AvoidChoiceHelper.Holder.INSTANCE.getValue("AVOIDROADTYPE_TOLL"));
        NaviPrefs.avoidHighway.set(AvoidChoiceHelper.Holder.INSTANCE.getValue("AVOIDROADTYPE_HIGHWAY"));
        NaviPrefs.highwayState.set(AvoidChoiceHelper.Holder.INSTANCE.getValue("HIGHWAY_STATE"));
        NaviPrefs.shortwayState.set(AvoidChoiceHelper.Holder.INSTANCE.getValue("SHORTWAY_STATE"));
        NaviPrefs.avoidSail.set(AvoidChoiceHelper.Holder.INSTANCE.getValue("AVOIDROADTYPE_SAILINGROUTE"));
    }

    /**
     * 保存偏好设置
     */
    private void savePreferences() {
        // Snapshots every button once, so each store below receives the same values.
        boolean congestionSelected = avoidCongestionButton.isSelected();
        boolean chargeSelected = avoidChargeButton.isSelected();
        boolean highwaySelected = avoidHighwayButton.isSelected();
        boolean highSelected = highPriorityButton.isSelected();
        boolean distanceSelected = distancePriorityButton.isSelected();
        boolean ferrySelected = avoidFerryButton.isSelected();
        // A selected but GONE Exp button counts as false. For example, selected=true with
        // visibility GONE gives expSelected=false.
        boolean expSelected = expPriorityButton.isSelected() && expPriorityButton.getVisibility() == VISIBLE;

        // The Exp choice is persisted through NaviStateManager's sound flag, which loadPreferences
        // later reads back along with the traffic flag.
        NaviStateManager.getInstance().setSoundEnabled(expSelected);

        AvoidChoiceHelper.Holder.INSTANCE.setValue("AVOIDROADTYPE_TMC", congestionSelected);
        AvoidChoiceHelper.Holder.INSTANCE.setValue("AVOIDROADTYPE_TOLL", chargeSelected);
        AvoidChoiceHelper.Holder.INSTANCE.setValue("AVOIDROADTYPE_HIGHWAY", highwaySelected);
        AvoidChoiceHelper.Holder.INSTANCE.setValue("HIGHWAY_STATE", highSelected);
        AvoidChoiceHelper.Holder.INSTANCE.setValue("SHORTWAY_STATE", distanceSelected);
        AvoidChoiceHelper.Holder.INSTANCE.setValue("AVOIDROADTYPE_SAILINGROUTE", ferrySelected);

        NaviPrefs.avoidTmc.set(congestionSelected);
        NaviPrefs.avoidToll.set(chargeSelected);
        NaviPrefs.avoidHighway.set(highwaySelected);
        NaviPrefs.highwayState.set(highSelected);
        NaviPrefs.shortwayState.set(distanceSelected);
        NaviPrefs.avoidSail.set(ferrySelected);
        // Each flag is added to the analytics event with its label before send().
        UMengAnalysis.obtainEvent("avoid", "路线选择_避让_确定：")
                .add(highwaySelected, "避让高速")
                .add(ferrySelected, "避让轮渡")
                .add(chargeSelected, "少收费")
                .add(congestionSelected, "避让拥堵")
                .add(highSelected, "高速优先")
                .add(distanceSelected, "最短路线")
                .send();
        // Runs after both AvoidChoiceHelper and NaviPrefs hold the new values.
        AvoidChoiceHelper.Holder.INSTANCE.reloadAllValue();
        // Copies the same flags, plus Exp, into RouteManager's current RoutePoisInfo. This happens
        // before onClick calls navigateDefault.
        RoutePoisInfo routePoisInfo = RouteManager.getInstance().getRoutePoisInfo();
        routePoisInfo.avoidHighway(highwaySelected);
        routePoisInfo.avoidSailing(ferrySelected);
        routePoisInfo.avoidToll(chargeSelected);
        routePoisInfo.avoidCongestion(congestionSelected);
        routePoisInfo.setHighwayRule(highSelected);
        routePoisInfo.setShortwayRule(distanceSelected);
        routePoisInfo.setConsiderExp(expSelected);
    }


    /**
     * 设置控件的高度
     *
     * @param height 高度
     */
    public void setHeight(int height) {
        // The cast holds only while routeLayout's parent is a RelativeLayout. setLayoutParams is
        // needed to request a relayout, since changing the height field alone does not trigger
        // one.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) routeLayout.getLayoutParams();
        layoutParams.height = height;
        routeLayout.setLayoutParams(layoutParams);
    }


    /**
     * 获得自身的高度
     *
     * @return 自身高度 int
     */
    public int getViewHeight() {
        // Returns the layout-param height, not the measured size. It can be MATCH_PARENT or
        // WRAP_CONTENT (negative constants) unless setHeight has set a pixel value.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) routeLayout.getLayoutParams();
        return layoutParams.height;
    }


    /**
     * 获得点击事件监听
     *
     * @return 点击事件监听
     */
    public RoutePreferenceListener getRoutePreferenceOnClickListener() {
        return listener;
    }


    /**
     * set点击事件
     *
     * @param listener 点击事件
     */
    public void setRoutePreferenceOnClickListener(RoutePreferenceListener listener) {
        this.listener = listener;
    }
}
