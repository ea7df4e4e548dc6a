/*
 * Shows one vehicle's details loaded by id through HttpDataSource, and lets the user delete the
 * vehicle, edit its plate or open track playback. The arguments must carry "carId" and
 * "canModifyVin", or onCreateView finishes the host activity. Each onStart clears mCarInfo and,
 * when an id is present, queries again. The response then rebuilds both the title-bar delete
 * button and the section list. Click handlers read the shared mCarInfo and do nothing while it is
 * null. Deleting asks for confirmation and, on success, finishes the activity with RESULT_OK.
 */
package com.welvivik.mvvm.module.cars;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.welvivik.library_base.utils.PermissionSettingUtil;
import com.welvivik.library_base.widget.CustomDialog;
import com.welvivik.library_base.widget.section.OnSectionListItemListener;
import com.welvivik.library_base.widget.section.SectionItemView;
import com.welvivik.library_base.widget.section.SectionView2;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.framework.TitlebarFragment;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvm.module.cars.entity.CarInfo;
import com.welvivik.mvvm.module.monitoring.MonitorTrackActivity;
import com.welvivik.mvvm.utils.CarNumberFormat;
import com.welvivik.mvvmbase.utils.RegexUtils;
import com.welvivik.mvvmbase.utils.ToastUtils;
import com.welvivik.mvvmbase.widget.progressdialog.ProgressDialogIndicator;
import com.welvivik.rxretrofitlibrary.ApiException;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * @描述：车辆详情界面
 */

public class MyCarDetailFragment extends TitlebarFragment {
    /**
     * Holds the sections built by showDetailView; it is emptied and refilled on every successful
     * load.
     */
    private ViewGroup linearLayout1;//车辆相关信息
    /**
     * Cached root view, so the layout is inflated and the arguments are checked only on the first
     * onCreateView call.
     */
    private ViewGroup rootView;
    private LayoutInflater mLayoutInflater;
    private ProgressDialogIndicator mProgressDialogIndicator;
    /**
     * Latest query result. It is null while a query is pending, after a failure, or when no id was
     * given, and every handler checks it before use.
     */
    private CarInfo mCarInfo;
    private String carId;
    private CustomDialog customDialog;
    /**
     * Request code for the plate-edit screen, so its RESULT_OK comes back tagged with 1.
     */
    public static final int REQUEST_CODE_MODIFY_CAR_NUMBER = 1;
    private static final int REQUEST_CODE_MODIFY_DRIVER_MAIN = 2;
    private static final int REQUEST_CODE_MODIFY_DRIVER_SUB = 3;
    private static final int REQUEST_CODE_MODIFY_ROUTE_LINE = 4;
    private String mCanModifyVin;
    private RxPermissions rxPermissions;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxPermissions = new RxPermissions(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        // Later calls skip this block and return the same view, keeping the carId read the first
        // time.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.mycar_detail_fragment, null);
            linearLayout1 = (ViewGroup) rootView.findViewById(R.id.linearLayout1);

            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());

            // Both keys must be present even if their values are empty. Otherwise a toast is
            // shown, the host activity finishes, and the view is returned with no data bound.
            if (getArguments() == null || !getArguments().containsKey("carId") || !getArguments().containsKey("canModifyVin")) {
                ToastUtils.showShort("数据异常");
                getActivity().finish();
                return rootView;
            }

            carId = getArguments().getString("carId");

