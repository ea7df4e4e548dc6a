/*
 * Shows vehicle positions on a map and polls the server every 30 seconds, either for the whole
 * fleet or for one selected car. A MyHandler message loop drives the polling: the map-loaded
 * callback posts the first message, and each refresh message runs an HTTP request and reposts
 * itself after INTERVAL. Fleet results go through addAllCarToMap and setMapView into map
 * annotations. Single-car results go through showSingleData, which also fills the bottom detail
 * panel. Marker clicks and back presses switch loops by removing one message code and sending the
 * other.
 */
package com.welvivik.mvvm.module.monitoring;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welvivik.library_base.widget.SectionMessageItem;
import com.welvivik.library_base.widget.SectionMessageLayout;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.framework.TitlebarFragment;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvm.module.cars.entity.RealtimeCarInfo;
import com.welvivik.mvvm.module.monitoring.beans.AnnonMonitorBean;
import com.welvivik.mvvm.module.monitoring.beans.CarPolymerizeList;
import com.welvivik.mvvm.module.monitoring.beans.OneCarData;
import com.welvivik.mvvm.utils.CarNumberFormat;
import com.welvivik.mvvm.utils.SafeHandler;
import com.welvivik.mvvm.utils.map.MapController;
import com.welvivik.mvvmbase.utils.NumberUtils;
import com.welvivik.mvvmbase.utils.ToastUtils;
import com.welvivik.mvvmbase.widget.progressdialog.ProgressDialogIndicator;
import com.welvivik.zh_map.map.ZHMapUtils;
import com.welvivik.zh_map.map.ZHMapView;
import com.welvivik.zh_map.map.bean.MapPointBean;
import com.welvivik.zh_map.map.bean.ZHMapStatus;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A page that displays all car locations in the map.
 */
public class MonitorMapFragment extends TitlebarFragment {

    /**
     * Message codes for MyHandler. handleMessage clears pending copies of a code before running
     * it, so an immediate send replaces a scheduled one instead of starting a second loop.
     */
    private static final int HANDLE_MAP_LOAD_SUCCESS = 1;
    private static final int HANDLE_REFRESH_ALL_CAR = 2;
    private static final int HANDLE_REFRESH_SINGLE_CAR = 3;
    public static final String TAG = MonitorMapFragment.class.getSimpleName() + "aaa";
    /**
     * Polling period in milliseconds for both refresh loops: 30000 ms gives one request every 30
     * seconds while a loop runs.
     */
    private static final int INTERVAL = 30000;

