/*
 * Collects a car's frame number (VIN), engine number and optional plate, and submits them to add a
 * car. The addCarType argument sets the mode. 0 leaves the form empty for manual entry. 1 or 2
 * means the fields were filled from a scanned vehicle license or purchase invoice. In a scan mode
 * onViewCreated prefills the fields from the arguments and shows a reshoot button that starts
 * CardVideoActivity, whose result comes back through onActivityResult and overwrites the fields.
 * The OK button validates the input and calls addCar, which sends the data through HttpDataSource
 * and finishes the activity on success.
 */
package com.welvivik.mvvm.module.cars;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.framework.TitlebarFragment;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvm.utils.CarNumberFormat;
import com.welvivik.mvvm.utils.EdittextLowToUpperTransformation;
import com.welvivik.mvvmbase.utils.ToastUtils;
import com.welvivik.mvvmbase.widget.progressdialog.ProgressDialogIndicator;
import com.welvivik.orclibrary.bean.hw.HwMvsInvoiceBean;
import com.welvivik.orclibrary.bean.hw.HwVehicleLicenseBean;
import com.welvivik.orclibrary.common.ORCType;
import com.welvivik.orclibrary.ui.CardVideoActivity;
import com.welvivik.rxretrofitlibrary.ApiException;

public class AddCar_input_Fragment extends TitlebarFragment {

    private View rootView;
    private EditText edittext_frameNum, edittext_engineNum, edittext_carno;

    /**
     * Characters the frame and engine number fields accept: ASCII letters and digits. Both key
     * listeners return this set, so typed spaces and punctuation are rejected.
     */
    private String dataID = "qwertyuioplkjhgfdsazxcvbnmQWERTYUIOPLKJHGFDSAZXCVBNM1234567890";

    private Button mBtn_ok;

    private ProgressDialogIndicator mProgressDialogIndicator;

