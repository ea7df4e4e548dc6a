/*
 * Builds the settings home screen as a map overlay: the signed-in user, a summary of the default
 * vehicle, and entries that open the other setting pages. appear() binds views through initViews()
 * when the content view is new, then refreshes the login block, the vehicle block and the status
 * bar on every appearance. Vehicle data is also refreshed through a CarManager listener registered
 * in onStart() and cleared in onStop(). Every click goes through one onClick() dispatcher, which
 * opens a page through PageManager or shows one of two confirmation dialogs.
 */
package com.fenmerex.navi.viewer.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmerex.navi.model.TruckBrand;
import com.fenmerex.navi.page.login.IMEIPersonalPage;
import com.fenmerex.navi.page.login.LoginPage;
import com.fenmerex.navi.page.login.PersonalPage;
import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.page.schedule.ScheduleManagementPage;
import com.fenmerex.navi.page.setting.ElectronicEyeManagementPage;
import com.fenmerex.navi.page.setting.FavoritePage;
import com.fenmerex.navi.page.setting.MapSettingPage;
import com.fenmerex.navi.page.setting.NavigationSettingPage;
import com.fenmerex.navi.page.setting.OfflineDataPage;
import com.fenmerex.navi.page.setting.SettingAboutUsPage;
import com.fenmerex.navi.page.setting.SettingElectronicEyeNullPage;
import com.fenmerex.navi.page.setting.SettingVehicleAddPage;
import com.fenmerex.navi.page.setting.SettingVehicleManagementPage;
import com.fenmerex.navi.page.setting.SystemSettingPage;
import com.fenmerex.navi.util.CacheUtil;
import com.fenmerex.navi.util.DeviceTypeHelper;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.util.preferences.PreferenceRegistry;
import com.fenmerex.navi.util.statusbar.StatusBarUtil;
import com.fenmerex.navi.utils.CarManager;
import com.fenmerex.navi.utils.NaviUtils;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.utils.TruckBrandManager;
import com.fenmerex.navi.utils.UserDataUtil;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.AnnulusView;
import com.fenmerex.navi.viewer.widget.CircleImageView;
import com.fenmerex.navi.viewer.widget.MyScrollView;
import com.fenmerex.navi.viewer.widget.vehicleinfowidget.MyImageView;
import com.fenmerex.sdk.FDNaviConfig;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.FDNaviEnterType;
import com.ellaza.android.AppConstants;
import com.ellaza.android.MainActivity;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.controller.ElectronEyeController;
import com.ellaza.android.controller.TruckListController;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;

/*
 *  设置
 */
public class MainSettingViewer extends MapOverlayViewer implements View.OnClickListener {


    // 系统设置
    private ViewGroup systemSettingsLayout;
    // 系统设置按钮
    private Button systemSettingButton;
    //  导航设置
    private ViewGroup navigationSettingsLayout;
    // 导航设置按钮
    private Button navigationSettingButton;
    // 地图设置
    private ViewGroup mapSettingsLayout;
    // 地图设置按钮
    private Button mapSettingButton;
    // 恢复默认设置
    private Button defaultSettingButton;
    // 清除缓存设置
    private ViewGroup clearCacheLayout;
    // 清除缓存设置按钮
    private Button clearCacheButton;
    // 关于我们
    private ViewGroup aboutLayout;
    // 关于我们按钮
    private Button aboutButton;

    //导航设置新功能提示图标
    private ImageView newSettingImage;
    //登录布局
    private LinearLayout loginLayout;
    //头像
    private CircleImageView portraitImage;
    // 用户名
    private TextView usernameText;

    /**
     * Application context from GlobalUtil, set in appear() just before initViews().
     * onRegulationChanged() and both dialogs read resources through it, so they need appear() to
     * have run with a view change first.
     */
    private Context context;

