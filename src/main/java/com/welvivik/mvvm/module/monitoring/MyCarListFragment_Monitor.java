/*
 * Lists the latest position of every car returned by queryAllCarPosition and refetches it every 30
 * seconds while the fragment is started. onActivityCreated makes the first fetch with a progress
 * dialog. Each onResume empties the list and, from the second resume on, fetches again. A handler
 * message posted in onStart refetches and reposts itself only while the adapter holds cars, and
 * onStop removes it. Tapping a car opens MonitorMapActivity for that car id, the title-bar text
 * swaps to the map screen, and EventBus events or OK activity results reset paging and empty the
 * list.
 */
package com.welvivik.mvvm.module.monitoring;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.library_base.widget.EndlessRecyclerOnScrollListener;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.framework.TitlebarFragment;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvm.module.cars.carlist.CarInfoAndAddress;
import com.welvivik.mvvm.module.cars.carlist.MyCarListAdapter1;
import com.welvivik.mvvm.module.cars.events.CarNumberChangedEvent;
import com.welvivik.mvvm.module.cars.events.CarStateChangeEvent;
import com.welvivik.mvvm.module.cars.events.SetCurrentCarEvent;
import com.welvivik.mvvm.module.monitoring.beans.CarPolymerizeList;
import com.welvivik.mvvm.utils.SafeHandler;
import com.welvivik.mvvm.widget.recyclerview.OnRecyclerViewItemClick;
import com.welvivik.mvvmbase.utils.KLog;
import com.welvivik.mvvmbase.widget.progressdialog.ProgressDialogIndicator;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCarListFragment_Monitor extends TitlebarFragment {
    private final static String TAG = "MyCarListFragment_Monitor";
    /**
     * Created in onCreateView, which runs before onStart, where startLoopRefresh first uses it.
     */
    private MyHandler myHandler;

    private static final int MESSAGE_LOOP_REFRESH_ALL_CAR_ADDRESS = 2;
    public int currentPagePostion = 0;
    /**
     * Refresh period in milliseconds: 1000 × 30 = 30000, so 30 seconds.
     */
    private final static long INTERVAL = 1000 * 30;
    private MyCarListAdapter1 adapter;

    public int maxRowCount;
    public int pageTotal;
    /**
     * Stays false until the first onResume so that resume skips a second fetch right after the one
     * onActivityCreated started.
     */
    private boolean doOnResume;
    private View rootView;
    private static final int REQUEST_CODE_CAR_DETAIL = 2;
    private static final int REQUEST_CODE_ADD_CAR = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root and adapter are built once per fragment instance; later calls return the cached
        // root with its existing adapter and listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mycar_list_fragment_monitor, null);
            RecyclerView recyclerView = rootView.findViewById(R.id.listview1);
            recyclerView.setLayoutManager(
                    new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setHasFixedSize(true);
            recyclerView.addOnScrollListener(mOnScrollListener);
            adapter = new MyCarListAdapter1(true, mLoadMoreFooterViewOnClickListener1);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(mOnRecyclerViewItemClick1);
            myHandler = new MyHandler(this);
            getTitlebar().showRightText("地图模式", OnListMapClick);
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the subscriber methods below receive events
        // only between those two callbacks.
        EventBusManager.register(this);
    }

    /**
     * Finishing the host activity after starting the map means going back from the map does not
     * return to this list.
     */
    View.OnClickListener OnListMapClick = view -> {
        startActivity(new Intent(getActivity(), MonitorMapActivity.class));
        getActivity().finish();
    };

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            KLog.d(TAG, "onLoadNextPage  ");
            if (pageTotal != 0 && currentPagePostion >= pageTotal) {
            }
        }
    };

    private OnRecyclerViewItemClick<CarInfoAndAddress> mOnRecyclerViewItemClick1 = new OnRecyclerViewItemClick<CarInfoAndAddress>() {
        @Override
        public void onItemClick(int position, CarInfoAndAddress carInfoAndAddress) {
            // A null item is ignored, and an empty carId shows an error toast instead of opening
            // the map.
            if (carInfoAndAddress == null) {
                return;
            }
            if (ObjectUtils.isEmpty(carInfoAndAddress.carId)) {
                ToastUtils.showShort("参数错误");
                return;
            }

            startActivity(new Intent(getActivity(), MonitorMapActivity.class).putExtra("carId", carInfoAndAddress.carId).putExtra("isFromCarList", true));
        }
    };

    /**
     * Wraps each bean in a CarInfoAndAddress keyed by its carId as a string, so carId 42 becomes
     * "42", with null as the third argument. The result keeps the input order and size, and a null
     * list throws NullPointerException at size().
     */
    private List<CarInfoAndAddress> parseFromCarInfoList(List<CarPolymerizeList.CarPolymerizeBean> poylymerizeList) {
        List<CarInfoAndAddress> targetList = new ArrayList<>(poylymerizeList.size());
        for (int i = 0; i < poylymerizeList.size(); i++) {
            CarPolymerizeList.CarPolymerizeBean polymerizeBean = poylymerizeList.get(i);
            CarInfoAndAddress infoAndAddress = new CarInfoAndAddress("" + polymerizeBean.carId, polymerizeBean, null);
            targetList.add(infoAndAddress);
        }
        return targetList;
    }

    /**
     * Only the first load creates an indicator; every later call overwrites this field with null,
     * so onDestroy releases it only if no refresh ran after the first load.
     */
    private ProgressDialogIndicator mProgressDialogIndicator = null;

    private boolean mIsFirst = true;

    private void loadThatRealtimeAddress() {
        if (mIsFirst) {
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
        } else {
            mProgressDialogIndicator = null;
        }
        mIsFirst = false;

        KLog.d(TAG, "loadThatRealtimeAddress()");
        HttpDataSource.getInstance().queryAllCarPosition()
                .compose(bindToLifecycle())
                .subscribe(new MySubscriber<CarPolymerizeList>(mProgressDialogIndicator) {
                    @Override
                    public void onNext(CarPolymerizeList carPolymerizeList) {

                        // A null response leaves the current rows untouched; otherwise the whole
                        // list is replaced, not merged.
                        if (ObjectUtils.isNotEmpty(carPolymerizeList)) {
                            adapter.clear();
                            adapter.addAll(parseFromCarInfoList(carPolymerizeList.items));
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

    }



    @Override
    public void onStart() {
        getTitlebar().setTitle(R.string.title_realtimemonitor);
        startLoopRefresh();
        super.onStart();
    }

    private void startLoopRefresh() {
        LogUtil.d(TAG, "## startLoopRefresh");
        // The first periodic refresh comes one full interval after onStart, not immediately.
        myHandler.sendMessageDelayed(myHandler.obtainMessage(MESSAGE_LOOP_REFRESH_ALL_CAR_ADDRESS), INTERVAL);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadThatRealtimeAddress();

    }

    @Override
    public void onStop() {
        stopLoopRefresh();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        EventBusManager.unregister(this);
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
        }
        // Clearing the adapter makes any refresh message still pending find no adapter, so the
        // handler neither fetches nor reschedules.
        adapter = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        loadCarListData();
        if (doOnResume) {
            loadThatRealtimeAddress();

        } else {
            doOnResume = true;
        }

    }

    /**
     * 重置分页并清空车辆列表
     */
    private void loadCarListData() {
        // Only resets the paging counters and empties the adapter; it does not fetch. Rows
        // reappear only on the next loadThatRealtimeAddress.
        currentPagePostion = 0;
        maxRowCount = 0;
        adapter.clear();
    }

    private void stopLoopRefresh() {
        LogUtil.d(TAG, "## stopLoopRefresh");
        // The message is removed only while the list has rows. With an empty list, a pending
        // message stays, but the handler then finds no cars and stops without reposting.
        if (adapter != null && adapter.getItemCount() > 0 && myHandler != null) {
            myHandler.removeMessages(MESSAGE_LOOP_REFRESH_ALL_CAR_ADDRESS);
        }
    }

    /**
     * Holds the fragment through SafeHandler, so a message arriving after the fragment is gone
     * returns without work.
     */
    private static class MyHandler extends SafeHandler<MyCarListFragment_Monitor> {
        MyHandler(MyCarListFragment_Monitor o) {
            super(o);
        }

        @Override
        public void handleMessage(Message msg) {
            if (getInnerObject() == null) {
                return;
            }
            MyCarListFragment_Monitor fragment = getInnerObject();
            if (msg.what == MESSAGE_LOOP_REFRESH_ALL_CAR_ADDRESS) {
                // Clearing queued copies before reposting keeps at most one pending refresh.
                removeMessages(MESSAGE_LOOP_REFRESH_ALL_CAR_ADDRESS);
                LogUtil.d(TAG, "#handleMessage MESSAGE_LOOP_REFRESH_ALL_CAR_ADDRESS");
                // An empty list ends the loop, and it restarts only on the next onStart.
                if (fragment.adapter != null && fragment.adapter.getList() != null && fragment.adapter.getList().size() > 0) {
                    //当存在车辆数据的时候 才进行定位
                    fragment.loadThatRealtimeAddress();
                    fragment.startLoopRefresh();
                }
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the car-detail and add-car results, when OK, just reset paging and empty the list.
        if (requestCode == REQUEST_CODE_CAR_DETAIL && resultCode == Activity.RESULT_OK) {
            loadCarListData();
        }
        if (requestCode == REQUEST_CODE_ADD_CAR && resultCode == Activity.RESULT_OK) {
            loadCarListData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private View.OnClickListener mLoadMoreFooterViewOnClickListener1 = view -> {
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SetCurrentCarEvent event) {
        LogUtil.d(TAG, "收到事件： 当前车辆被改变");
        if (event != null) {
            event.getCarId();
            // Only the page position is reset; the event's car id is read but not kept.
            currentPagePostion = 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCarNumberChanged(CarNumberChangedEvent event) {
        // Only flag 1 triggers a reset; any other flag is ignored.
        if (event.getFlag() == 1) {
            loadCarListData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCarChanged(CarStateChangeEvent event) {
        loadCarListData();
    }

}
