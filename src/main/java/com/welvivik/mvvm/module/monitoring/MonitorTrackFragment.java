/*
 * Shows one vehicle's recorded track on a map for a chosen time range and replays it as a moving
 * marker tied to a seek bar. When the map has loaded, message 1 starts the first query. That query
 * uses either the fixed times from the arguments or the one-day range; the tabs and a calendar
 * event pick other ranges. Each query draws the route, stores the points in tripList and sets the
 * step count from the range length. A background thread advances currentItem and posts messages,
 * so MyHandler makes all map and view changes on the main thread.
 */
package com.welvivik.mvvm.module.monitoring;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.library_base.user.UserDataSource;
import com.welvivik.library_base.widget.ModelCalendarActivity;
import com.welvivik.library_base.widget.event.CalendarEvent;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.framework.TitlebarFragment;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvm.module.analysis.beans.CarLocHistoryBean;
import com.welvivik.mvvm.module.monitoring.beans.MonitorBarBean;
import com.welvivik.mvvm.module.monitoring.beans.TripTrackDetailedListItem;
import com.welvivik.mvvm.utils.SafeHandler;
import com.welvivik.mvvm.utils.map.MapController;
import com.welvivik.mvvmbase.utils.TimeUtil;
import com.welvivik.mvvmbase.utils.ToastUtils;
import com.welvivik.mvvmbase.widget.progressdialog.ProgressDialogIndicator;
import com.welvivik.rxretrofitlibrary.ApiException;
import com.welvivik.zh_map.map.ZHMapUtils;
import com.welvivik.zh_map.map.ZHMapView;
import com.welvivik.zh_map.map.bean.MapPointBean;
import com.welvivik.zh_map.map.bean.ZHOverlay;
import com.welvivik.zh_map.map.util.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 车辆监控界面-轨迹功能
 */

public class MonitorTrackFragment extends TitlebarFragment {