    /**
     * Back area; clicking it runs goBack(), the same path the hardware back key takes.
     */
    private ViewGroup backLayout;
    // 车辆品牌图片
    private MyImageView carBrandImage;
    // 车牌显示
    private TextView licensePlateText;
    // 车辆状态-主车
    private TextView vehicleStateMainText;
    // 车辆状态-挂车
    private TextView vehicleStateTrainText;
    // 车辆管理
    private ViewGroup vehicleManagementLayout;
    // 添加车辆
    private ViewGroup addVehicleLayout;
    // 收藏点
    private ViewGroup favoritePointLayout;
    // 离线数据
    private ViewGroup offlineDataLayout;
    // 电子眼
    private ViewGroup electronicEyeLayout;
    // 日程管理
    private ViewGroup scheduleManagementLayout;
    // 弹窗-清除|恢复默认
    private CustomDialog clearCacheDialog, defaultDialog;
    //标题栏
    private ViewGroup titleLayout;
    //滚动栏
    private MyScrollView scrollView;
    /**
     * The scroll listener restyles this title text and the back button so they stay readable on
     * either the white or the blue title bar.
     */
    private TextView vehicleManagementText;
    private Button backButton;
    /**
     * Set by the scroll listener when the title bar turns white. appear() reads it to choose a
     * light status bar instead of the blue one, so a page that is still scrolled keeps a matching
     * status bar when it reappears.
     */
    private boolean titleDark;

    // 车辆数据总布局
    private ViewGroup vehicleDataDisplayLayout;
    // 车辆详细规格数据
    private TextView displayLengthText, displayWidthText, displayHeightText, displayCurrentWeightText;
    // 无车辆布局
    private ViewGroup vehicleDataNullLayout;
    // 资料布局
    private ViewGroup vehicleDataNumberLayout;
    // 车辆状态布局
    private ViewGroup truckStatusLayout;

