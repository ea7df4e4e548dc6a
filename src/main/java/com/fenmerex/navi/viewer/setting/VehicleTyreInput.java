/*
 * Collects a custom tyre name as a map overlay viewer and returns it to the previous page as a
 * result. appear binds the views and enables saving only while the input is non-empty. It also
 * focuses the field, toggles the soft keyboard, reads the previous tyre value from the page data
 * and installs a watcher that copies each edit into an Information object. Save returns that
 * object with RESULT_OK. Back also returns it with RESULT_OK, but first overwrites its tyre with
 * the previous value, or with a localized other label when that value was empty.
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
import com.fenmerex.navi.page.setting.SettingVehicleInputTyrePage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

public class VehicleTyreInput extends MapOverlayViewer implements View.OnClickListener {


    private EditText tyreNameInput;

    private Button saveButton;

    private ViewGroup backButton;

    /**
     * Only commonTyre is set on this result object: by the watcher on each edit and by the back
     * handler.
     */
    private Information information = null;

    /**
     * This holds the tyre value passed in through the page data; back restores it instead of the
     * typed text.
     */
    private String defaultTyre = "";

    private Context context;




    @Override
    protected void setMyViewerParam() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdsetting_dialog_vehicle_input_tyre_por;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_dialog_vehicle_input_tyre_por;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdsetting_dialog_vehicle_input_tyre_por;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        if (isViewChange()) {
            View view = getContentView();
            // The global context is what onRegulationChanged uses to reach the input method
            // service and what onClick uses to read the string resource.
            context = GlobalUtil.getContext();
            backButton = (ViewGroup) view.findViewById(R.id.btn_back);
            saveButton = (Button) view.findViewById(R.id.btn_other_tyre_save);
            tyreNameInput = (EditText) view.findViewById(R.id.et_input_tyre_name);
            backButton.setOnClickListener(this);
            saveButton.setOnClickListener(this);
            information = new Information();
            // The initial enabled state comes from any text the field already holds, before the
            // watcher is attached.
            updateSaveButton(tyreNameInput.length());
            onRegulationChanged();
            // The hosting page must be a SettingVehicleInputTyrePage for this cast;
            // getEditInfoString supplies the prior tyre value.
            defaultTyre = ((SettingVehicleInputTyrePage) getPage()).getPageData().getEditInfoString();
            tyreNameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String inputStr = editable.toString();
                    // Every change, including deleting down to empty, is written to
                    // information.commonTyre, so save returns the text as last edited.
                    information.commonTyre = inputStr;
                    updateSaveButton(inputStr.length());
                }
            });
        }

    }

    /**
     * toggleSoftInput flips the keyboard's current state, so this opens the keyboard only if it is
     * hidden when called.
     */
    public void onRegulationChanged() {
        tyreNameInput.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void updateSaveButton(int input) {
        // Any length above zero enables save; an empty field disables it, so an empty name cannot
        // be saved.
        if (input > 0) {
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            // Back still returns a result. For example, if the page opens with an empty value and
            // the user types a name and presses back, the result carries the localized other
            // string, not the typed name.
            SettingVehicleAddPage.EditPageData pageData = new SettingVehicleAddPage.EditPageData();
            //如果是空的则设置为"其他"
            if (defaultTyre.equals("")) {
                information.commonTyre = context.getResources().getString(R.string.fdnavi_fd_vehicle_oil_other);
            } else {
                information.commonTyre = defaultTyre;
            }
            pageData.setInformation(information);
            // The result is set on the page currently on top of the back stack before
            // PageManager.back pops it.
            BackStackManager.getInstance().getCurrent().setResult
                    (Activity.RESULT_OK, pageData);
            PageManager.back();
        } else if (view.getId() == R.id.btn_other_tyre_save) {
            // Save returns the Information as filled in by the text watcher.
            SettingVehicleAddPage.EditPageData pageData = new SettingVehicleAddPage.EditPageData();
            pageData.setInformation(information);
            BackStackManager.getInstance().getCurrent().setResult
                    (Activity.RESULT_OK, pageData);
            PageManager.back();
        }
    }
}
