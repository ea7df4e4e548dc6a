/*
 * Offers three ways to add a car. A button opens AddCar_input_Fragment with empty arguments.
 * Tapping the invoice or vehicle licence image asks for camera and storage access, then launches
 * CardVideoActivity for that document type. When that activity returns RESULT_OK, onActivityResult
 * reads the serialized bean and file path, maps the bean's fields into a Bundle and opens
 * AddCar_input_Fragment prefilled. If the fragment was opened with noneCarToAddCar true, onResume
 * sends both the title-bar back button and the hardware back key to MainActivity. The root view is
 * inflated once and kept in rootView.
 */
package com.welvivik.mvvm.module.cars;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.welvivik.library_base.utils.PermissionSettingUtil;
import com.welvivik.library_base.widget.CustomDialog;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.framework.TitlebarFragment;
import com.welvivik.mvvm.module.main.MainActivity;
import com.welvivik.mvvmbase.utils.ToastUtils;
import com.welvivik.orclibrary.bean.hw.HwMvsInvoiceBean;
import com.welvivik.orclibrary.bean.hw.HwVehicleLicenseBean;
import com.welvivik.orclibrary.common.ORCType;
import com.welvivik.orclibrary.ui.CardVideoActivity;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

public class AddCarTypeSelectFragment extends TitlebarFragment {

    public final static String TAG = AddCarTypeSelectFragment.class.getSimpleName() + "aaa";
    /**
     * Built on the first onCreateView call and returned again on later calls, so the listeners and
     * image sizes below are set only once.
     */
    private View rootView;

    private RxPermissions rxPermissions;

    private boolean isNoneCarAdd; //是否未绑定车辆进入

    private ImageView invoice_iv;
    private ImageView vehicle_license_iv;

