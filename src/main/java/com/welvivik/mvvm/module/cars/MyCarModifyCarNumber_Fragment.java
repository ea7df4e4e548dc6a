/*
 * Edits either a vehicle's plate or its VIN, choosing the mode by whether the "bindStatus"
 * argument is non-empty. It sends the trimmed, upper-cased input to HttpDataSource. onCreateView
 * builds the view once, pre-fills the old value and switches the title, tip and hint for VIN mode.
 * EditChangedListener upper-cases committed text while typing and toggles the OK button. A plate
 * change posts CarNumberChangedEvent, returns RESULT_OK and finishes, while a VIN change only
 * finishes.
 */
package com.welvivik.mvvm.module.cars;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.framework.TitlebarFragment;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvm.module.cars.events.CarNumberChangedEvent;
import com.welvivik.mvvm.utils.CarNumberFormat;
import com.welvivik.mvvmbase.utils.ToastUtils;
import com.welvivik.mvvmbase.widget.progressdialog.ProgressDialogIndicator;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.RegexUtils;

public class MyCarModifyCarNumber_Fragment extends TitlebarFragment {
    private ProgressDialogIndicator mProgressDialogIndicator;
    private String carId;
    private View rootView;
    private Button mBtn_ok;
    private EditText editttext_car_number;
    private String carVin;
    private String bindStatus;
    private String oldCarNumber;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once and cached, so a repeated onCreateView returns the same view without
        // reading the arguments again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mycar_modify_car_number_fragment, null);

            editttext_car_number = (EditText) rootView.findViewById(R.id.editttext_car_number);
            mBtn_ok = (Button) rootView.findViewById(R.id.btn_ok);
            mBtn_ok.setOnClickListener(mViewOnClickListener);
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            // Attached before the pre-fill below, so setText of the old plate or VIN also runs
            // through the upper-casing listener.
            editttext_car_number.addTextChangedListener(new EditChangedListener(editttext_car_number));

            if (getArguments() != null) {
                carId = getArguments().getString("car_id");
                carVin = getArguments().getString("car_vin");
                bindStatus = getArguments().getString("bindStatus");
                oldCarNumber = getArguments().getString("car_code");
            }
            // The plate is pre-filled with the caret at its end. In VIN mode this is replaced
            // below by carVin when one is given.
            if (!TextUtils.isEmpty(oldCarNumber)) {
                editttext_car_number.setText(oldCarNumber);
                editttext_car_number.setSelection(oldCarNumber.length());
            }
            // Any non-empty bindStatus selects VIN mode. "1" and "2" pick the title, and any other
            // value keeps the current title but still validates and submits as a VIN.
            if (ObjectUtils.isNotEmpty(bindStatus)) {
                if (bindStatus.equals("1")) {
                    getTitlebar().setTitle("完善VIN码");
                } else if (bindStatus.equals("2")) {
                    getTitlebar().setTitle("核对VIN码");
                }
                ((TextView) rootView.findViewById(R.id.tv_tip)).setText("请输入完整17位VIN码：");
                editttext_car_number.setHint("请输入车辆VIN码");
                if (!TextUtils.isEmpty(carVin)) {
                    editttext_car_number.setText(carVin);
                    // A failure here is only printed; the VIN text stays in the field.
                    try {
                        editttext_car_number.setSelection(carVin.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                rootView.findViewById(R.id.tv_tip_name).setVisibility(View.GONE);
            }
            // Runs after the pre-fill and overrides whatever the listener set during setText. A
            // pre-filled field therefore starts with OK enabled, and an empty one with it
            // disabled.
            if (ObjectUtils.isEmpty(editttext_car_number.getText())) {
                mBtn_ok.setEnabled(false);
            } else {
                mBtn_ok.setEnabled(true);
            }


        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        if (rootView != null) {
            if (editttext_car_number != null) {
                KeyboardUtils.hideSoftInput(editttext_car_number);
            }
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (editttext_car_number != null) {
            KeyboardUtils.hideSoftInput(editttext_car_number);
        }
        super.onStop();
    }


    private View.OnClickListener mViewOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The input is upper-cased again here because text committed by the input method may
            // not have passed through EditChangedListener. Trimming drops surrounding spaces before
            // validation.
            final String newCarNumber = editttext_car_number.getText().toString().trim().toUpperCase();
            // VIN mode accepts exactly 17 ASCII letters or digits. A 16-character input, or one
            // containing a space or '-', is rejected before any request.
            if (ObjectUtils.isNotEmpty(bindStatus)) {
                //完善核对
                if (newCarNumber.length() != 17 || !RegexUtils.isMatch("^[A-Za-z0-9]+$", newCarNumber)) {
                    ToastUtils.showShort("VIN码格式错误，请重新输入");
                    return;
                }
                // A VIN update only finishes the activity; it sets no result and posts no event.
                HttpDataSource.getInstance().updateCarVin(carId, newCarNumber).compose(bindToLifecycle())
                        .subscribe(new MySubscriber(mProgressDialogIndicator) {
                            @Override
                            public void onNext(Object o) {
                                getActivity().finish();
                            }
                        });
            } else {
                //修改车牌号
                if (!TextUtils.isEmpty(newCarNumber)) {
                    // Only non-empty input is checked with CarNumberFormat.isValid. An empty field
                    // skips the check and is sent as an empty string.
                    if (!CarNumberFormat.isValid(newCarNumber)) {
                        ToastUtils.showShort("车牌号格式不正确");
                        return;
                    }
                }
                HttpDataSource.getInstance().updateCarPlate(carId, newCarNumber).compose(bindToLifecycle())
                        .subscribe(new MySubscriber(mProgressDialogIndicator) {
                            @Override
                            public void onNext(Object o) {
                                onTaskSuccess();
                            }
                        });
            }
        }
    };




    /**
     * Posts the event with the same carId that was updated, then sets RESULT_OK so the screen that
     * started this one with REQUEST_CODE_MODIFY_CAR_NUMBER sees success, then finishes.
     */
    private void onTaskSuccess() {
        // 抛出修改车牌号成功事件
        EventBusManager.post(new CarNumberChangedEvent(carId, 2));
        ToastUtils.showShort("修改成功");
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }


    public class EditChangedListener implements TextWatcher {

        private EditText et;
        /**
         * Caret position saved on each change; it is restored after setText and also decides
         * whether OK is enabled.
         */
        int index = 0;

        EditChangedListener(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 输入内容转为大写，并保持光标位置
            // The cursor position is saved before setText and restored afterwards, so upper-casing
            // does not move the caret.
            index = et.getSelectionStart();
            // Text still being composed by the input method is left alone until it is committed.
            if (!(s instanceof Spannable && BaseInputConnection.getComposingSpanStart((Spannable) s) != -1)) {
                // The listener is removed around setText because setText fires onTextChanged
                // again, which would otherwise re-enter this method without end.
                et.removeTextChangedListener(this);
                et.setText(s.toString().toUpperCase());
                et.setSelection(index);
                et.addTextChangedListener(this);
            }

            // The button follows the saved caret position. After typing one character the caret is
            // at 1, so OK turns on. With the caret at 0 it turns off.
            if (index == 0) {
                MyCarModifyCarNumber_Fragment.this.mBtn_ok.setEnabled(false);
            } else {
                MyCarModifyCarNumber_Fragment.this.mBtn_ok.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