    private TextView mTv_addFailure;
    /**
     * Entry mode read from the arguments in onCreate. It stays 0 when there are no arguments,
     * which skips the prefill in onViewCreated and makes the reshoot button start nothing.
     */
    private int addCarType;
    /**
     * Request codes that onActivityResult uses to tell a license scan from an invoice scan.
     */
    private static final int REQUEST_VEHICLE_LICENSE_CODE = 1001;
    private static final int REQUEST_INVOICE_BUGCAR_CODE = 1002;
    /**
     * The sample-image dialog now shown, kept so that a tap on the image or a new dialog can
     * dismiss it.
     */
    private Dialog dialog;
    private Button mBtnAgainShot;
    private View drivingLicenseLl;
    private TextView topPhotoAddTipTv;
    private TextView topTipTv;
    private TextView tv_car_number_tips;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            addCarType = getArguments().getInt("addCarType");
        }

    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only once. If the fragment's view is created again, the
        // cached rootView and its listeners are reused.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mycar_add_input_fragment, null);

            mTv_addFailure = (TextView) rootView.findViewById(R.id.tv_addFailure);
            topPhotoAddTipTv = (TextView) rootView.findViewById(R.id.photo_add_tip_tv);
            topTipTv = (TextView) rootView.findViewById(R.id.textView2);
            tv_car_number_tips = (TextView) rootView.findViewById(R.id.tv_car_number_tips);

            edittext_frameNum = (EditText) rootView.findViewById(R.id.edittext_frameNum);
            // Lower-case letters are shown in upper case, and the key listener below limits entry
            // to dataID.
            EdittextLowToUpperTransformation.setLowerToUpper(edittext_frameNum);
            edittext_frameNum.setKeyListener(new DigitsKeyListener() {
                @Override
                protected char[] getAcceptedChars() {
                    return dataID.toCharArray();
                }

                public int getInputType() {
                    return InputType.TYPE_TEXT_VARIATION_PASSWORD;
                }
            });


            edittext_engineNum = (EditText) rootView.findViewById(R.id.edittext_engineNum);
            EdittextLowToUpperTransformation.setLowerToUpper(edittext_engineNum);
            edittext_engineNum.setKeyListener(new DigitsKeyListener() {
                @Override
                protected char[] getAcceptedChars() {
                    return dataID.toCharArray();
                }

                public int getInputType() {
                    return InputType.TYPE_TEXT_VARIATION_PASSWORD;
                }
            });
            edittext_carno = (EditText) rootView.findViewById(R.id.edittext_carno);
            // The plate field has no key filter. EditChangedListener rewrites its text in upper
            // case instead.
            edittext_carno.addTextChangedListener(new EditChangedListener(edittext_carno));

            mBtn_ok = (Button) rootView.findViewById(R.id.btn_ok);
            mBtn_ok.setOnClickListener(mOnClickListener_btnOk);

            drivingLicenseLl = rootView.findViewById(R.id.imageview_driving_license_ll);
            //查看行驶证
            rootView.findViewById(R.id.imageview_driving_license).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog_example();
                }
            });
            mBtnAgainShot = rootView.findViewById(R.id.btn_again_shot);
            // Relaunches the scanner with the document type that matches addCarType: invoice for
            // 2, license for 1. The request code tells onActivityResult how to read the result.
            mBtnAgainShot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CardVideoActivity.class);
                    if (addCarType == 2) {
                        intent.putExtra("KEY_TYPE", ORCType.INVOICE_BUYCAR);
                        intent.putExtra("SERVER_TYPE", 1);
                        startActivityForResult(intent, REQUEST_INVOICE_BUGCAR_CODE);
                    } else if (addCarType == 1) {
                        intent.putExtra("KEY_TYPE", ORCType.VEHICLE_LICENSE);
                        intent.putExtra("SERVER_TYPE", 1);
                        startActivityForResult(intent, REQUEST_VEHICLE_LICENSE_CODE);
                    }
                }
            });
            getTitlebar().setOnBackButtonClickListener(null);
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());

        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the views exist. A non-zero mode implies arguments were
        // present. A missing vin or engine number still fills its field, as empty, and a toast
        // asks the user to reshoot or type the data by hand. The plate is not required. The
        // sample-license link and the manual-entry tips are hidden.
        if (addCarType != 0) {
            String vin = getArguments().getString("vin");
            String engineNo = getArguments().getString("engineNumber");
            String number = getArguments().getString("carNumber");
            if (TextUtils.isEmpty(vin) || TextUtils.isEmpty(engineNo)) {
                ToastUtils.showShort("识别失败，请重新拍摄清晰的照片或手动输入加车信息");
            }
            mBtnAgainShot.setVisibility(View.VISIBLE);
            drivingLicenseLl.setVisibility(View.GONE);
            topTipTv.setVisibility(View.GONE);
            topPhotoAddTipTv.setVisibility(View.VISIBLE);
            tv_car_number_tips.setVisibility(View.GONE);

            edittext_frameNum.setText(vin);
            edittext_engineNum.setText(engineNo);
            edittext_carno.setText(number);
        }
    }

    /**
     * Shows the sample license image in an AlertDialog sized to fit. Tapping the image closes the
     * dialog.
     */
    private void showDialog_example() {
        ImageView view = new ImageView(getActivity());
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(getResources().getColor(R.color.transparent));
        view.setImageResource(R.mipmap.sample_xingshizheng);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setAdjustViewBounds(true);
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // Dismissing any previous dialog before the field is overwritten keeps at most one sample
        // dialog on screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        dialog.show();
    }

    /**
     * Forces the watched field to upper case as the user types, keeping the cursor where it was.
     */
    public class EditChangedListener implements TextWatcher {

        private EditText et;

        int index = 0;

        public EditChangedListener(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text still being composed by the input method is left alone until it is committed.
            if (s instanceof Spannable && BaseInputConnection.getComposingSpanStart((Spannable) s) != -1) {
                return;
            }
            // Detaching before setText stops the rewrite from firing onTextChanged again in a
            // loop. The listener is attached again afterwards.
            et.removeTextChangedListener(this);
            // The caret position is saved because setText replaces the text and its selection. For
            // example, after typing the third of five characters the caret is put back at 3.
            index = et.getSelectionStart();
            et.setText(s.toString().toUpperCase());
            et.setSelection(index);
            et.addTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Fills the form from a scanner result. A cancelled result, a missing intent or a missing bean
     * leaves the fields unchanged. Each non-empty value replaces its field and an empty one clears
     * it. A toast appears when the VIN or the engine number is missing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VEHICLE_LICENSE_CODE && resultCode == Activity.RESULT_OK) {
            //行驶证
            if (data == null) return;
            HwVehicleLicenseBean mHwVehicleLicenseBean = (HwVehicleLicenseBean) data.getSerializableExtra(
                    "bean");
            if (mHwVehicleLicenseBean == null) return;
            edittext_frameNum.setText(TextUtils.isEmpty(mHwVehicleLicenseBean.vin) ?
                    "" :
                    mHwVehicleLicenseBean.vin);// 车架号
            edittext_engineNum.setText(TextUtils.isEmpty(mHwVehicleLicenseBean.engine_no) ?
                    "" :
                    mHwVehicleLicenseBean.engine_no);// 发动机号
            edittext_carno.setText(TextUtils.isEmpty(mHwVehicleLicenseBean.number) ?
                    "" :
                    mHwVehicleLicenseBean.number); //车牌号
            if (TextUtils.isEmpty(mHwVehicleLicenseBean.vin) ||
                    TextUtils.isEmpty(mHwVehicleLicenseBean.engine_no)) {
                ToastUtils.showShort("识别失败，请重新拍摄清晰的照片或手动输入加车信息");
            }
        } else if (requestCode == REQUEST_INVOICE_BUGCAR_CODE && resultCode == Activity.RESULT_OK) {
            //购车发票
            if (data == null) return;
            HwMvsInvoiceBean mHwMvsInvoiceBean = (HwMvsInvoiceBean) data.getSerializableExtra("bean");
            if (mHwMvsInvoiceBean == null) return;
            edittext_frameNum.setText(TextUtils.isEmpty(mHwMvsInvoiceBean.vehicle_identification_number) ?
                    "" :
                    mHwMvsInvoiceBean.vehicle_identification_number);// 车架号
            edittext_engineNum.setText(TextUtils.isEmpty(mHwMvsInvoiceBean.engine_number) ?
                    "" :
                    mHwMvsInvoiceBean.engine_number);// 发动机号
            // The invoice bean gives no plate here, so any earlier plate is cleared.
            edittext_carno.setText(""); //车牌号
            if (TextUtils.isEmpty(mHwMvsInvoiceBean.vehicle_identification_number) ||
                    TextUtils.isEmpty(mHwMvsInvoiceBean.engine_number)) {
                ToastUtils.showShort("识别失败，请重新拍摄清晰的照片或手动输入加车信息");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the progress indicator created in onCreateView. It is null if the view was
        // never created.
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Validates, then submits. The VIN must be exactly 17 characters after trimming; 16, for
     * example, shows the frame number error. The plate is optional, but if given it must pass
     * CarNumberFormat.isCarNO. The engine number is not checked.
     */
    private View.OnClickListener mOnClickListener_btnOk = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Hides the last error so that only a new failure is shown.
            mTv_addFailure.setVisibility(View.INVISIBLE);

            String vin = edittext_frameNum.getText().toString().trim().toUpperCase();
            String engineNum = edittext_engineNum.getText().toString().trim().toUpperCase();
            // The plate is upper-cased again here because text committed by the input method may
            // not have passed through EditChangedListener.
            String carNo = edittext_carno.getText().toString().trim().toUpperCase();

            if (!TextUtils.isEmpty(vin) && vin.length() == 17) {
                if (!TextUtils.isEmpty(carNo) && !CarNumberFormat.isCarNO(carNo)) {
                    mTv_addFailure.setVisibility(View.VISIBLE);
                    mTv_addFailure.setText("请输入正确的车牌号");
                } else {
                    addCar(vin, engineNum, carNo);
                }
            } else {
                mTv_addFailure.setVisibility(View.VISIBLE);
                mTv_addFailure.setText("请输入正确的车架号");
            }
        }
    };

    /**
     * Sends the car to the server through HttpDataSource. The request is composed with the
     * fragment's bindToLifecycle transformer, and MySubscriber gets the progress indicator.
     */
    private void addCar(String vin, String engineNum, String carNo) {

        // With no activity attached there is nothing to update, so no request is made.
        if (getActivity() == null) {
            return;
        }
        // Stays disabled until the request answers, so repeated taps do not start another request.
        // Both onNext and onError enable it again.
        mBtn_ok.setEnabled(false);
        HttpDataSource
                .getInstance()
                .addCar(vin, engineNum, carNo)
                .compose(bindToLifecycle())
                .subscribe(new MySubscriber<Object>(mProgressDialogIndicator) {
                    @Override
                    public void onNext(Object baseResult) {

                        // The activity may be gone or finishing when the response arrives. In that
                        // case views are not touched and finish is not called.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        mTv_addFailure.setVisibility(View.INVISIBLE);
                        mBtn_ok.setEnabled(true);
                        ToastUtils.showShort("添加成功");
                        getActivity().finish();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        // The base error handling runs first. Then the server message is shown
                        // under the form and the button is enabled again.
                        super.onError(ex);
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        mBtn_ok.setEnabled(true);
                        mTv_addFailure.setVisibility(View.VISIBLE);
                        mTv_addFailure.setText(ex.message);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
