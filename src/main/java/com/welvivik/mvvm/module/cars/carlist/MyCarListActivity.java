/*
 * Shows the user's cars in a list loaded from findCarList. An empty list shows an empty-state
 * message with an add button, and a title-bar button opens the add-car screen. onCreate builds the
 * adapter before the first load so that results have somewhere to go. After a successful load, a
 * timer reloads the list every 30 seconds while rows exist, and each return to the screen after
 * the first also reloads. Row taps go to the VIN-fix screen or the detail screen by the car's bind
 * status, and the back key is held while a load's progress dialog shows.
 */
package com.welvivik.mvvm.module.cars.carlist;

import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.framework.TitlebarActivity;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvm.module.cars.AddCarActivity;
import com.welvivik.mvvm.module.cars.MyCarDetailActivity;
import com.welvivik.mvvm.module.cars.MyCarModifyCarNumberActivity;
import com.welvivik.mvvm.module.cars.entity.CarInfo;
import com.welvivik.mvvm.module.cars.entity.MyCarListInfo;
import com.welvivik.mvvm.widget.recyclerview.OnRecyclerViewItemClick;
import com.welvivik.mvvmbase.utils.KLog;
import com.welvivik.mvvmbase.widget.progressdialog.ProgressDialogIndicator;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class MyCarListActivity extends TitlebarActivity {

    public static final String TAG = "MyCarListActivity";

    @BindView(R.id.rv)
    XRecyclerView mRv;
    @BindView(R.id.btn_error)
    Button mBtnError;
    @BindView(R.id.view_error)
    Group mViewError;

    private MyCarListAdapter mAdapter;

    ProgressDialogIndicator mProgressDialogIndicator = null;
    /**
     * The refresh timer sets this to true so timer-driven loads run without a progress dialog.
     * Nothing here sets it back, so every later load, including those from onResume, also runs
     * without the dialog.
     */
    private boolean mIsFromHandlerMsg; //是否来源消息


    /**
     * Holds the periodic refresh subscription, which is composed with bindToLifecycle so its
     * lifetime follows the activity's.
     */
    private Disposable disposable;

    /**
     * Serves as both the first delay and the period, in seconds: Observable.interval emits its
     * first tick 30 s after a successful load and then one every 30 s.
     */
    private static final int REFRESH_DELAY = 30; // 每隔30s刷新
    @BindView(R.id.tv_error)
    TextView tv_error;

    @Override
    protected int onInitContentView() {
        return R.layout.activity_my_car;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it creates mAdapter, which initData's response handler
        // and timer both read.
        initView();
        initData();
    }

    private void initView() {
        mRv.setLoadingMoreEnabled(false);
        mRv.setPullRefreshEnabled(false);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyCarListAdapter();
        mRv.setAdapter(mAdapter);

        // Builds the empty-state text as two centered lines at 12 sp in the hint color; it is seen
        // only when mViewError is made visible.
        SpanUtils.with(tv_error).appendLine("还没有添加或管理的车辆").setHorizontalAlign(Layout.Alignment.ALIGN_CENTER).setForegroundColor(ColorUtils.getColor(R.color.hint_text_color)).setFontSize(12,true)
                .appendLine("先来添加一辆车看看吧～").setHorizontalAlign(Layout.Alignment.ALIGN_CENTER).setForegroundColor(ColorUtils.getColor(R.color.hint_text_color)).setFontSize(12,true)
                .create();

        mAdapter.setOnItemClickListener(new OnRecyclerViewItemClick<CarInfo>() {
            @Override
            public void onItemClick(int position, CarInfo info) {
                // A row with no bind status cannot be routed, so a toast is shown instead of
                // opening a screen.
                if (ObjectUtils.isEmpty(info.getBindStatus())) {
                    ToastUtils.showShort("参数错误");
                    return;
                }

                Intent intent = new Intent();
                // Statuses "1" and "2" open the modify screen with the car id, VIN and status as
                // extras. Status "3" opens the detail screen with the car id and passes the status
                // under canModifyVin.
                switch (info.getBindStatus()) {
                    case "1": //车辆信息未完善
                    case "2": //VIN码错误
                        intent.setClass(MyCarListActivity.this, MyCarModifyCarNumberActivity.class)
                                .putExtra("car_id", info.getId())
                                .putExtra("car_vin", info.getVin())
                                .putExtra("bindStatus", info.getBindStatus()
                                );
                        break;
                    case "3": //绑定成功
                        intent.setClass(MyCarListActivity.this, MyCarDetailActivity.class)
                                .putExtra("carId", info.getId())
                                .putExtra("canModifyVin", info.getBindStatus()
                                );
                        break;
                }
                startActivity(intent);
            }
        });

        getTitleBarView().showOneRightImageButton(R.mipmap.ic_tj, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyCarListActivity.this, AddCarActivity.class));
            }
        });
    }


    private void initData() {
        // Only a load not started by the timer gets a progress dialog; a timer-driven load passes
        // null to MySubscriber instead.
        if (!mIsFromHandlerMsg) {
            mProgressDialogIndicator = new ProgressDialogIndicator(this);
        } else {
            mProgressDialogIndicator = null;
        }

        // The request is composed with bindToLifecycle so its lifetime follows the activity's.
        HttpDataSource.getInstance().findCarList()
                .compose(this.<MyCarListInfo>bindToLifecycle())
                .subscribe(new MySubscriber<MyCarListInfo>(mProgressDialogIndicator) {

                    @Override
                    public void onNext(MyCarListInfo data) {
                        KLog.d("findCarList::请求成功");
                        // On an empty result the adapter is emptied and the empty-state group is
                        // shown; on a null result the adapter keeps its previous rows.
                        if (ObjectUtils.isNotEmpty(data.getList())) {
                            mAdapter.refresh(data.getList());
                            mViewError.setVisibility(View.GONE);
                        } else {
                            if (data.getList() != null) {
                                mAdapter.refresh(data.getList());
                            }
                            mViewError.setVisibility(View.VISIBLE);
                        }


                        // The timer is started after a successful load when none is running, so
                        // later loads do not start a second timer but restart a disposed one.
                        if (disposable == null || disposable.isDisposed()) {
                            // A timer is created only here, after a successful response, so the
                            // timer never starts until a load succeeds.
                            disposable = Observable.interval(REFRESH_DELAY, TimeUnit.SECONDS)
                                    .compose(MyCarListActivity.this.<Long>bindToLifecycle())
                                    .subscribe(new io.reactivex.functions.Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            KLog.d("每间隔60s刷新我的车辆列表");

                                            // getCarInfoList never returns null, so the size check
                                            // works before the first refresh. With zero rows the
                                            // tick does nothing and the empty state stays as it
                                            // is.
                                            if (mAdapter != null && mAdapter.getCarInfoList().size() > 0) {
                                                mIsFromHandlerMsg = true;

                                                // Reloading through initData re-enters this same
                                                // handler, but the running timer is kept because
                                                // disposable is still live.
                                                initData();
                                            }
                                        }
                                    });
                        }
                    }
                });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a progress dialog is showing, returning true consumes the back key so the screen
        // cannot be left mid-load. Other keys, and back with no dialog showing, go to the default
        // handling.
        if (mProgressDialogIndicator != null) {
            if (mProgressDialogIndicator.isShowing() && keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Stays false until the first onResume. onCreate has already loaded the list, so that first
     * resume is skipped to avoid a second request.
     */
    private boolean mDoLoadData;

    @Override
    protected void onResume() {
        super.onResume();

        if (!mDoLoadData) {
            mDoLoadData = true;
        } else {
            // 刷新车辆列表
            initData();
        }
    }


    @OnClick({R.id.btn_error})
    public void onViewClicked(View view) {

        // btn_error is the only id bound to this handler; it opens the add-car screen from the
        // empty state.
        if (view.getId() == R.id.btn_error) {
            startActivity(new Intent(this, AddCarActivity.class));
        }
    }
}