    private static final String TAG = "MonitorTrackFragment";
    /**
     * Points of the last successful query, in the order returned. It is null until then, and an
     * error resets it to null only while a playback thread exists.
     */
    private List<TripTrackDetailedListItem> tripList;
    private View rootView;
    private ZHMapView zhMapView;
    private ImageView ivLocation;
    private ImageView ivZoomIn;
    private ImageView ivZoomOut;
    private TextView tvStart;
    private TextView tvEnd;
    private TextView tvOneDay;
    private TextView tvThirdDay;
    private TextView tvSevenDay;
    private TextView tvOtherDay;
    private TextView tvCurrent;
    private MyHandler mHandler;
    private ZHOverlay oldZhOverlay;
    private ZHOverlay oldAngleZhOverlay;
    private RelativeLayout rlSeekbar;
    private SeekBar seekbar;
    private ImageView ivButton;
    private TimerThread timerThread;
    /**
     * Number of seek bar steps the whole route is replayed in. caculateDuration sets it for each
     * query, and getPoint maps each step onto a proportional index of tripList.
     */
    private int PLAY_ITERVAL = 60;
    private ProgressDialogIndicator dialog;
    /**
     * Set when the last query returned no points or failed, so the play button shows a message
     * instead of starting playback.
     */
    private boolean noTrip = false;
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000); the next two constants are three and seven
     * such days.
     */
    private static final long MILLS_ONE_DAY = 86400000;
    private static final long MILLS_ONE_DAY_THREE = 259200000;
    private static final long MILLS_ONE_DAY_SEVEN = 604800000;
    private static final long MILLS_ONE_DAY_THREE_MONTH = 8035200000L;
    private String mCarId;
    private String mCarNumber;
    /**
     * Selected tab, matching the STATE_ constants below. It starts at 0 because the first
     * automatic load uses the one-day range.
     */
    private int mCurrent = 0;
    /**
     * Written by the timer thread and by the seek bar listener, and read on the main thread by
     * getPoint and getNextPoint. Values from PLAY_ITERVAL upward mean the replay is over.
     */
    private int currentItem = 0;//当前播放到第几个点
    /**
     * Playback starts paused. The timer thread advances only while this is false and the seek bar
     * is not being dragged.
     */
    private boolean isPause = true;
    /**
     * Volatile because the timer thread polls it in its loop while the main thread sets it to stop
     * playback.
     */
    private volatile boolean isFinish = false;
    /**
     * True while the user holds the seek bar, which keeps the timer thread from advancing over the
     * drag.
     */
    private boolean isPressSeekbar = false;
    private static final int STATE_ONE_DAY = 0;
    private static final int STATE_THIRD_DAY = 1;
    private static final int STATE_SEVEN_DAY = 2;
    private static final int STATE_OTHER_DAY = 3;
    private LinearLayout topLl;
    private boolean isHideChangeDate;//是否隐藏日期选择
    private String mBeginDate;
    private String mEndDate;

    /**
     * Reads the car id, the plate text and whether to hide the range selector from the arguments,
     * which must be set. It registers on the event bus so customCalendarSuccess gets calendar
     * results; onDestroy unregisters.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialogIndicator(getActivity());
        Bundle arguments = getArguments();
        mCarId = arguments.getString("carId");
        mCarNumber = arguments.getString("carNumber");
        isHideChangeDate = arguments.getBoolean("isHideChangeDate");
        EventBusManager.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only once and reused if onCreateView runs again, so the listeners and
        // the handler are wired a single time.
        if (null == rootView) {
            mHandler = new MyHandler(this);
            rootView = inflater.inflate(R.layout.monitor_track, null);
            zhMapView = (ZHMapView) rootView.findViewById(R.id.zh_mapView_monitor_track);
            ivLocation = (ImageView) rootView.findViewById(R.id.iv_location);
            ivZoomIn = (ImageView) rootView.findViewById(R.id.iv_zoomin);
            ivZoomOut = (ImageView) rootView.findViewById(R.id.iv_zoomout);
            tvStart = (TextView) rootView.findViewById(R.id.tv_starttime);
            tvEnd = (TextView) rootView.findViewById(R.id.tv_endtime);
            tvCurrent = (TextView) rootView.findViewById(R.id.tv_currenttime);
            tvOneDay = (TextView) rootView.findViewById(R.id.tv_firstday);
            tvThirdDay = (TextView) rootView.findViewById(R.id.tv_thirdday);
            tvSevenDay = (TextView) rootView.findViewById(R.id.tv_sevenday);
            tvOtherDay = (TextView) rootView.findViewById(R.id.tv_ortherday);
            topLl = (LinearLayout) rootView.findViewById(R.id.top_ll);
            ivLocation.setOnClickListener(OnLocationClick);
            ivZoomIn.setOnClickListener(OnZoominClick);
            ivZoomOut.setOnClickListener(OnZoomoutClick);
            tvOtherDay.setOnClickListener(OnOtherClick);
            tvOneDay.setOnClickListener(OnOneDayClick);
            tvSevenDay.setOnClickListener(OnSevenClick);
            tvThirdDay.setOnClickListener(OnThirdClick);
            rlSeekbar = (RelativeLayout) rootView.findViewById(R.id.rl_seekbar);
            seekbar = (SeekBar) rootView.findViewById(R.id.seekbar);
            seekbar.setOnSeekBarChangeListener(OnSeekBarChange);
            ivButton = (ImageView) rootView.findViewById(R.id.iv_button);
            // Without an authenticated user the play button gets no listener and no map-loaded
            // callback is set, so no track is ever requested.
            if (UserDataSource.getInstance().isUserAuthenticated()) {
                if (!TextUtils.isEmpty(mCarNumber)) {
                    getTitlebar().setTitle(mCarNumber);
                }
                if (isHideChangeDate) {
                    topLl.setVisibility(View.GONE);
                }
                ivButton.setOnClickListener(OnPlayOrStopClick);
                zhMapView.showZoomControls(false);
                zhMapView.showScaleControl(false);
                zhMapView.setOnMapLoadedCallback(new ZHMapView.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        // Loading waits for the map. Message 1 goes through MyHandler, which
                        // chooses between the fixed-date query and the one-day query.
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else {
                ToastUtils.showShort("用户未登录");
            }
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view follows the fragment's pause and resume.
        if (zhMapView != null) {
            zhMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (zhMapView != null) {
            zhMapView.onResume();
        }
    }

    /**
     * 七日、三日、其他日期tab状态更新
     */
    private void setTabState(int currentItem) {

        // Highlights the tab for the given STATE_ value in orange and turns the other three gray.
        // Any other value leaves all four unchanged.
        if (currentItem == STATE_ONE_DAY) {
            tvOneDay.setBackgroundResource(R.drawable.bg_round_orange_stroke);
            tvOneDay.setTextColor(0xFFFF9C00);
            tvThirdDay.setBackgroundResource(R.drawable.bg_round_gray_stroke);
            tvThirdDay.setTextColor(0xFFA9A9A9);
            tvSevenDay.setBackgroundResource(R.drawable.bg_round_gray_stroke);
            tvSevenDay.setTextColor(0xFFA9A9A9);
            tvOtherDay.setBackgroundResource(R.drawable.bg_round_gray_stroke);
            tvOtherDay.setTextColor(0xFFA9A9A9);

        } else if (currentItem == STATE_THIRD_DAY) {
            tvThirdDay.setBackgroundResource(R.drawable.bg_round_orange_stroke);
            tvThirdDay.setTextColor(0xFFFF9C00);
            tvOneDay.setBackgroundResource(R.drawable.bg_round_gray_stroke);
            tvOneDay.setTextColor(0xFFA9A9A9);
            tvSevenDay.setBackgroundResource(R.drawable.bg_round_gray_stroke);
            tvSevenDay.setTextColor(0xFFA9A9A9);
            tvOtherDay.setBackgroundResource(R.drawable.bg_round_gray_stroke);
            tvOtherDay.setTextColor(0xFFA9A9A9);

        } else if (currentItem == STATE_SEVEN_DAY) {
            tvSevenDay.setBackgroundResource(R.drawable.bg_round_orange_stroke);
            tvSevenDay.setTextColor(0xFFFF9C00);
            tvOneDay.setBackgroundResource(R.drawable.bg_round_gray_stroke);
            tvOneDay.setTextColor(0xFFA9A9A9);
            tvThirdDay.setBackgroundResource(R.drawable.bg_round_gray_stroke);
            tvThirdDay.setTextColor(0xFFA9A9A9);
            tvOtherDay.setBackgroundResource(R.drawable.bg_round_gray_stroke);
            tvOtherDay.setTextColor(0xFFA9A9A9);

        } else if (currentItem == STATE_OTHER_DAY) {
            tvOtherDay.setBackgroundResource(R.drawable.bg_round_orange_stroke);
            tvOtherDay.setTextColor(0xFFFF9C00);
            tvOneDay.setBackgroundResource(R.drawable.bg_round_gray_stroke);
            tvOneDay.setTextColor(0xFFA9A9A9);
            tvSevenDay.setBackgroundResource(R.drawable.bg_round_gray_stroke);
            tvSevenDay.setTextColor(0xFFA9A9A9);
            tvThirdDay.setBackgroundResource(R.drawable.bg_round_gray_stroke);
            tvThirdDay.setTextColor(0xFFA9A9A9);
        }
    }

    //点击一日
    View.OnClickListener OnOneDayClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tapping the tab that is already selected does nothing, so the same range is not
            // queried again.
            if (mCurrent == 0) {
                return;
            }
            mCurrent = 0;
            setTabState(mCurrent);
            getTrack(mCurrent);
        }
    };

    //点击七日
    View.OnClickListener OnSevenClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mCurrent == 2) {
                return;
            }
            mCurrent = 2;
            setTabState(mCurrent);
            getTrack(mCurrent);
        }
    };

    //点击三日
    View.OnClickListener OnThirdClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mCurrent == 1) {
                return;
            }
            mCurrent = 1;
            setTabState(mCurrent);
            getTrack(mCurrent);
        }
    };

    //点击其他
    View.OnClickListener OnOtherClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the highlight changes here. The query follows in customCalendarSuccess once the
            // calendar screen posts a CalendarEvent; 7 is passed to it as KEY_DAYCOUNT.
            if (mCurrent != 3) {
                mCurrent = 3;
                setTabState(mCurrent);
            }
            Intent intent = new Intent(getActivity(), ModelCalendarActivity.class);
            intent.putExtra("KEY_DAYCOUNT", 7);
            startActivity(intent);
        }
    };

    View.OnClickListener OnLocationClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Centers the map on the point of the current step. Coordinates are stored as integers
            // scaled by one million, so 116400000 becomes 116.4 degrees. At a step of PLAY_ITERVAL
            // or more, getPoint also posts the reset message and nothing is centered.
            MonitorBarBean barBean = getPoint();
            if (barBean != null && barBean.getPoint() != null) {
                MapPointBean pointBean = new MapPointBean();
                pointBean.lon = barBean.trip.longitude / (double) 1000000;
                pointBean.lat = barBean.trip.latitude / (double) 1000000;
                ZHMapUtils.centerScreen(zhMapView, pointBean, -1f);
            }
        }
    };

    View.OnClickListener OnZoominClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ZHMapUtils.zoomIn(zhMapView);
        }
    };

    View.OnClickListener OnZoomoutClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ZHMapUtils.zoomOut(zhMapView);
        }
    };

    View.OnClickListener OnPlayOrStopClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // There are no points for the current range, so playback cannot start.
            if (noTrip) {
                ToastUtils.showShort("该区间内暂无行程信息");
                return;
            }
            // Clears a stop left by message 2. The timer thread is created once and reused until
            // message 2, an error or onDestroy drops it.
            isFinish = false;
            if (null == timerThread) {
                timerThread = new TimerThread(MonitorTrackFragment.this);
                timerThread.start();
            }
            // Toggles between playing and paused. The first tap after a load plays, because
            // message 2 leaves isPause true.
            if (isPause) {
                isPause = false;
                ivButton.setImageResource(R.mipmap.icon_stop);
            } else {
                isPause = true;
                ivButton.setImageResource(R.mipmap.icon_play);
            }

        }
    };

    SeekBar.OnSeekBarChangeListener OnSeekBarChange = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // Runs both for user drags and for setProgress calls in this class. Each change
            // becomes the current step, and message 3 redraws the marker for it.
            LogUtil.i(TAG, "onPageFinished i : " + i + " ; b : " + b);
            currentItem = i;
            mHandler.sendEmptyMessage(3);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isPressSeekbar = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isPressSeekbar = false;
        }
    };


    /**
     * Returns the bar data for the current step, or null when no points are loaded or the replay
     * has ended.
     */
    @Nullable
    private MonitorBarBean getPoint() {
        // Maps step currentItem onto tripList proportionally, as index = currentItem × size /
        // PLAY_ITERVAL, clamped to the last point. With 300 points and 60 steps, step 10 gives
        // index 50 and step 59 gives index 295.
        if (tripList != null && tripList.size() != 0) {
            if (currentItem < PLAY_ITERVAL) {
                MonitorBarBean barBean = new MonitorBarBean();
                int index = (currentItem * tripList.size()) / PLAY_ITERVAL;
                if (index >= (tripList.size() - 1)) {
                    index = tripList.size() - 1;
                }
                LogUtil.i(TAG, "currentItem : " + currentItem);
                LogUtil.i(TAG, "getPoint : " + index);
                TripTrackDetailedListItem item = tripList.get(index);
                barBean.setData(item.speed + "km/h");
                Point point = new Point((int) item.longitude, (int) item.latitude);
                barBean.setPoint(point);
                barBean.time = item.time;
                barBean.trip = item;
                return barBean;
            } else {
                LogUtil.i(TAG, "getPoint : finish");
                // Once the step reaches PLAY_ITERVAL, the replay is over: message 2 resets
                // playback and null is returned.
                mHandler.sendEmptyMessage(2);
            }
        }
        return null;
    }

    /**
     * Same mapping one step ahead, used only to aim the arrow marker. Unlike getPoint, it does not
     * end playback at the last step.
     */
    @Nullable
    private MonitorBarBean getNextPoint() {
        if (tripList != null && tripList.size() != 0) {
            if (currentItem < PLAY_ITERVAL) {
                MonitorBarBean barBean = new MonitorBarBean();
                int index = 0;
                if (currentItem == PLAY_ITERVAL) {
                    index = (currentItem * tripList.size()) / PLAY_ITERVAL;
                } else {
                    // With 300 points and 60 steps, step 59 gives 60 × 300 / 60 = 300, which is
                    // clamped below to index 299.
                    index = ((currentItem + 1) * tripList.size()) / PLAY_ITERVAL;
                }
                if (index >= (tripList.size() - 1)) {
                    index = tripList.size() - 1;
                }
                LogUtil.i(TAG, "getNextPoint : " + index);
                TripTrackDetailedListItem item = tripList.get(index);
                barBean.setData(item.speed + "km/h");
                Point point = new Point((int) item.longitude, (int) item.latitude);
                barBean.setPoint(point);
                barBean.time = item.time;
                barBean.trip = item;
                return barBean;
            } else {
                LogUtil.i(TAG, "getNextPoint : finish");
            }
        }
        return null;
    }

    /**
     * Playback clock, started from the play button. It holds the fragment only weakly, through the
     * reference created here.
     */
    class TimerThread extends Thread {
        WeakReference<MonitorTrackFragment> mThreadFragmentRef;

        public TimerThread(MonitorTrackFragment fragment) {
            mThreadFragmentRef = new WeakReference<MonitorTrackFragment>(fragment);
        }

        @Override
        public void run() {
            super.run();
            // Gives up if the fragment is already gone before the loop starts.
            if (mThreadFragmentRef == null) {
                return;
            }
            MonitorTrackFragment fragment = mThreadFragmentRef.get();
            if (fragment == null) {
                return;
            }
            // The loop reads the fragment's own flags and fields, not the weakly held reference.
            // It ends when isFinish is set. Each step moves currentItem forward and
            // posts message 3, so map and view updates run on the main thread.
            while (!isFinish) {
                if (!isPause && !isPressSeekbar) {
                    currentItem++;
                    mHandler.sendEmptyMessage(3);
                    try {
                        // The sleep follows only an advance, so a playing replay moves one step
                        // per second.
                        sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt from message 2, an error or onDestroy ends this sleep
                        // early. Each of those also sets isFinish, which is what stops the loop.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns the whole screen as a rectangle at the origin, sized from the default display.
     */
    public Rect getScreenArea() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        return new Rect(0, 0, width, height);
    }

    /**
     * 获取开始结束时间 --- 指定时间
     */
    private void getTrackFixedDate() {
        // Stops any replay and rewinds before querying. Each label shows month, day and time,
        // while its tag keeps the full yyyy-MM-dd HH:mm:ss text that caculateDuration parses
        // later.
        mHandler.sendEmptyMessage(2);
        seekbar.setProgress(0);
        String startItem = TimeUtil.getDate_MMddHHmm(getArguments().getLong("startTime"));
        String startItemTag = TimeUtil.getDate_yyyyMMddHHmmss(getArguments().getLong("startTime"));
        String endItem = TimeUtil.getDate_MMddHHmm(getArguments().getLong("endTime"));
        String endItemTag = TimeUtil.getDate_yyyyMMddHHmmss(getArguments().getLong("endTime"));
        tvStart.setText(TextUtils.isEmpty(startItem) ? "" : startItem);
        tvStart.setTag(startItemTag);
        tvEnd.setText(TextUtils.isEmpty(endItem) ? "" : endItem);
        tvEnd.setTag(endItemTag);
        requestTrackData(getArguments().getLong("startTime"), getArguments().getLong("endTime"));
    }

    /**
     * 获取开始结束时间 --- 一日-三日-七日
     */
    private void getTrack(long type) {
        // Same reset as for a fixed range: playback stops and the seek bar goes back to zero
        // before the new query.
        mHandler.sendEmptyMessage(2);
        seekbar.setProgress(0);
        long currentmills = System.currentTimeMillis();
        // Every tab's range ends at 23:59:59 of the previous day, never today.
        long lastTime = currentmills - MILLS_ONE_DAY;
        String start_MM_dd = "";
        String start_yyyy_MM_dd = "";
        String end_MM_dd = "";
        String end_yyyy_MM_dd = "";
        // The parts of this split are joined below as year, month and day, in indices 0, 1 and 2.
        String[] split = TimeUtil.getDate_(lastTime).split("_");
        end_MM_dd = split[1] + "-" + split[2] + " " + "23:59";
        end_yyyy_MM_dd = split[0] + "-" + split[1] + "-" + split[2] + " " + "23:59:59";
        // The start is 00:00:00 of the day one, three or seven days back. At any time on day D,
        // the three-day tab covers D-3 00:00:00 to D-1 23:59:59. Any other type leaves the start
        // text empty.
        if (type == STATE_ONE_DAY) { //一日
            start_MM_dd = TimeUtil.getDate_MMdd(currentmills - MILLS_ONE_DAY) + " " + "00:00";
            start_yyyy_MM_dd = TimeUtil.getDate_yyyyMMdd1(currentmills - MILLS_ONE_DAY)
                    + " " + "00:00:00";
        } else if (type == STATE_THIRD_DAY) { //三日
            start_MM_dd = TimeUtil.getDate_MMdd(currentmills - MILLS_ONE_DAY_THREE) + " " + "00:00";
            start_yyyy_MM_dd = TimeUtil.getDate_yyyyMMdd1(currentmills - MILLS_ONE_DAY_THREE)
                    + " " + "00:00:00";
        } else if (type == STATE_SEVEN_DAY) {//七日
            start_MM_dd = TimeUtil.getDate_MMdd(currentmills - MILLS_ONE_DAY_SEVEN) + " " + "00:00";
            start_yyyy_MM_dd = TimeUtil.getDate_yyyyMMdd1(currentmills - MILLS_ONE_DAY_SEVEN)
                    + " " + "00:00:00";
        }
        tvStart.setText(TextUtils.isEmpty(start_MM_dd) ? "" : start_MM_dd);
        tvStart.setTag(start_yyyy_MM_dd);
        tvEnd.setText(TextUtils.isEmpty(end_MM_dd) ? "" : end_MM_dd);
        tvEnd.setTag(end_yyyy_MM_dd);

        // The request is made only if both texts parse; on failure the exception is printed and
        // nothing is queried.
        try {
            long startTime = TimeUtil.stringToLong(start_yyyy_MM_dd, "yyyy-MM-dd HH:mm:ss");
            long endTime = TimeUtil.stringToLong(end_yyyy_MM_dd, "yyyy-MM-dd HH:mm:ss");
            requestTrackData(startTime, endTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Queries the car's points for the range through HttpDataSource. The request is bound to the
     * fragment lifecycle, and the progress dialog is handed to MySubscriber.
     */
    private void requestTrackData(long starTime, long endTime) {
        HttpDataSource.getInstance().getTrackData(mCarId, starTime, endTime)
                .compose(this.<CarLocHistoryBean>bindToLifecycle())
                .subscribe(new MySubscriber<CarLocHistoryBean>(dialog) {

                    @Override
                    public void onNext(CarLocHistoryBean carLocHistoryBean) {
                        // A non-empty result replaces tripList, redraws the route and resizes the
                        // seek bar. caculateDuration reads tripList, so it must run after the
                        // assignment.
                        if (null != carLocHistoryBean && !carLocHistoryBean.getItems().isEmpty()) {
                            noTrip = false;
                            tripList = carLocHistoryBean.getItems();
                            Rect screenArea = getScreenArea();
                            int y = rlSeekbar.getTop();
                            screenArea.bottom = y + 50;
                            MapController.showTripZhMapLine(zhMapView, tripList);
                            caculateDuration();
                        } else {
                            // An empty result clears the route by passing a null list, and noTrip
                            // blocks the play button.
                            noTrip = true;
                            MapController.showTripZhMapLine(zhMapView, null);
                            ToastUtils.showShort("该区间内暂无行程信息");
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // On failure the route and all overlays are cleared. The thread is
                        // stopped, and tripList dropped, only when a playback thread was running.
                        noTrip = true;
                        MapController.showTripZhMapLine(zhMapView, null);
                        ZHMapUtils.clearAll(zhMapView);
                        if (null != timerThread) {
                            isFinish = true;
                            timerThread.interrupt();
                            timerThread = null;
                            tripList = null;
                        }
                    }
                });
    }

    /**
     * 选择时间回调
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void customCalendarSuccess(CalendarEvent calendarEvent) {
        // Runs on the main thread for the calendar's CalendarEvent, whose dates must be yyyy-MM-dd
        // HH:mm:ss text. A label and its tag change only when the date formats to non-empty text.
        // Then playback is reset and the range is queried; any parse failure skips all of it.
        try {
            long endTime = TimeUtil.stringToLong(calendarEvent.endDate, "yyyy-MM-dd HH:mm:ss");
            long startTime = TimeUtil.stringToLong(calendarEvent.startDate, "yyyy-MM-dd HH:mm:ss");
            String endTimeW = TimeUtil.getDate_MMddHHmm(endTime);
            String startTimeW = TimeUtil.getDate_MMddHHmm(startTime);
            if (!TextUtils.isEmpty(endTimeW)) {
                tvEnd.setText(endTimeW);
                tvEnd.setTag(calendarEvent.endDate);
            }
            if (!TextUtils.isEmpty(startTimeW)) {
                tvStart.setText(startTimeW);
                tvStart.setTag(calendarEvent.startDate);
            }
            seekbar.setProgress(0);
            mHandler.sendEmptyMessage(2);
            requestTrackData(startTime, endTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the step count from the range length in the tags and makes it the seek bar maximum. At
     * least seven days gives 840, at least one day 120, at least half a day 60; shorter ranges get
     * the point count capped at 30. The one-day tab spans 86,399,000 ms, just under a day, so it
     * gets 60. The three- and seven-day tabs each end one second short of whole days, so both get
     * 120.
     */
    private void caculateDuration() {
        try {
            String startTimeStr = (String) tvStart.getTag();
            String endTimeStr = (String) tvEnd.getTag();
            // Without both tags, or without points, PLAY_ITERVAL keeps its previous value.
            if (TextUtils.isEmpty(startTimeStr) || TextUtils.isEmpty(endTimeStr)) {
                return;
            }
            if (tripList == null || tripList.size() == 0) {
                return;
            }
            int tripListSize = tripList.size();
            long startTime = TimeUtil.stringToLong(startTimeStr, "yyyy-MM-dd HH:mm:ss");
            long endTime = TimeUtil.stringToLong(endTimeStr, "yyyy-MM-dd HH:mm:ss");
            long result = endTime - startTime;
            if (result >= MILLS_ONE_DAY_SEVEN) {
                PLAY_ITERVAL = 840;
            } else if (result >= MILLS_ONE_DAY) {
                PLAY_ITERVAL = 120;
            } else if (result >= MILLS_ONE_DAY / 2) {
                PLAY_ITERVAL = 60;
            } else {
                if (tripListSize >= 30) {
                    PLAY_ITERVAL = 30;
                } else {
                    // For example, a two-hour range with 12 points gives 12 steps, one per point.
                    PLAY_ITERVAL = tripListSize;
                }
            }
            seekbar.setMax(PLAY_ITERVAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
        if (timerThread != null) {
            // isFinish is set before the interrupt so the thread's loop ends once its sleep is cut
            // short.
            isFinish = true;
            timerThread.interrupt();
            timerThread = null;
        }
        if (zhMapView != null) {
            zhMapView.onDestroy();
        }
        if (mHandler != null) {
            // Pending messages are dropped so none reaches views after the fragment is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        dialog.release();
    }

    /**
     * Applies every playback and loading step on the main thread. It reaches the fragment through
     * SafeHandler's held reference.
     */
    private class MyHandler extends SafeHandler<MonitorTrackFragment> {

        public MyHandler(MonitorTrackFragment reference) {
            super(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            MonitorTrackFragment reference = getInnerObject();
            // Messages are ignored while the fragment is not visible, so a step or a load posted
            // then is lost.
            if (reference != null && reference.isVisible()) {
                if (msg.what == 3) {
                    reference.seekbar.setProgress(reference.currentItem);
                    MonitorBarBean barBean = reference.getPoint();
                    MonitorBarBean nextBar = reference.getNextPoint();
                    // Step 0 draws nothing, so a rewind leaves the map without a marker until the
                    // next step.
                    if (currentItem != 0 && barBean != null) {
                        if (barBean.trip != null && nextBar != null && nextBar.trip != null) {
                            String formatTime = TimeUtil.getDate_MMddHHmm(barBean.time);
                            reference.tvCurrent.setText(TextUtils.isEmpty(formatTime) ? "" : formatTime);
                            MapPointBean pointBean = new MapPointBean();
                            pointBean.lon = barBean.trip.longitude / (double) 1000000;
                            pointBean.lat = barBean.trip.latitude / (double) 1000000;

                            pointBean.resId = R.mipmap.arrow;

                            //next bean
                            MapPointBean nextPointBean = new MapPointBean();
                            nextPointBean.lon = nextBar.trip.longitude / (double) 1000000;
                            nextPointBean.lat = nextBar.trip.latitude / (double) 1000000;

                            nextPointBean.resId = R.mipmap.arrow;

                            Bundle extraBundle = new Bundle();
                            extraBundle.putString("showExtra", barBean.getData());
                            extraBundle.putInt("text_color", Color.parseColor("#333333"));
                            pointBean.extraBundle = extraBundle;
                            // The previous step's two markers are removed before new ones are
                            // added, so one popup and one arrow show at a time.
                            if (null != oldZhOverlay && null != oldAngleZhOverlay) {
                                ZHMapUtils.clearOverlay(oldZhOverlay);
                                ZHMapUtils.clearOverlay(oldAngleZhOverlay);
                            }
                            // The popup shows the speed text from getData in dark gray, laid out
                            // with layout_map_track_pop. Then the heading toward the next point is
                            // set on the same bean for the arrow marker.
                            oldZhOverlay = ZHMapUtils.addMarkerWithDrawable(getActivity(), reference.zhMapView, pointBean, R.layout.layout_map_track_pop);
                            pointBean.angle = (float) Utils.getAngle(pointBean, nextPointBean);
                            oldAngleZhOverlay = ZHMapUtils.addMarker(zhMapView, pointBean);
                        }
                    }
                } else if (msg.what == 2) {
                    if (reference == null || reference.getActivity() == null) {
                        return;
                    } else {
                        LogUtil.i(TAG, "tripfinish");
                        // Resets to a paused start. isFinish ends the timer loop, and the thread
                        // is interrupted and dropped, so the next play tap creates a new one.
                        reference.isFinish = true;
                        reference.isPause = true;
                        reference.ivButton.setImageResource(R.mipmap.icon_play);
                        reference.currentItem = 0;
                        reference.seekbar.setProgress(0);
                        reference.tvCurrent.setText("");
                        if (null != oldZhOverlay && null != oldAngleZhOverlay) {
                            ZHMapUtils.clearOverlay(oldZhOverlay);
                            ZHMapUtils.clearOverlay(oldAngleZhOverlay);
                        }
                        if (null != reference.timerThread) {
                            reference.timerThread.interrupt();
                            reference.timerThread = null;
                        }
                    }
                } else if (msg.what == 1) {
                    // First load after the map is ready. A hidden range selector means the fixed
                    // start and end times came in the arguments.
                    if (isHideChangeDate) {
                        reference.getTrackFixedDate();
                    } else {
                        reference.getTrack(0);
                    }
                }
            }
            super.handleMessage(msg);
        }
    }
}
