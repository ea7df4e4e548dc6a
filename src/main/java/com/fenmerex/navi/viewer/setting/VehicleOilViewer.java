/*
 * Edits a free-text fuel grade and hands it back to the vehicle add page as an Information. Typing
 * stores the text in commonOil and enables save only while the field is not empty. Save returns
 * what was typed. Back returns the grade that was already there, or a default "other" label if
 * there was none. Both send RESULT_OK before the page closes.
 */
package com.fenmerex.navi.viewer.setting;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.fenmerex.navi.page.setting.SettingVehicleAddPage;
import com.fenmerex.navi.page.setting.SettingVehicleInputOilPage;
import com.fenmerex.navi.util.screen.ScreenConfig;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

/**
 * 说明:输入油号
 */
public class VehicleOilViewer extends MapOverlayViewer implements View.OnClickListener {
    private Context context;
    // 保存按钮
    private Button saveButton;
    // 返回按钮
    private ViewGroup backLayout;
    // 输入油号编辑框
    private EditText oilNameEdit;
    /**
     * Only commonOil is ever set on it, by the text watcher or by the back branch.
     */
    private Information vehicleInfo = null;
    /**
     * Taken from the page data in appear; an empty string means no grade had been entered before.
     */
    private String existingOil = "";

    @Override
    protected void setMyViewerParam() {
        if (ScreenConfig.getInstance().isLandscapeSupported()) {
            myViewerParam.value = R.layout.fdnavi_fdsetting_dialog_vehicle_input_oil_por;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_dialog_vehicle_input_oil_por;
            myViewerParam.layoutCount = 2;

        } else {
            myViewerParam.value = R.layout.fdnavi_fdsetting_dialog_vehicle_input_oil_por;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // Setup runs only for a new view. updateSaveState must come after saveButton is found, and
        // onRegulationChanged after oilNameEdit is.
        if (isViewChange()) {
            View view = this.getContentView();
            context = GlobalUtil.getContext();
            backLayout = (ViewGroup) view.findViewById(R.id.btn_back);
            saveButton = (Button) view.findViewById(R.id.btn_other_oil_save);
            oilNameEdit = (EditText) view.findViewById(R.id.et_input_oil_name);
            backLayout.setOnClickListener(this);
            saveButton.setOnClickListener(this);
            vehicleInfo = new Information();
            // Uses the text the field has at startup, so an empty field starts with save disabled.
            updateSaveState(oilNameEdit.length());
            onRegulationChanged();
            existingOil = ((SettingVehicleInputOilPage) getPage()).getPageData().getEditInfoString();
            oilNameEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit overwrites commonOil with the whole current text, so save returns
                    // the latest input.
                    String newEditText = s.toString();
                    vehicleInfo.commonOil = newEditText;// 非标准油号
                    updateSaveState(newEditText.length());
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // 按返回键
        if (v.getId() == R.id.btn_back) {
            SettingVehicleAddPage.EditPageData data = new SettingVehicleAddPage.EditPageData();
            // Back discards any typing: commonOil is reset to the existing grade, or to the
            // default "other" string when there is none, and still sent with RESULT_OK.
            if (existingOil.equals("")) {
                vehicleInfo.commonOil = context.getResources().getString(R.string.fdnavi_fd_vehicle_oil_other);
            } else {
                vehicleInfo.commonOil = existingOil;
            }
            data.setInformation(vehicleInfo);
            BackStackManager.getInstance().getCurrent().setResult(Activity.RESULT_OK, data);
            PageManager.back();
            // 按保存键进行保存操作
        } else if (v.getId() == R.id.btn_other_oil_save) {
            SettingVehicleAddPage.EditPageData data = new SettingVehicleAddPage.EditPageData();
            data.setInformation(vehicleInfo);
            BackStackManager.getInstance().getCurrent().setResult(Activity.RESULT_OK, data);
            PageManager.back();
        }

    }

    // 让输入框获取焦点并弹出软键盘
    public void onRegulationChanged() {
        oilNameEdit.requestFocus();
        final InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so it shows the keyboard only if it
        // is hidden at this point.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void updateSaveState(int editTextLength) {
        // A length of 0 disables save, so an empty grade cannot be saved.
        if (editTextLength > 0) {
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }
    }
}