    @Override
    protected void setMyViewerParam() {
        // Both branches use the same portrait layout. During route highlighting it is also
        // registered as the landscape content and two layouts are declared; otherwise only one is.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdsetting_main_por;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_main_por;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdsetting_main_por;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // isViewChange() means the content view is new, so views must be looked up and listeners
        // attached before anything is filled in. Otherwise the existing views are only refreshed.
        if (isViewChange()) {
            context = GlobalUtil.getContext();
            initViews();
            // Passing true tells UserDataUtil.loadPortrait() that the portrait view was just
            // rebound.
            updateLoginState(true);

        } else {
            updateLoginState(false);
        }

        // Runs on every appearance so that a vehicle added or changed on another page shows up
        // when the user returns.
        onRegulationChanged();
        //刷新信息
        //状态栏颜色
        if (titleDark) {
            StatusBarUtil.setLightStatusBarStyle(GlobalUtil.getMainActivity());
        } else {
            StatusBarUtil.setStatusBarColorAndReset(GlobalUtil.getMainActivity(), 0xff25A2FC);
        }


        // The new-setting badge is refreshed only when navigating to this page or back to it.
        if (isGoing() || isBacking()) {
            updateNewSettingBadge();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is registered only while the page is started, so car changes reach
        // onRegulationChanged() only during that time.
        CarManager.getInstance().setListener(refreshListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the listener so that car changes no longer touch this page's views after it
        // stops.
        CarManager.getInstance().setListener((CarManager.CarChangeListener) null);
    }

    /**
     * Fills in the username and portrait. In debug mode, a logged-out user sees the not-logged-in
     * text and both the name and portrait become unclickable. Outside debug mode, the text invites
     * login and stays clickable, and onClick() then leads to LoginPage.
     */
    private void updateLoginState(boolean viewChanged) {
        if (AppConstants.isDebugEnabled()) {
            if (UserSession.getInstance().isLoggedIn()) {
                usernameText.setText(UserSession.getInstance().getUser().getNickName());
            } else {
                usernameText.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_setting_unlogin));
                usernameText.setClickable(false);
                portraitImage.setClickable(false);
            }
            UserDataUtil.loadPortrait(portraitImage, viewChanged, false);
        } else {
            if (UserSession.getInstance().isLoggedIn()) {
                usernameText.setText(UserSession.getInstance().getUser().getNickName());
            } else {
                usernameText.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_setting_login));
            }
            UserDataUtil.loadPortrait(portraitImage, viewChanged, false);
        }
    }

    /**
     * Rebuilds the vehicle block from TruckListController's default vehicle. With no vehicle, the
     * empty layout is shown and the management entry stays visible only on tablets. A vechileType
     * of 0 gets the brand logo, plate, main/trailer status and dimensions. Any other type gets the
     * bus icon and plate, with the data and status rows hidden. This method uses views and context
     * set by initViews().
     */
    public void onRegulationChanged() {
        Information information = TruckListController.getInstance().getDefaultInformation();
        if (information != null) {
            //如果有默认车辆,则显示车辆管理
            //如果有默认车辆,则显示车辆数据
            vehicleManagementLayout.setVisibility(View.VISIBLE);
            vehicleDataDisplayLayout.setVisibility(View.VISIBLE);
            vehicleDataNullLayout.setVisibility(View.GONE);
            if (information.vechileType == 0) {
                vehicleDataNumberLayout.setVisibility(View.VISIBLE);
                truckStatusLayout.setVisibility(View.VISIBLE);
                // When online, the brand logo is loaded from the brand's icon URL; when offline, a
                // bundled logo is looked up by brand id. In both cases, a brand that findBrand()
                // cannot match falls back to the default no-plate image.
                if (NetStatusManager.getInstance().isConnected()) {
                    TruckBrand.DataBean findBrand = TruckBrandManager.getInstance().findBrand(information.brandModelTxt);
                    if (findBrand == null) {
                        carBrandImage.setImageResource(R.drawable.fdnavi_ic_search_no_licernse_plate_portrait1);
                    } else {
                        String icon = findBrand.getIcon();


                        MyImageView myImageView = carBrandImage;
                        // useNetwork is set before setImageURL() so that MyImageView takes the
                        // icon from the URL.
                        myImageView.useNetwork = true;
                        carBrandImage.setImageURL(icon);
                    }
                } else {
                    TruckBrand.DataBean findBrand = TruckBrandManager.getInstance().findBrand(information.brandModelTxt);
                    if (findBrand != null) {
                        carBrandImage.setImageResource(TruckBrandManager.getInstance().getBrandLogoRes(findBrand.getId()));
                    } else {
                        carBrandImage.setImageResource(R.drawable.fdnavi_ic_search_no_licernse_plate_portrait1);
                    }
                }
                // 车牌号
                if (information.licence != null) {
                        // The plate is the city prefix followed by the upper-cased licence; for
                        // example, licence "ab123" appears as city + "AB123".
                        licensePlateText.setText(information.city + information.licence.toUpperCase());
                }
                // 车辆状态
                if (information.vehicleStatus.equals(context.getResources().getString(R.string.fdnavi_fd_truck_main_car))) {
                    vehicleStateMainText.setTextColor(context.getResources().getColor(R.color.fdnavi_FD_C5));
                    // getPxByDimens() gives pixels, so the size is applied with COMPLEX_UNIT_PX,
                    // which prevents a second scaling.
                    vehicleStateMainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.getPxByDimens(R.dimen.fdnavi_sp_16));
                    vehicleStateTrainText.setTextColor(context.getResources().getColor(R.color.fdnavi_news_item_has_read_textcolor));
                    vehicleStateTrainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.getPxByDimens(R.dimen.fdnavi_sp_12));
                    displayLengthText.setText(information.length);
                    displayWidthText.setText(information.width);
                    displayHeightText.setText(information.height);
                    displayCurrentWeightText.setText(information.currentWeight);
                } else {
                    vehicleStateMainText.setTextColor(context.getResources().getColor(R.color.fdnavi_news_item_has_read_textcolor));
                    vehicleStateMainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.getPxByDimens(R.dimen.fdnavi_sp_12));
                    vehicleStateTrainText.setTextColor(context.getResources().getColor(R.color.fdnavi_FD_C5));
                    vehicleStateTrainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.getPxByDimens(R.dimen.fdnavi_sp_16));
                    displayLengthText.setText(information.trainLength);
                    displayWidthText.setText(information.trainWidth);
                    displayHeightText.setText(information.trainHeight);
                    displayCurrentWeightText.setText(information.trainCurrentWeight);
                }
            } else {
                carBrandImage.setImageResource(R.drawable.fdnavi_ic_search_bus);
                licensePlateText.setText(information.city + information.licence.toUpperCase());
                vehicleDataNumberLayout.setVisibility(View.GONE);
                truckStatusLayout.setVisibility(View.GONE);
            }
        } else {
            // 如果无车辆信息,则显示设置车辆信息
            if (DeviceTypeHelper.isTablet()) {
                vehicleManagementLayout.setVisibility(View.VISIBLE);
            } else {
                vehicleManagementLayout.setVisibility(View.GONE);
            }
            vehicleDataDisplayLayout.setVisibility(View.GONE);
            vehicleDataNullLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up every view, attaches this class as the click listener and installs the scroll
     * listener. It must run before updateLoginState() and onRegulationChanged(), because both
     * write to these fields.
     */
    private void initViews() {
        View contentView = getContentView();

        backLayout = (ViewGroup) contentView.findViewById(R.id.btn_back);
        // 车辆信息
        carBrandImage = (MyImageView) contentView.findViewById(R.id.img_car_brand);
        licensePlateText = (TextView) contentView.findViewById(R.id.txt_license_plate_display);
        vehicleStateMainText = (TextView) contentView.findViewById(R.id.txt_vehicle_state_main);
        vehicleStateTrainText = (TextView) contentView.findViewById(R.id.txt_vehicle_state_train);
        vehicleManagementLayout = (ViewGroup) contentView.findViewById(R.id.btn_setting_vehicle_management);
        // 收藏夹
        favoritePointLayout = (ViewGroup) contentView.findViewById(R.id.lay_favorite_point);
        // 离线地图
        offlineDataLayout = (ViewGroup) contentView.findViewById(R.id.lay_offline_data);
        // 电子眼布局
        electronicEyeLayout = (ViewGroup) contentView.findViewById(R.id.lay_electronic_eye);
        // 日程管理布局
        scheduleManagementLayout = (ViewGroup) contentView.findViewById(R.id.lay_schedule_management);
        // 系统设置布局
        systemSettingsLayout = (ViewGroup) contentView.findViewById(R.id.lay_system_settings);
        // 系统设置按钮
        systemSettingButton = (Button) contentView.findViewById(R.id.btn_system_setting);
        // 导航设置布局
        navigationSettingsLayout = (ViewGroup) contentView.findViewById(R.id.lay_navigation_settings);
        // 导航设置按钮
        navigationSettingButton = (Button) contentView.findViewById(R.id.btn_navigation_setting);
        // 地图设置布局
        mapSettingsLayout = (ViewGroup) contentView.findViewById(R.id.lay_map_settings);
        // 地图设置按钮
        mapSettingButton = (Button) contentView.findViewById(R.id.btn_map_setting);
        // 恢复默认设置按钮
        defaultSettingButton = (Button) contentView.findViewById(R.id.btn_default_setting);
        // 清除缓存设置布局
        clearCacheLayout = (ViewGroup) contentView.findViewById(R.id.lay_clear_cache_setting);
        // 清除缓存设置按钮
        clearCacheButton = (Button) contentView.findViewById(R.id.btn_clear_cache_setting);
        // 关于我们布局
        aboutLayout = (ViewGroup) contentView.findViewById(R.id.lay_about_setting);
        // 关于我们
        aboutButton = (Button) contentView.findViewById(R.id.btn_about_setting);
        // 车辆数据
        displayLengthText = (TextView) contentView.findViewById(R.id.txt_display_length);
        displayWidthText = (TextView) contentView.findViewById(R.id.txt_display_width);
        displayHeightText = (TextView) contentView.findViewById(R.id.txt_display_height);
        displayCurrentWeightText = (TextView) contentView.findViewById(R.id.txt_display_current_weight);
        //登录布局
        loginLayout = (LinearLayout) contentView.findViewById(R.id.ll_login);
        //头像
        portraitImage = (CircleImageView) contentView.findViewById(R.id.iv_portrait);
        //用户名
        usernameText = (TextView) contentView.findViewById(R.id.tv_username);

        titleLayout = (ViewGroup) contentView.findViewById(R.id.lay_title);
        scrollView = (MyScrollView) contentView.findViewById(R.id.scroll);
        vehicleManagementText = (TextView) contentView.findViewById(R.id.txt_setting_vehicle_management);
        backButton = (Button) contentView.findViewById(R.id.btn_back_btn);
        vehicleDataDisplayLayout = (ViewGroup) contentView.findViewById(R.id.lay_vehicle_data_display);
        // 车辆空数据布局
        vehicleDataNullLayout = (ViewGroup) contentView.findViewById(R.id.lay_vehicle_data_null);
        addVehicleLayout = (ViewGroup) contentView.findViewById(R.id.lay_add_vehicle);
        vehicleDataNumberLayout = (ViewGroup) contentView.findViewById(R.id.lay_vehicle_data_number);
        truckStatusLayout = (ViewGroup) contentView.findViewById(R.id.lay_truck_status_display);

        newSettingImage = (ImageView) contentView.findViewById(R.id.img_navi_set_new);

        backLayout.setOnClickListener(this);
        vehicleManagementLayout.setOnClickListener(this);
        favoritePointLayout.setOnClickListener(this);
        offlineDataLayout.setOnClickListener(this);
        electronicEyeLayout.setOnClickListener(this);
        scheduleManagementLayout.setOnClickListener(this);
        systemSettingsLayout.setOnClickListener(this);
        systemSettingButton.setOnClickListener(this);
        navigationSettingsLayout.setOnClickListener(this);
        navigationSettingButton.setOnClickListener(this);
        mapSettingsLayout.setOnClickListener(this);
        mapSettingButton.setOnClickListener(this);
        defaultSettingButton.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        clearCacheButton.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        portraitImage.setOnClickListener(this);
        usernameText.setOnClickListener(this);
        addVehicleLayout.setOnClickListener(this);

        // The about row is always hidden here. The schedule row appears only when FDNaviConfig
        // enables schedule management.
        aboutLayout.setVisibility(View.GONE);
        if (FDNaviConfig.getInstance().isScheduleManagementEnabled()) {
            scheduleManagementLayout.setVisibility(View.VISIBLE);
        } else {
            scheduleManagementLayout.setVisibility(View.GONE);
        }
        // Switches the title bar between two styles by scroll position. Any positive offset gives
        // a white bar, a dark back icon, black title text and a light status bar. Back at the top,
        // the bar returns to blue with white text. titleDark records which style is active.
        scrollView.setOnScrollListener(new MyScrollView.ScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The offset is converted to pixels and back to dp, and only whether the result is
                // above zero is used.
                scrollY = AnnulusView.dpToPx(getContext(), scrollY);
                int i = AnnulusView.pxToDp(getContext(), scrollY);
                if (i > 0) {
                    titleDark = true;
                    titleLayout.setBackgroundResource(R.color.fdnavi_setting_color_ffffff);
                    backButton.setBackgroundResource(R.drawable.fdnavi_fd_btn_back_por);
                    vehicleManagementText.setTextColor(context.getResources().getColor(R.color.fdnavi_black));

                    StatusBarUtil.setLightStatusBarStyle(GlobalUtil.getMainActivity());

                } else {
                    titleDark = false;
                    titleLayout.setBackgroundResource(R.color.fdnavi_color_25A2FC);
                    backButton.setBackgroundResource(R.drawable.fdnavi_fd_btn_back_setting_por);
                    vehicleManagementText.setTextColor(context.getResources().getColor(R.color.fdnavi_setting_color_ffffff));
                    StatusBarUtil.setStatusBarColorAndReset(GlobalUtil.getMainActivity(), 0xff25A2FC);
                }
            }
        });
    }

    /**
     * Routes clicks by view id. Where an entry has both a row layout and a button, both ids open
     * the same page, so either area works.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            goBack();
        } else if (v.getId() == R.id.lay_add_vehicle) {
            PageManager.go(new SettingVehicleAddPage());
        } else if (v.getId() == R.id.btn_setting_vehicle_management) {
            PageManager.go(new SettingVehicleManagementPage());
        } else if (v.getId() == R.id.lay_favorite_point) {
            PageManager.go(new FavoritePage());
        } else if (v.getId() == R.id.lay_offline_data) {
            PageManager.go(new OfflineDataPage());
        } else if (v.getId() == R.id.lay_electronic_eye) {
            // Users with at least one camera of their own go to the camera list; a count of zero
            // opens the empty-state page.
            int userCameraCount = ElectronEyeController.InstanceHolder.instance.getUserCameraCount();// 获取用户电子眼数量
            if (userCameraCount != 0) { // 用户电子眼不为0，去电子眼列表页面
                PageManager.go(new ElectronicEyeManagementPage());
            } else {
                PageManager.go(new SettingElectronicEyeNullPage());
            }
        } else if (v.getId() == R.id.lay_schedule_management) {
            PageManager.go(new ScheduleManagementPage());
        } else if (v.getId() == R.id.lay_system_settings || v.getId() == R.id.btn_system_setting) {
            PageManager.go(new SystemSettingPage());
        } else if (v.getId() == R.id.lay_navigation_settings || v.getId() == R.id.btn_navigation_setting) {
            PageManager.go(new NavigationSettingPage());
        } else if (v.getId() == R.id.lay_map_settings || v.getId() == R.id.btn_map_setting) {
            PageManager.go(new MapSettingPage());
        } else if (v.getId() == R.id.btn_default_setting) {
            // The restore-defaults dialog is built on the first click and reused afterwards.
            if (defaultDialog == null) {
                showDefaultDialog();
            }
            defaultDialog.show();
        } else if (v.getId() == R.id.lay_clear_cache_setting || v.getId() == R.id.btn_clear_cache_setting) {
            // The clear-cache dialog is rebuilt on every click, so its message and listeners are
            // recreated before each show().
            showClearCacheDialog();
            clearCacheDialog.show();
        } else if (v.getId() == R.id.lay_about_setting || v.getId() == R.id.btn_about_setting) {
            PageManager.go(new SettingAboutUsPage());
        } else if (v.getId() == R.id.tv_username || v.getId() == R.id.iv_portrait) {
            // In debug mode, the name and the portrait both open the IMEI personal page whether or
            // not the user is logged in. Otherwise, logged-out users go to login and logged-in
            // users go to their personal page.
            if (AppConstants.isDebugEnabled()) {
                PageManager.go(new IMEIPersonalPage());
            } else {
                if (!UserSession.getInstance().isLoggedIn()) {
                    PageManager.go(new LoginPage());
                } else {
                    PageManager.go(new PersonalPage());
                }
            }
        }
    }

    /**
     * If the SDK entered navigation directly at this settings page, the whole navigation session
     * is exited. Otherwise the map browsing page is opened.
     */
    private void goBack() {
        FDNaviEnterType enterType = FDNaviController.getInstance().getEnterType();
        if (enterType == FDNaviEnterType.FDNaviEnterType_SettingMain) {
            FDNaviController.getInstance().exitNavi();
            return;
        }
        PageManager.go(new BrowseMapPage());
    }

    @Override
    public boolean onBackPressed() {
        goBack();
        // Returning true marks the back key as consumed.
        return true;
    }

    /**
     * CarManager calls this when the chosen car changes, and it redraws the vehicle block.
     */
    CarManager.CarChangeListener refreshListener = new CarManager.CarChangeListener() {
        @Override
        public void onCarChoose() {
            onRegulationChanged();
        }
    };

    // 创建清除缓存对话框
    private void showClearCacheDialog() {
        // Builds the dialog but does not show it; onClick() calls show() afterwards. The first
        // button only dismisses the dialog. Any exception from measuring or clearing the cache is
        // caught and shown as a toast instead of propagating.
        clearCacheDialog = new CustomDialog(GlobalUtil.getMainActivity());
        clearCacheDialog.setMessage(context.getResources().getString(R.string.fdnavi_fd_setting_clear));
        clearCacheDialog.setFirstButtonText(context.getResources().getString(R.string.fdnavi_fd_setting_recover_cancel));
        clearCacheDialog.setTitle("");
        clearCacheDialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        clearCacheDialog.setSecondButtonText(context.getResources().getString(R.string.fdnavi_fd_common_ok));
        clearCacheDialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The size is read before clearCache() runs. In the reverse order, the toast
                    // would report what remains instead of what was freed.
                    ToastHelper.showText("已为您释放" + CacheUtil.getCacheSize(context.getApplicationContext()) + "容量");
                    CacheUtil.clearCache(context.getApplicationContext());
                } catch (Exception e) {
                    ToastHelper.showText("异常" + e.toString());
                }
            }
        });
    }

    // 创建恢复默认设置对话框
    private void showDefaultDialog() {
        // Builds the restore-defaults dialog but does not show it; onClick() shows this same
        // instance on every click. Confirming resets the navigation settings through
        // NaviUtils.initNaviSettings() and shows a restored toast. Cancelling only dismisses the
        // dialog.
        defaultDialog = new CustomDialog(GlobalUtil.getMainActivity());
        defaultDialog.setMessage(context.getResources().getString(R.string.fdnavi_fd_setting_default));
        defaultDialog.setFirstButtonText(context.getResources().getString(R.string.fdnavi_fd_setting_recover_cancel));
        defaultDialog.setTitle("");
        defaultDialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        defaultDialog.setSecondButtonText(context.getResources().getString(R.string.fdnavi_fd_common_ok));
        defaultDialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NaviUtils.initNaviSettings(MainActivity.getInstance());
                ToastHelper.show(R.string.fdnavi_fd_setting_default_restored);
            }
        });
    }

    /**
     * 更新新设置红点显示
     */
    private void updateNewSettingBadge() {
        // The red dot is hidden only when PreferenceRegistry.isAllDisabled("NAVIGATION_SETTING")
        // returns true; otherwise it is shown.
        PreferenceRegistry prefs = PreferenceRegistry.getInstance();
        if (prefs.isAllDisabled("NAVIGATION_SETTING")) {
            newSettingImage.setVisibility(View.GONE);
        } else {
            newSettingImage.setVisibility(View.VISIBLE);
        }
    }

}