    /**
     * onActivityResult tells the two camera flows apart by these codes, so they must stay
     * different.
     */
    private static final int REQUEST_VEHICLE_LICENSE_CODE = 1001;//行驶证识别
    private static final int REQUEST_INVOICE_BUGCAR_CODE = 1002;//机动车发票识别

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getBoolean gives false when the key is absent, so back then behaves normally.
            isNoneCarAdd = getArguments().getBoolean("noneCarToAddCar");
        }
        // Created here, before any view exists, so both image click handlers can use it.
        rxPermissions = new RxPermissions(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_addcar_type_select, null);
            getTitlebar().setTitle("添加车辆");

            // The manual entry path: no camera and no prefilled values.
            rootView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goPage_addCar();
                }
            });

            invoice_iv = rootView.findViewById(R.id.invoice_iv);
            ViewGroup.LayoutParams invoice_iv_params = invoice_iv.getLayoutParams();
            // Integer division comes first: a 1080-pixel-wide screen gives 1080/5*3 = 648 wide and
            // 648/5*4 = 129*4 = 516 high, and both images get this size.
            int width = ScreenUtils.getScreenWidth() / 5 * 3;
            int height = width / 5 * 4;
            invoice_iv_params.width = width;
            invoice_iv_params.height = height;
            invoice_iv.setLayoutParams(invoice_iv_params);
            invoice_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The combined request emits a single Permission that is granted only when
                    // camera and storage are both granted.
                    rxPermissions
                            .requestEachCombined(Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    if (permission.granted) {
                                        Intent intentInvoice = new Intent(getActivity(), CardVideoActivity.class);
                                        intentInvoice.putExtra("KEY_TYPE", ORCType.INVOICE_BUYCAR);
                                        intentInvoice.putExtra("SERVER_TYPE", 1);
                                        // The result comes back in onActivityResult under
                                        // REQUEST_INVOICE_BUGCAR_CODE.
                                        startActivityForResult(intentInvoice, REQUEST_INVOICE_BUGCAR_CODE);
                                    } else {
                                        // A denial with no rationale to show happens after the
                                        // user chose not to be asked again, so this opens system
                                        // settings, labelled with the camera and storage names. A
                                        // denial that still has a rationale does nothing, so the
                                        // user can tap again.
                                        if (!permission.shouldShowRequestPermissionRationale) {
                                            PermissionSettingUtil.startSystemSettingPermission(getContext(), "相机、存储");
                                        }
                                    }
                                }
                            });
                }
            });

            vehicle_license_iv = rootView.findViewById(R.id.vehicle_license_iv);
            ViewGroup.LayoutParams vehicle_license_iv_params = vehicle_license_iv.getLayoutParams();
            vehicle_license_iv_params.width = width;
            vehicle_license_iv_params.height = height;
            vehicle_license_iv.setLayoutParams(vehicle_license_iv_params);
            // Same flow as the invoice image, but asks CardVideoActivity for
            // ORCType.VEHICLE_LICENSE and returns under REQUEST_VEHICLE_LICENSE_CODE.
            vehicle_license_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rxPermissions
                            .requestEachCombined(Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    if (permission.granted) {
                                        Intent intent = new Intent(getActivity(), CardVideoActivity.class);
                                        intent.putExtra("KEY_TYPE", ORCType.VEHICLE_LICENSE);
                                        intent.putExtra("SERVER_TYPE", 1);
                                        startActivityForResult(intent, REQUEST_VEHICLE_LICENSE_CODE);
                                    } else {
                                        if (!permission.shouldShowRequestPermissionRationale) {
                                            PermissionSettingUtil.startSystemSettingPermission(getContext(), "相机、存储");
                                        }
                                    }
                                }
                            });
                }
            });
        }

        return rootView;
    }

    /**
     * Alternative launcher built on PermissionUtils. It picks KEY_TYPE from the request code, sets
     * none for any other code and adds no SERVER_TYPE extra. It then starts CardVideoActivity at
     * once if the camera group is granted, or requests it first.
     */
    private void checkCameraPermission(final int code) {

        final Intent view = new Intent(getActivity(), CardVideoActivity.class);
        if (code == REQUEST_INVOICE_BUGCAR_CODE) {
            view.putExtra("KEY_TYPE", ORCType.INVOICE_BUYCAR);
        } else if (code == REQUEST_VEHICLE_LICENSE_CODE) {
            view.putExtra("KEY_TYPE", ORCType.VEHICLE_LICENSE);
        }

        if (PermissionUtils.isGranted("android.permission-group.CAMERA")) {
            startActivityForResult(view, code);
        } else {
            PermissionUtils.permission("android.permission-group.CAMERA")
                    .rationale(new PermissionUtils.OnRationaleListener() {
                        @Override
                        public void rationale(UtilsTransActivity activity, final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                            new CustomDialog(getContext(), Utils.getApp().getString(android.R.string.dialog_alert_title), "此处拍摄功能需要授权相机权限，请允许授权",
                                    "确定", "取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                                @Override
                                public void dialogPositiveListener() {
                                    shouldRequest.again(true);
                                }

                                @Override
                                public void dialogNegativeListener() {
                                    shouldRequest.again(false);
                                }
                            }).showDialog();
                        }
                    })
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            // Starts the capture once permission arrives, with the same request
                            // code, so the result still reaches onActivityResult.
                            startActivityForResult(view, code);
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever,
                                             List<String> permissionsDenied) {
                            // Only permanent denials get the dialog pointing to app settings; a
                            // plain denial ends silently.
                            if (!permissionsDeniedForever.isEmpty()) {
                                new CustomDialog(getContext(), Utils.getApp().getString(android.R.string.dialog_alert_title), "此处拍摄功能需要授权相机权限，请手动授权",
                                        "确定", "取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                                    @Override
                                    public void dialogPositiveListener() {
                                        PermissionUtils.launchAppDetailsSettings();
                                    }

                                    @Override
                                    public void dialogNegativeListener() {

                                    }
                                }).showDialog();
                            }
                        }
                    })
                    .request();
        }
    }

    /**
     * Runs on every resume and reinstalls the back handlers each time the fragment comes to the
     * front.
     */
    @Override
    public void onResume() {
        super.onResume();

        //判断是否未绑定车辆进入，返回拦截
        if (isNoneCarAdd) {
            // The title bar's back button goes to the main screen instead of closing this page.
            getTitlebar().setOnBackButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goMain();
                }
            });
            // The view must be focusable and focused, or the OnKeyListener below receives no key
            // events.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    // Acting only on ACTION_UP keeps one press, which sends both a DOWN and an UP
                    // event, from calling goMain twice; returning true marks the UP event as
                    // consumed.
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        switch (i) {
                            case KeyEvent.KEYCODE_BACK:
                                goMain();
                                return true;
                        }
                    }
                    // Any other key or action is left to normal handling.
                    return false;
                }
            });
        }
    }

    /**
     * 未绑定车辆，跳转MainActivity
     */
    private void goMain() {
        //返回key，跳转MainActivity页
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // MainActivity receives tab "0" in its extras.
        Bundle bundle = new Bundle();
        bundle.putString("tab", "0");
        intent.putExtras(bundle);
        startActivity(intent);
        // Closes the hosting activity so that back from the main screen doesn't return here.
        getActivity().finish();
    }

    private void goPage_addCar() {
        Bundle bundle = new Bundle();
        // An empty Bundle means the input page opens with no prefilled fields.
        getTitlebarActivity().showFragment(new AddCar_input_Fragment(), true, true, bundle);
    }

    /**
     * Packs the scan results under the keys addCarType, filePath, vin, engineNumber and carNumber,
     * plus both beans, one of which is null in each call. It then pushes a new
     * AddCar_input_Fragment with them.
     */
    private void goPageAddCarByPhotograph(String vin, String engineNo, String carFrameOrCartNum, String idCard, int addCarType, HwMvsInvoiceBean carInvoiceBean, HwVehicleLicenseBean vehicleLicenseBean) {

        AddCar_input_Fragment addCarInputFragment = new AddCar_input_Fragment();

        Bundle bundle = new Bundle();
        bundle.putInt("addCarType", addCarType);
        // idCard carries the file path from the capture result and is stored under filePath.
        bundle.putString("filePath", idCard);
        bundle.putString("vin", vin);
        bundle.putString("engineNumber", engineNo);
        bundle.putString("carNumber", carFrameOrCartNum);

        bundle.putSerializable("carInvoiceBean", carInvoiceBean);
        bundle.putSerializable("vehicleLicenseBean", vehicleLicenseBean);

        getTitlebarActivity().showFragment(addCarInputFragment, true, true, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with non-null data is handled; a cancelled capture or any other code just
        // falls through to super.
        if (requestCode == REQUEST_VEHICLE_LICENSE_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                HwVehicleLicenseBean carCardBean = (HwVehicleLicenseBean) data.getSerializableExtra("bean");
                String idCard = data.getStringExtra("filePath");
                // Without a bean, the user gets a toast asking for a new shot.
                if (carCardBean != null) {
                    // Licence results map vin, engine_no and number to vin, engineNumber and
                    // carNumber, with addCarType 1 and no invoice bean.
                    goPageAddCarByPhotograph(
                            carCardBean.vin,
                            carCardBean.engine_no,
                            carCardBean.number,
                            idCard,
                            1,
                            null,
                            carCardBean);
                } else {
                    ToastUtils.showShort("识别错误，请重新拍摄");
                }
            }
        } else if (requestCode == REQUEST_INVOICE_BUGCAR_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                HwMvsInvoiceBean carInvoiceBean = (HwMvsInvoiceBean) data.getSerializableExtra("bean");
                String idCard = data.getStringExtra("filePath");
                if (carInvoiceBean != null) {
                    // An invoice supplies no plate number, so carNumber is empty, addCarType is 2
                    // and the licence bean is null.
                    goPageAddCarByPhotograph(
                            carInvoiceBean.vehicle_identification_number,
                            carInvoiceBean.engine_number,
                            "",
                            idCard,
                            2,
                            carInvoiceBean,
                            null);
                } else {
                    ToastUtils.showShort("识别错误，请重新拍摄");
                }
            }
        }
        // Called after the local handling, so the parent still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