            mCanModifyVin = getArguments().getString("canModifyVin");
            // An empty id also finishes the activity. doQuery then sees the empty carId and sends
            // no request.
            if (TextUtils.isEmpty(carId)) {
                ToastUtils.showShort("数据异常");
                getActivity().finish();
            }
        }
        return rootView;
    }


    /**
     * Releases any dialog kept in customDialog and the progress indicator before the base class
     * tears down.
     */
    @Override
    public void onDestroy() {
        if (customDialog != null) {
            customDialog.release();
            customDialog = null;
        }
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
        }
        super.onDestroy();
    }

    /**
     * Runs every time the fragment becomes visible, so returning from the plate-edit or track
     * screen reloads the details.
     */
    @Override
    public void onStart() {
        super.onStart();
        doQuery();
    }

    /**
     * 启动数据查询操作
     */
    private void doQuery() {
        // Cleared first so that, until the new response arrives, the delete button and row clicks
        // return without acting on stale data.
        mCarInfo = null;

        if (TextUtils.isEmpty(carId)) {
            return;
        }

        // The progress indicator is handed to MySubscriber together with the request.
        HttpDataSource.getInstance().findCarInfo(carId).compose(bindToLifecycle())
                .subscribe(new MySubscriber<CarInfo>(mProgressDialogIndicator) {
                    @Override
                    public void onNext(CarInfo carInfo) {
                        // Stored before the two calls below because both the title button and the
                        // rows read mCarInfo.
                        mCarInfo = carInfo;
                        initTitleRightButton();
                        showDetailView();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // On failure mCarInfo stays null. Rows and the delete button from an
                        // earlier load stay on screen, but their handlers return early.
                        super.onError(e);
                        showErrorView();
                    }
                });
    }

    private void showErrorView() {

    }

    private void initTitleRightButton() {
        // With no data the right title button is cleared by passing icon 0 and no listener.
        if (mCarInfo == null) {
            getTitlebar().setRightImageButton(0, null);
            return;
        }
        // Reached only after a successful query, which needs a non-empty carId read from
        // arguments, so getArguments() is non-null here. A "message" flag hides the delete action.
        if (getArguments().containsKey("flag") && "message".equals(getArguments().getString("flag"))) {
            getTitlebar().setRightImageButton(0, null);
        } else {
            getTitlebar().setRightImageButton(R.mipmap.ic_delete_black, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at click time because a later onStart may have cleared
                    // mCarInfo since the button was set.
                    if (mCarInfo == null) {
                        return;
                    }
                    // The vehicle is named in the prompt by CarNumberFormat.carNumOrVin8 from the
                    // plate and VIN. This dialog is local and is not kept in customDialog.
                    CustomDialog customDialog_temp = new CustomDialog(getContext(), String.format("确认要将%s车辆从车队删除？", CarNumberFormat.carNumOrVin8(mCarInfo.getCarPlate(), mCarInfo.getVin())), "确定", "取消");
                    customDialog_temp.setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                        @Override
                        public void dialogPositiveListener() {
                            // Deletes by the fragment's carId field, not by an id read from
                            // mCarInfo.
                            deleteCar(carId);
                        }

                        @Override
                        public void dialogNegativeListener() {
                        }
                    })
                            .showDialog();
                }
            });
        }
    }

    private void deleteCar(String carId) {
        HttpDataSource.getInstance().deleteCar(carId).compose(bindToLifecycle())
                .subscribe(new MySubscriber(mProgressDialogIndicator) {
                    @Override
                    public void onNext(Object o) {
                        ToastUtils.showShort("操作成功");
                        // The result is set before finish so the caller receives RESULT_OK
                        // together with the closing activity.
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                });
    }

    /**
     * Dispatches on the row label, so these keys must match the labels passed to addTextImageItem
     * in showDetailView exactly.
     */
    private OnSectionListItemListener mOnSectionListItemListener_car_info = new OnSectionListItemListener() {
        @Override
        public void onClick(String key, SectionItemView sectionItemView) {
            if (mCarInfo == null) {
                return;
            }
            if ("车牌号".equals(key)) {
                // Only "car_id" and "car_code" are sent, with no "bindStatus", so
                // MyCarModifyCarNumber_Fragment opens in plate mode with the current plate filled
                // in.
                startActivityForResult(new Intent(getActivity(), MyCarModifyCarNumberActivity.class)
                                .putExtra("car_id", carId)
                                .putExtra("car_code", mCarInfo.getCarPlate())
                        , REQUEST_CODE_MODIFY_CAR_NUMBER);
            } else if ("轨迹回放".equals(key)) {
                // The track screen is opened without a request code, so no result is expected from
                // it.
                startActivity(new Intent(getActivity(), MonitorTrackActivity.class)
                        .putExtra("carId", carId)
                        .putExtra("carNumber", mCarInfo.getCarPlate()));

            }
        }
    };

    private void showDetailView() {
        if (mCarInfo == null) {
            return;
        }
        // Without this, each onStart reload would append another copy of the section.
        linearLayout1.removeAllViews();


        SectionView2 sectionView1 = new SectionView2(getContext(), "车辆详情");
        sectionView1.setTitleVisibility(false);
        sectionView1.getListView().addTextItemView("VIN", mCarInfo.getVin(), null, null);
        // When the resource is "2" the plate is plain text with no listener, so that vehicle's
        // plate cannot be edited from here. Any other value makes the row clickable.
        if (!mCarInfo.getResource().equals("2")){
            sectionView1.getListView().addTextImageItem("车牌号", CarNumberFormat.getCarNum(mCarInfo.getCarPlate()), mOnSectionListItemListener_car_info, null);
        }else {
            sectionView1.getListView().addTextItemView("车牌号", CarNumberFormat.getCarNum(mCarInfo.getCarPlate()), null, null);
        }
        sectionView1.getListView().addTextItemView("车辆类别", mCarInfo.getCategory(), null, null);
        sectionView1.getListView().addTextItemView("变速箱型号", mCarInfo.getGearbox(), null, null);
        sectionView1.getListView().addTextItemView("发动机型号", mCarInfo.getEngineNumber(), null, null);
        sectionView1.getListView().addTextItemView("后桥速比", mCarInfo.getRearAxleRatio(), null, null);
        sectionView1.getListView().addTextItemView("轮胎型号", mCarInfo.getTryeType(), null, null);
        // The track row shows an empty value and is clickable regardless of resource.
        sectionView1.getListView().addTextImageItem("轨迹回放", "", mOnSectionListItemListener_car_info, null);
        linearLayout1.addView(sectionView1);
    }

    private static int getPhoneIcon(String phoneNumber) {
        return TextUtils.isEmpty(phoneNumber) ? 0 : R.mipmap.ic_phone1;
    }

    private void showDialog_Dial(final String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        if (!RegexUtils.isMobileExact(phoneNumber)) {
            ToastUtils.showShort("电话号码格式不合法");
            return;
        }
        if (customDialog != null) {
            customDialog.release();
        }

        customDialog = new CustomDialog(getActivity(),
                "",
                String.format("确定要拨打电话%s吗?", phoneNumber),
                "确定",
                "取消");
        customDialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {

            @Override
            public void dialogPositiveListener() {
                rxPermissions.request(Manifest.permission.CALL_PHONE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if(aBoolean){
                                    final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%S", phoneNumber)));
                                    startActivity(intent);
                                }else {
                                    PermissionSettingUtil.startSystemSettingPermission(getContext(), "电话");
                                }
                            }
                        });
            }

            @Override
            public void dialogNegativeListener() {

            }
        }).showDialog();
    }

}