    @BindView(R.id.linearLayout1)
    LinearLayout mLinearLayout1;
    @BindView(R.id.ll_bottom_tag)
    LinearLayout mLlBottomTag;
    @BindView(R.id.ll_carNum)
    LinearLayout mLlCarNum;
    @BindView(R.id.row_10)
    RelativeLayout mRow10;
    @BindView(R.id.ll_tag)
    LinearLayout mLlTag;
    /**
     * True until the first fleet response arrives. Only requests made while it is true get a new
     * progress dialog; later polls hand null to MySubscriber.
     */
    public boolean mIsFirstAllCar = true;
    /**
     * Same role for single-car requests. The marker listener sets it back to true each time a
     * panel opens, so the first load for each selected car shows the dialog.
     */
    public boolean mIsFirstSingleCar = true;
    /**
     * Annotations last drawn on the map. Each setMapView call rebuilds it, and the map status
     * listener reads it to count the cars in view.
     */
    List<AnnonMonitorBean> mMonitorBeans;
    @BindView(R.id.zh_mapView)
    ZHMapView mZhMapView;
    private FragmentActivity mActivity;
    private ProgressDialogIndicator mProgressDialogIndicator;
    /**
     * Read from the isFromCarList argument. When true the page follows only the car given by
     * carId, and neither the marker listener nor the list-mode button is installed.
     */
    private boolean mIsFromCarList;
    /**
     * True while a car's panel is open after a marker click; it only changes when mIsFromCarList
     * is false.
     */
    private boolean mOpenBottomLayout;
    private MyHandler mMyHandler;
    /**
     * Set from the carId argument or from a clicked marker's extra info. Both refreshSingleCarData
     * and the replay button need it.
     */
    private String mCarId;
    private String mCarNumber;
    private String mVin;
    @BindView(R.id.textView6)
    TextView mTextView6;
    @BindView(R.id.tv_carno)
    TextView mTvCarno;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.tv_carnumber)
    TextView mTvCarnumber;
    @BindView(R.id.tv_carnumber1)
    TextView mTvCarnumber1;
    @BindView(R.id.tv_distance1)
    TextView mTvDistance1;
    @BindView(R.id.tv_location1)
    TextView mTvLocation1;
    @BindView(R.id.tv_distance)
    TextView mTvDistance;
    @BindView(R.id.tv_speed)
    TextView mTvSpeed;
    @BindView(R.id.tv_oil)
    TextView mTvOil;
    @BindView(R.id.tv_driver1)
    TextView mTvDriver1;
    @BindView(R.id.tv_driver2)
    TextView mTvDriver2;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.view_shadow)
    View mViewShadow;

    private View mRootView;
    Unbinder unbinder;

    /**
     * Called by the hosting activity for every key press. Back is routed to onBackClicked, and any
     * key, back or not, is reported as handled.
     */
    public boolean onKeyDownChild(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClicked();
            return true;
        }
        return true;
    }

    private void onBackClicked() {
        // In map mode with a car's panel open, back closes the panel and swaps the single-car loop
        // for the fleet loop instead of leaving. In every other case it finishes the activity.
        if (!mIsFromCarList && mOpenBottomLayout) {
            mMyHandler.removeMessages(HANDLE_REFRESH_SINGLE_CAR);
            mMyHandler.sendEmptyMessage(HANDLE_REFRESH_ALL_CAR);
            mOpenBottomLayout = false;
            setSingleCarViewVisibility(View.GONE);
            mRow10.setVisibility(View.GONE);
            getTitlebar().setRightTextVisibility(true);
        } else {
            mActivity.finish();
        }
    }

    /**
     * Applies one View visibility constant to both the bottom tag bar and the detail section
     * container, so the two always show or hide together.
     */
    private void setSingleCarViewVisibility(int view_gone) {
        mLlBottomTag.setVisibility(view_gone);
        mLinearLayout1.setVisibility(view_gone);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated only once and kept in mRootView, so a recreated view reuses
        // the same hierarchy and map view. ButterKnife still binds on every call.
        if (ObjectUtils.isEmpty(mRootView)) {
            mRootView = inflater.inflate(R.layout.activity_monitor_main_layout, null);
        }
        if (ObjectUtils.isNotEmpty(mRootView)) {
            unbinder = ButterKnife.bind(this, mRootView);
        }
        return mRootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view needs its lifecycle forwarded; onPause and onResume below do the same for
        // those events.
        if (mZhMapView != null) {
            mZhMapView.onDestroy();
        }
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
        }
        if (ObjectUtils.isNotEmpty(unbinder)) {
            unbinder.unbind();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mZhMapView != null) {
            mZhMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mZhMapView != null) {
            mZhMapView.onResume();
        }
        // Restarts single-car polling when the detail row is visible. The replay button stops that
        // loop before opening the track page, and a message arriving while the fragment is not
        // visible is dropped without reposting.
        if (mRow10.getVisibility() == View.VISIBLE) {
            mMyHandler.sendEmptyMessage(HANDLE_REFRESH_SINGLE_CAR);
        }
    }

    private void refreshAllCar() {
        // Only the first fleet request gets a new progress dialog; afterwards the field is set to
        // null and that null is passed to MySubscriber.
        if (mIsFirstAllCar) {
            mProgressDialogIndicator = new ProgressDialogIndicator(mActivity);
        } else {
            mProgressDialogIndicator = null;
        }
        HttpDataSource.getInstance().queryAllCarPosition()
                .compose(bindToLifecycle())
                .subscribe(new MySubscriber<CarPolymerizeList>(mProgressDialogIndicator) {

                    @Override
                    public void onNext(CarPolymerizeList list) {
                        // Cleared on any response, even an empty one, so later polls run without a
                        // dialog. A null list or empty items shows a toast and leaves the map as
                        // it was.
                        mIsFirstAllCar = false;
                        if (list == null) {
                            ToastUtils.showShort("获取数据失败");
                            return;
                        }
                        if (ObjectUtils.isEmpty(list.items)) {
                            ToastUtils.showShort("当前无数据");
                            return;
                        }
                        addAllCarToMap(list);
                    }
                });
    }

    private void addAllCarToMap(CarPolymerizeList list) {
        List<RealtimeCarInfo> list1 = new ArrayList<>();
        for (CarPolymerizeList.CarPolymerizeBean bean : list.items) {
            // Cars whose latitude or longitude string is empty are skipped, so the count set below
            // is the number of positioned cars, not the size of items.
            if (!bean.latitude.isEmpty() && !bean.longitude.isEmpty()) {
                RealtimeCarInfo info = new RealtimeCarInfo();
                info.carId = "" + bean.carId;
                info.carCode = CarNumberFormat.carNumOrVin8(bean.carPlate, bean.vin);
                info.direction = "" + bean.direction;
                // coordinates arrive as integers scaled by 1e6
                info.lat = Integer.parseInt(bean.latitude) / 1e6;
                // Longitude uses the same scaling: for example "116397128" gives 116.397128.
                // parseInt throws NumberFormatException for any string that is not a whole number
                // within int range.
                info.lon = Integer.parseInt(bean.longitude) / 1e6;
                info.travelStatus = bean.travelStatus;
                list1.add(info);
            }
        }

        // The car-count row is shown only in map mode. It starts with the number of positioned
        // cars, and onMapStatusChangeFinish later overwrites it with the visible-area count.
        if (!mIsFromCarList) {
            mLlCarNum.setVisibility(View.VISIBLE);
        }
        mTvCarno.setText(String.format("%s辆", list1.size()));
        setMapView(list1);
    }

    private void setMapView(List<RealtimeCarInfo> list) {
        // Rebuilt from scratch on every call. After a single-car refresh it holds just that car,
        // and the visible-area count follows.
        mMonitorBeans = new ArrayList<>();
        for (RealtimeCarInfo info : list) {
            // A car needs a code or an id, plus both coordinates inside the valid degree range and
            // non-zero. A value of exactly 0 on either axis counts as missing, and that car gets
            // no annotation.
            if (!TextUtils.isEmpty(info.carCode) || !TextUtils.isEmpty(info.carId)) {
                double lon = info.lon;
                double lat = info.lat;
                if ((lon >= -180 && lon <= 180 && lon != 0) && (lat >= -90 && lat <= 90 && lat != 0)) {
                    // The Point stores degrees times 100000, truncated toward zero. For example,
                    // lon 116.397128 and lat 39.908823 give (11639712, 3990882). The unscaled
                    // values are also kept through setLat and setLon.
                    Point point = new Point((int) (lon * 100000), (int) (lat * 100000));

                    AnnonMonitorBean monitorBean = new AnnonMonitorBean();
                    monitorBean.setCarCode(CarNumberFormat.carNumOrVin8(info.carCode, info.vin8));
                    monitorBean.setCarId(info.carId);
                    monitorBean.setPoint(point);
                    monitorBean.setCarStatus(info.travelStatus);
                    monitorBean.setLat(info.lat);
                    monitorBean.setLon(info.lon);
                    mMonitorBeans.add(monitorBean);
                }
            }
        }

        MapController.addMonitorCarZhAnnotations(mZhMapView, mMonitorBeans);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read first because mIsFromCarList decides below which listeners and
        // title-bar actions get installed.
        mActivity = getActivity();
        Bundle arguments = getArguments();
        if (ObjectUtils.isNotEmpty(arguments)) {
            mCarId = arguments.getString("carId");
            mIsFromCarList = arguments.getBoolean("isFromCarList");
            LogUtils.iTag(TAG, mCarId, mIsFromCarList);
        }
        mProgressDialogIndicator = new ProgressDialogIndicator(mActivity);
        // The handler must exist before the callbacks below are registered, since the map-loaded,
        // marker and back handlers all post to it.
        mMyHandler = new MyHandler(this);

        mZhMapView.showScaleControl(false);
        mZhMapView.showZoomControls(false);



        if (!mIsFromCarList) {
            // Each marker click toggles the panel. Opening loads the clicked car and stops the
            // fleet loop; the next click on any marker closes it and restarts the fleet loop.
            mZhMapView.setOnMarkerClickListener(marker -> {
                LogUtils.iTag(TAG, "地图Marker被点击了");
                getTitlebar().setRightTextVisibility(false);
                // A marker without extra info leaves mCarId and mCarNumber as they were.
                if (marker != null && marker.getExtraInfo() != null) {
                    Bundle extraInfo = marker.getExtraInfo();
                    mCarId = extraInfo.getString("carId");
                    mCarNumber = extraInfo.getString("carCode");
                }
                mOpenBottomLayout = !mOpenBottomLayout;
                if (mOpenBottomLayout) {
                    setSingleCarViewVisibility(View.VISIBLE);
                    mMyHandler.removeMessages(HANDLE_REFRESH_ALL_CAR);
                    mIsFirstSingleCar = true;
                    mMyHandler.sendEmptyMessage(HANDLE_REFRESH_SINGLE_CAR);
                } else {
                    getTitlebar().setRightTextVisibility(true);
                    setSingleCarViewVisibility(View.GONE);
                    mRow10.setVisibility(View.GONE);
                    mMyHandler.removeMessages(HANDLE_REFRESH_SINGLE_CAR);
                    mMyHandler.sendEmptyMessage(HANDLE_REFRESH_ALL_CAR);
                }
                return false;
            });
        }

        mZhMapView.setOnMapLoadedCallback(() -> {
            // Polling starts only after the map reports it has loaded; the handler then chooses
            // between the fleet and the single-car loop.
            mMyHandler.sendEmptyMessage(HANDLE_MAP_LOAD_SUCCESS);
        });


        mZhMapView.setOnMapStatusChangeListener(new ZHMapView.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(ZHMapStatus status) {

            }

            @Override
            public void onMapStatusChangeStart(ZHMapStatus status, int reason) {

            }

            @Override
            public void onMapStatusChange(ZHMapStatus status) {

            }

            @Override
            public void onMapStatusChangeFinish(ZHMapStatus status) {
                // count the cars inside the visible map area
                if (ObjectUtils.isNotEmpty(mMonitorBeans)) {
                    // Runs after every pan or zoom. If mMonitorBeans is null or empty, the label
                    // keeps its previous text. For example, 50 annotations with 12 inside the view
                    // bounds give "12辆".
                    int count = 0;
                    for (int i = 0; i < mMonitorBeans.size(); i++) {
                        AnnonMonitorBean bean = mMonitorBeans.get(i);

                        MapPointBean mapPointBean = new MapPointBean();
                        mapPointBean.lon = bean.getLon();
                        mapPointBean.lat = bean.getLat();

                        boolean contains = ZHMapUtils.contains(mZhMapView, mapPointBean);
                        if (contains) {
                            count++;
                        }
                    }
                    mTvCarno.setText(String.format("%s辆", count));
                }
            }
        });


        if (!mIsFromCarList) {
            // List mode opens the car list activity with isNotLoop set and then finishes this
            // page, so the two pages replace each other rather than stacking.
            getTitlebar().showRightText("列表模式", view -> {
                startActivity(new Intent(getActivity(), MyCarActivity_Monitor.class).putExtra("isNotLoop", true));
                mActivity.finish();
            });
        }

        // The title-bar back button follows the same rules as the hardware back key.
        getTitlebar().setOnBackButtonClickListener(view -> {
            onBackClicked();
        });
        // The single-car views start hidden. A marker click shows them, or, in car-list mode, the
        // map-loaded message does.
        setSingleCarViewVisibility(View.GONE);
    }

    private void refreshSingleCarData() {
        // As in refreshAllCar, only the first request after the flag is set gets a progress
        // dialog. The flag is set again on each marker click that opens the panel.
        if (mIsFirstSingleCar) {
            mProgressDialogIndicator = new ProgressDialogIndicator(mActivity);
        } else {
            mProgressDialogIndicator = null;
        }

        // Without a car id no request is sent, but the handler still reposts the message, so this
        // toast repeats every INTERVAL until an id is set.
        if (ObjectUtils.isEmpty(mCarId)) {
            ToastUtils.showShort("参数错误");
            return;
        }
        HttpDataSource.getInstance().queryOneCarData(mCarId)
                .compose(bindToLifecycle())
                .subscribe(new MySubscriber<OneCarData>(mProgressDialogIndicator) {

                    @Override
                    public void onNext(OneCarData data) {
                        mIsFirstSingleCar = false;
                        // Plate and VIN are kept for the replay button, which passes them to the
                        // track page through carNumOrVin8.
                        mCarNumber = data.carPlate;
                        mVin = data.vin;
                        showSingleData(data);
                    }
                });
    }

    private void showSingleData(OneCarData data) {
        // A response with an empty latitude is rejected with a toast and leaves the panel
        // unchanged. Both coordinate strings are scaled by 1e6 below, as in addAllCarToMap.
        if (ObjectUtils.isEmpty(data.latitude)) {
            ToastUtils.showShort("参数错误");
            return;
        }
        List<RealtimeCarInfo> list = new ArrayList<>();

        RealtimeCarInfo info = new RealtimeCarInfo();
        info.carCode = data.carPlate;
        info.realtimeSpeed = data.speed;
        info.vin8 = data.vin;
        info.carId = "" + data.carId;
        info.direction = "" + data.direction;
        info.lat = Integer.parseInt(data.latitude) / 1e6;
        info.lon = Integer.parseInt(data.longitude) / 1e6;
        info.position = data.position;
        info.todayLen = data.todayLen;
        info.realtimeOil = data.realtimeOil;

        info.travelStatus = data.travelStatus;
        list.add(info);

        // INVISIBLE rather than GONE hides the fleet count but keeps its space in the layout.
        mLlCarNum.setVisibility(View.INVISIBLE);
        // setMapView replaces mMonitorBeans with this single car before drawing the annotations.
        setMapView(list);
        setBottomData(info);

        mVin = info.vin8;
        mTvCarnumber1.setText(data.carPlate);
        mTvDistance1.setText(data.todayLen + "公里");
        mTvLocation1.setText(data.position);
        // travelStatus 0, 1 and 2 map to driving, parked and offline labels with matching
        // backgrounds. Any other value leaves the previous text and background in place.
        switch (data.travelStatus) {
            case 0:
                mTvState.setText("行驶");
                mTvState.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_online));

                break;
            case 1:
                mTvState.setText("停车");
                mTvState.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_tingzhi));

                break;
            case 2:
                mTvState.setText("离线");
                mTvState.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_not_online));
                break;
            default:
                break;
        }

        mRow10.setVisibility(View.VISIBLE);

        // The container is cleared first because this method runs on every poll. Without it, each
        // refresh would append another pair of sections.
        mLinearLayout1.removeAllViews();

        SectionMessageLayout layout = new SectionMessageLayout(mActivity);
        List<SectionMessageItem> list1 = new ArrayList<>();

        SectionMessageItem item = new SectionMessageItem();
        // Each item shows "--" when its value string is null or empty, since TextUtils.isEmpty
        // covers both cases.
        item.setTitle(getString(R.string.msg_car_details_speed)).setSubTitle(TextUtils.isEmpty(data.speed) ? "--" : data.speed);

        SectionMessageItem item1 = new SectionMessageItem();
        item1.setTitle(getString(R.string.msg_car_details_zhuansu)).setSubTitle(TextUtils.isEmpty(data.engineSpeed) ? "--" : data.engineSpeed);

        SectionMessageItem item2 = new SectionMessageItem();
        item2.setTitle(getString(R.string.msg_car_details_yewei)).setSubTitle(TextUtils.isEmpty(data.tankLiquidLevel) ? "--" : data.tankLiquidLevel);


        list1.add(item);
        list1.add(item1);
        list1.add(item2);
        layout.addMessages(list1);

        SectionMessageLayout layout1 = new SectionMessageLayout(getContext());
        List<SectionMessageItem> list2 = new ArrayList<>();

        SectionMessageItem item3 = new SectionMessageItem();
        item3.setTitle(getString(R.string.msg_car_details_temperature)).setSubTitle(TextUtils.isEmpty(data.waterTemperature) ? "--" : data.waterTemperature);

        SectionMessageItem item4 = new SectionMessageItem();
        item4.setTitle(getString(R.string.msg_car_details_pressure)).setSubTitle(TextUtils.isEmpty(data.oilPressure) ? "--" : data.oilPressure);

        SectionMessageItem item5 = new SectionMessageItem();
        item5.setTitle(getString(R.string.msg_car_details_environ_temperature)).setSubTitle(TextUtils.isEmpty(data.environTemperature) ? "--" : data.environTemperature);
        list2.add(item3);
        list2.add(item4);
        list2.add(item5);
        layout1.addMessages(list2);

        mLinearLayout1.addView(layout);
        // divider between the two message sections
        View view = new View(getContext());
        view.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.color_E9E9E9));
        mLinearLayout1.addView(view);
        // Height and width are set after addView because the LinearLayout supplies default layout
        // params when the view is added without any. 0.5 dp converts to 1 px at density 2.0.
        if (view.getLayoutParams() != null) {
            view.getLayoutParams().height = ConvertUtils.dp2px(0.5f);
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mLinearLayout1.addView(layout1);


    }

    @SuppressLint("SetTextI18n")
    private void setBottomData(RealtimeCarInfo info) {
        // Missing drivers and position show "无" and missing mileage shows "--". Oil and speed are
        // formatted by NumberUtils.OneDecimal.
        mTextView6.setText("开启实时监控");
        mViewShadow.setVisibility(View.GONE);
        mTvCarnumber.setText(CarNumberFormat.carNumAndVin8(info.carCode, info.vin8));
        mTvDistance.setText("今日已行驶" + (TextUtils.isEmpty(info.todayLen) ? "--" : info.todayLen));
        mTvDriver1.setText(TextUtils.isEmpty(info.mastDriver) ? "无" : info.mastDriver);
        mTvDriver2.setText(TextUtils.isEmpty(info.slaveDriver) ? "无" : info.slaveDriver);
        mTvOil.setText("" + NumberUtils.OneDecimal(info.realtimeOil));
        mTvSpeed.setText("" + NumberUtils.OneDecimal(info.realtimeSpeed));
        mTvLocation.setText(TextUtils.isEmpty(info.position) ? "无" : info.position);

    }

    @OnClick({R.id.bt_replay, R.id.iv_showtag, R.id.iv_zoomin, R.id.iv_zoomout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_replay:
                // Replay needs a car id. The single-car loop is stopped first, and onResume
                // restarts it on return if the detail row is still visible.
                if (!TextUtils.isEmpty(mCarId)) {
                    mMyHandler.removeMessages(HANDLE_REFRESH_SINGLE_CAR);
                    Intent intent = new Intent(getActivity(), MonitorTrackActivity.class);
                    intent.putExtra("carId", mCarId);
                    intent.putExtra("carNumber", CarNumberFormat.carNumOrVin8(mCarNumber, mVin));
                    startActivity(intent);
                }
                break;
            case R.id.iv_showtag:
                // Toggles the tag bar between VISIBLE and GONE.
                mLlTag.setVisibility(mLlTag.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.iv_zoomin:
                ZHMapUtils.zoomIn(mZhMapView);
                break;
            case R.id.iv_zoomout:
                ZHMapUtils.zoomOut(mZhMapView);
                break;
            default:
                break;
        }
    }

    /**
     * Drives both polling loops. getInnerObject may return null, and messages are acted on only
     * while the fragment is visible, so a message arriving while hidden ends its loop without
     * reposting.
     */
    private static class MyHandler extends SafeHandler<MonitorMapFragment> {
        MyHandler(MonitorMapFragment object) {
            super(object);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MonitorMapFragment innerObject = getInnerObject();
            if (innerObject != null && innerObject.isVisible()) {
                switch (msg.what) {
                    case HANDLE_MAP_LOAD_SUCCESS:
                        removeMessages(HANDLE_MAP_LOAD_SUCCESS);
                        LogUtils.iTag(TAG, "HANDLE_MAP_LOAD_SUCCESS");
                        // In car-list mode the single-car loop starts right away with the carId
                        // argument; in map mode the fleet loop starts instead.
                        if (innerObject.mIsFromCarList) {
                            sendEmptyMessage(HANDLE_REFRESH_SINGLE_CAR);
                            innerObject.setSingleCarViewVisibility(View.VISIBLE);
                        } else {
                            innerObject.mMyHandler.sendEmptyMessage(HANDLE_REFRESH_ALL_CAR);
                        }
                        break;
                    case HANDLE_REFRESH_ALL_CAR:
                        // Pending fleet messages are removed first, so an immediate send from a
                        // back press or marker click replaces the scheduled one. The message then
                        // reposts itself to run again 30 s later.
                        removeMessages(HANDLE_REFRESH_ALL_CAR);
                        LogUtils.iTag(TAG, "HANDLE_REFRESH_ALL_CAR");
                        innerObject.refreshAllCar();
                        innerObject.mMyHandler.sendEmptyMessageDelayed(HANDLE_REFRESH_ALL_CAR, INTERVAL);
                        break;
                    case HANDLE_REFRESH_SINGLE_CAR:
                        // Same pattern for the single-car loop; the repost happens even when
                        // refreshSingleCarData returns early.
                        removeMessages(HANDLE_REFRESH_SINGLE_CAR);
                        LogUtils.iTag(TAG, "HANDLE_REFRESH_SINGLE_CAR");
                        innerObject.refreshSingleCarData();
                        innerObject.mMyHandler.sendEmptyMessageDelayed(HANDLE_REFRESH_SINGLE_CAR, INTERVAL);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
