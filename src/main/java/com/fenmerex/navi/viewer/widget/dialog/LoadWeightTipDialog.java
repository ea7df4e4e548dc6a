/*
 * Shows a top-anchored, full-width dialog where the driver marks the default truck's load as
 * empty, full or a typed current total weight, and then uploads that weight. onCreate binds the
 * views, restores the last choice from CarManager's status mode, shows the keyboard and starts an
 * auto-save countdown; any click or text edit stops the countdown. Typed input goes through
 * limitDecimalInput and then afterTextChanged. afterTextChanged checks the 0–99 range, the stored
 * empty and rated weights and the axle-count limit from WeightManager, and shows one prompt.
 * saveWeight builds an updated Information, submits it only when the weight changed, and tells the
 * listener on success.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmerex.navi.api2.KXZTruckManager;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.KXZTruckBean;
import com.fenmerex.navi.model.KXZTruckDetailBean;
import com.fenmerex.navi.page.setting.SettingVehicleManagementPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.weight.WeightManager;
import com.fenmerex.navi.utils.CarManager;
import com.fenmerex.sdk.TruckManager;
import com.ellaza.android.MainActivity;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.controller.TruckListController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;
import com.wcl.notchfit.args.NotchProperty;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The dialog is its own text watcher, click listener and touch listener: the weight field, the
 * three load rows and the OK, more and tip buttons all route back into this class.
 */
public class LoadWeightTipDialog extends Dialog implements
        TextWatcher, View.OnClickListener, View.OnTouchListener {
    /**
     * Upper bound for the typed range check in afterTextChanged; buildUpdatedInfo repeats the same
     * bound as the literal 99, so both must change together.
     */
    public static final int MAX_WEIGHT = 99;
    /**
     * Modes for fillWeightInput; their values 0, 1 and 2 are also the CarManager status modes that
     * the three select methods write and fillData reads back.
     */
    public static final int MODE_EMPTY = 0;
    public static final int MODE_FULL = 1;
    public static final int MODE_CURRENT = 2;
    
    private TextView txtTruckNumber, txtTruckType;
    private ViewGroup layNoLoad, layFullLoad, layCurrentWeight;
    private EditText editCurrentWeight;
    private ViewGroup layCurrentWeightPrompt;
    private TextView txtCurrentWeightPrompt;
    private ViewGroup layCurrentWeightPrompt2;
    private TextView txtCurrentWeightPrompt2;
    private Button btnOk, btnMore;
    private ViewGroup layTipAgain;
    private Button btnTipAgain;
    private TextView txtTip;

    /**
     * Ticks once per second on a background thread; stopCountdown cancels it and sets it to null,
     * and nothing recreates it, so the countdown can run at most once per dialog.
     */
    private Timer timer = new Timer();
    /**
     * Seconds left before auto-save. The first tick runs at once and drops this to 10, so the
     * button first reads 10s. The eleventh tick, about ten seconds later, reaches 0 and calls
     * saveWeight.
     */
    private int internal = 11;
    /**
     * Set by buildUpdatedInfo, and true only when the typed weight differs from the stored current
     * weight. saveWeight skips the upload when it is false and otherwise passes it to the
     * listener. fillData declares a local of the same name, which does not touch this field.
     */
    private boolean bChanged = false;
    /**
     * Axle count and its limit from the last checkOverAxleLimit call; updateWarning reads both to
     * build its message, so the check must run before it.
     */
    private int nCurrentAxle = 0;
    private int nAxleLimit = 0;
    private KXZTruckManager truckManager = KXZTruckManager.getInstance();

    /**
     * Notified only after a successful upload; refresh carries bChanged, which is true on that
     * path because an unchanged weight returns before submitting.
     */
    public interface OnSavedListener {
        void onSaved(boolean refresh);
    }

    private OnSavedListener listener = null;
    public void setListener(OnSavedListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the full-screen window flag in the constructor, before onCreate inflates the content.
     */
    public LoadWeightTipDialog(Context context) {
        super(context, R.style.fdnavi_MyDialog);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Sizes the window to full width at the top and pads it for notch and rotation, then binds the
     * views. After that, in this order, it fills the data (which attaches the text watcher), shows
     * the keyboard and starts the countdown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fdnavi_fdroute_caculate_tip_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams setParam = this.getWindow().getAttributes();

        setParam.gravity = Gravity.TOP;
        NotchProperty notchProperty = NaviStateManager.getInstance().getNotchProperty();
        // With a notch, padding grows by its height. In portrait the top is notchHeight+5, with
        // the fdnavi_space_10 margin on each side; for example, a notchHeight of 80 gives a top
        // padding of 85. At 90 or 270 degrees the left is fdnavi_space_169 plus notchHeight, and
        // the top and right are notchHeight+5. A rotation of 180 leaves the padding unchanged in
        // this branch and the next.
        if(null != notchProperty && notchProperty.isNotchEnable()){
            int notchHeight =notchProperty.getNotchHeight();
            int rotation = LayoutUtils.getDisplayRotation(MainActivity.getInstance());
            if(rotation==0){
                getWindow().getDecorView().setPadding(GlobalUtil.getResources()
                        .getDimensionPixelOffset(R.dimen.fdnavi_space_10), notchHeight+5,
                        GlobalUtil.getResources().getDimensionPixelOffset(R.dimen.fdnavi_space_10), 0);
            }else if(rotation== 90  || rotation == 270){
                getWindow().getDecorView().setPadding(GlobalUtil.getResources()
                        .getDimensionPixelOffset(R.dimen.fdnavi_space_169)+ notchHeight, notchHeight+5,
                        notchHeight+5, 0);
            }
        }else{
            // Without a notch, portrait gets a top padding of 5 and landscape gets none, with
            // fdnavi_space_169 reserved on the left.
            int rotation = LayoutUtils.getDisplayRotation(MainActivity.getInstance());
            if(rotation==0){
                getWindow().getDecorView().setPadding(GlobalUtil.getResources()
                        .getDimensionPixelOffset(R.dimen.fdnavi_space_10), 5,
                        GlobalUtil.getResources().getDimensionPixelOffset(R.dimen.fdnavi_space_10), 0);
            }else if(rotation== 90  || rotation == 270){
                getWindow().getDecorView().setPadding(GlobalUtil.getResources()
                        .getDimensionPixelOffset(R.dimen.fdnavi_space_169), 0
                        ,GlobalUtil.getResources().getDimensionPixelOffset(R.dimen.fdnavi_space_10), 0);
            }
        }

        // Writes back the attributes read above so the TOP gravity takes effect.
        this.getWindow().setAttributes(setParam);

        this.txtTruckNumber = (TextView) this.findViewById(R.id.txt_number);
        txtTruckNumber.requestFocus();
        this.txtTruckType = (TextView) this.findViewById(R.id.txt_truck_type);
        this.layNoLoad = (ViewGroup) this.findViewById(R.id.lay_no_load);
        this.layFullLoad = (ViewGroup) this.findViewById(R.id.lay_full_load);
        this.layCurrentWeight = (ViewGroup) this
                .findViewById(R.id.lay_current_weight);
        this.editCurrentWeight = (EditText) this
                .findViewById(R.id.edit_current_weight);
        this.layCurrentWeightPrompt = (ViewGroup) this
                .findViewById(R.id.lay_vehicle_current_total_weight_prompt);
        this.txtCurrentWeightPrompt = (TextView) this
                .findViewById(R.id.current_total_weight_tip);
        this.layCurrentWeightPrompt2 = (ViewGroup) this
                .findViewById(R.id.lay_vehicle_current_total_weight_prompt2);
        this.txtCurrentWeightPrompt2 = (TextView) this
                .findViewById(R.id.current_total_weight_tip2);
        
        this.layTipAgain = (ViewGroup) this
                .findViewById(R.id.lay_tip_again);
        this.btnTipAgain = (Button) this
                .findViewById(R.id.btn_tip_again);		
        this.btnOk = (Button) this.findViewById(R.id.btn_ok);
        this.btnMore = (Button) this.findViewById(R.id.btn_more);
        this.txtTip = (TextView) this.findViewById(R.id.txt_tip);

        // Rows and buttons click into onClick; the weight field gets its touch listener and text
        // watcher at the end of fillData instead.
        this.layNoLoad.setOnClickListener(this);
        this.layFullLoad.setOnClickListener(this);
        this.layCurrentWeight.setOnClickListener(this);
        this.btnOk.setOnClickListener(this);
        this.btnMore.setOnClickListener(this);
        this.btnTipAgain.setOnClickListener(this);
        this.layTipAgain.setOnClickListener(this);

        // fillData must follow the findViewById calls above, since it writes to these views.
        fillData();
        showKeyboard();
        startCountdown();
    }

    /**
     * 适配刘海屏顶部安全区域
     */
    public void applyNotchPadding(){
        // Applies the same padding rules as onCreate for the current rotation and notch state; a
        // rotation of 180 is left unchanged.
        NotchProperty notchProperty = NaviStateManager.getInstance().getNotchProperty();
        if(null != notchProperty && notchProperty.isNotchEnable()){
            int notchHeight =notchProperty.getNotchHeight();
            int rotation = LayoutUtils.getDisplayRotation(MainActivity.getInstance());
            if(rotation==0){
                getWindow().getDecorView().setPadding(GlobalUtil.getResources()
                        .getDimensionPixelOffset(R.dimen.fdnavi_space_10), notchHeight+5,
                        GlobalUtil.getResources().getDimensionPixelOffset(R.dimen.fdnavi_space_10), 0);
            }else if(rotation== 90  || rotation == 270){
                getWindow().getDecorView().setPadding(GlobalUtil.getResources()
                        .getDimensionPixelOffset(R.dimen.fdnavi_space_169)+ notchHeight, notchHeight+5,
                        notchHeight+5, 0);
            }
        }else{
            int rotation = LayoutUtils.getDisplayRotation(MainActivity.getInstance());
            if(rotation==0){
                getWindow().getDecorView().setPadding(GlobalUtil.getResources()
                        .getDimensionPixelOffset(R.dimen.fdnavi_space_10), 5,
                        GlobalUtil.getResources().getDimensionPixelOffset(R.dimen.fdnavi_space_10), 0);
            }else if(rotation== 90  || rotation == 270){
                getWindow().getDecorView().setPadding(GlobalUtil.getResources()
                        .getDimensionPixelOffset(R.dimen.fdnavi_space_169), 0
                        ,GlobalUtil.getResources().getDimensionPixelOffset(R.dimen.fdnavi_space_10), 0);
            }
        }
    }

    /**
     * Shows the plate and vehicle state, restores the load choice saved in CarManager, and in
     * current-weight mode re-runs the rated-weight and axle checks on the restored value. The
     * weights come from the main-car fields when vehicleStatus equals the main-car string, and
     * from the train-prefixed fields otherwise.
     */
    private void fillData() {
        Information info = TruckListController.getInstance().getDefaultInformation();
        String fullWeight = "";
        String currentWeight = "";
        String axleNumber = "";

        if (info != null) {
            this.txtTruckType.setText("(" + info.vehicleStatus + ")");
            this.txtTruckNumber.setText(info.city + info.licence.toUpperCase());
            if (info.vehicleStatus.equals(GlobalUtil.getContext().
                    getResources().getString(R.string.fdnavi_fd_truck_main_car))) {
                currentWeight = info.currentWeight;
                fullWeight = info.weight;
                axleNumber = info.axleNumber;
            } else {
                currentWeight = info.trainCurrentWeight;
                fullWeight = info.trainWeight;
                axleNumber = info.trainAxleNumber;
            }
            this.editCurrentWeight.setText(currentWeight);
        } else {
            // With no default truck only a placeholder plate text is shown; the weight strings
            // stay empty, so neither later check finds anything to flag.
            this.txtTruckNumber.setText(GlobalUtil.getContext().
                    getResources().getString(R.string.fdnavi_fd_setting_no_license_plate_display));
        }

        // Status 0 selects empty load, 1 selects full load, and any other value selects current
        // weight; each select call also replaces the field's text with the matching stored weight.
        if (CarManager.getInstance().getStatusMode() == 0) {
            selectNoLoad();
        } else if (CarManager.getInstance().getStatusMode() == 1) {
            selectFullLoad();
        } else {
            selectCurrentWeight();

            boolean bWeightOver = false;
            boolean bAxleOver = false;
            boolean bChanged = false;
            // Over the rated weight when the parsed field value is strictly greater, e.g. rated
            // "49" and field "55". An empty string on either side gives false, while text that
            // fails to parse gives true.
            if (isAboveValue(fullWeight,
                    editCurrentWeight.getText().toString())) {
                bWeightOver = true;
                layCurrentWeightPrompt.setVisibility(View.VISIBLE);
                txtCurrentWeightPrompt.setText(String.format(GlobalUtil.getContext().getResources().
                                getString(R.string.fdnavi_fd_vehicle_alex_weight_prompt),
                        GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_vehicle_current_total_weight)));
                editCurrentWeight.setTextColor(GlobalUtil.getContext().
                        getResources().getColor(R.color.fdnavi_color_red));
            } else {
                layCurrentWeightPrompt.setVisibility(View.GONE);
                editCurrentWeight.setTextColor(GlobalUtil.getContext().
                        getResources().getColor(R.color.fdnavi_black));
            }

            // "2轴" to "6轴" map to 2–6 axles; any other text, including an empty string, counts as
            // 1.
            int axles = 1;
            int axleLimit = 0;
            if (axleNumber.equals("2轴")) {
                axles = 2;
            } else if (axleNumber.equals("3轴")) {
                axles = 3;
            } else if (axleNumber.equals("4轴")) {
                axles = 4;
            } else if (axleNumber.equals("5轴")) {
                axles = 5;
            } else if (axleNumber.equals("6轴")) {
                axles = 6;
            }

            // A limit of -1 skips the axle check; isWeightChanged only picks which wording the
            // prompt uses.
            axleLimit = WeightManager.getInstance().getWeightLimit(axles);
            bChanged = WeightManager.getInstance().isWeightChanged(axles);

            if (axleLimit != -1 && editCurrentWeight.length() > 0) {
                // textfield – 限重
                String currentString = editCurrentWeight.getText().toString();
                BigDecimal btCurrent = new BigDecimal(currentString);
                BigDecimal btLimit = new BigDecimal(axleLimit);

                // compareTo returning 1 means strictly greater: if the limit were 31, "31" passes
                // and "31.5" is flagged. Whenever a limit applies, this branch sets the prompt's
                // visibility itself. So a rated-weight prompt shown above is hidden when the axle
                // check passes, though the colour below still turns red.
                if (btCurrent.compareTo(btLimit) == 1) {
                    bAxleOver = true;
                    layCurrentWeightPrompt.setVisibility(View.VISIBLE);
                    if (bChanged) {
                        txtCurrentWeightPrompt.setText("由于政策调整，" + axles + "轴货车车货总限重改为"
                                + axleLimit + "吨，请调整");
                    } else {
                        txtCurrentWeightPrompt.setText(axles + "轴货车限重为"
                                + axleLimit + "吨，请调整");
                    }
                    editCurrentWeight.setTextColor(GlobalUtil.getContext().
                            getResources().getColor(R.color.fdnavi_color_red));
                } else {
                    bAxleOver = false;
                    layCurrentWeightPrompt.setVisibility(View.GONE);
                    editCurrentWeight.setTextColor(GlobalUtil.getContext().
                            getResources().getColor(R.color.fdnavi_black));
                }
            } else {
                bAxleOver = false;
            }

            // The final colour comes from both flags and overrides the colours set in the branches
            // above.
            if (bWeightOver == true || bAxleOver == true) {
                editCurrentWeight.setTextColor(GlobalUtil.getContext().
                        getResources().getColor(R.color.fdnavi_color_red));
            } else {
                editCurrentWeight.setTextColor(GlobalUtil.getContext().
                        getResources().getColor(R.color.fdnavi_black));
            }
        }
        // Attached only after the initial setText calls, so filling the field here does not run
        // afterTextChanged, which would stop the countdown before it starts.
        editCurrentWeight.addTextChangedListener(this);
        editCurrentWeight.setOnTouchListener(this);
    }

    /**
     * Stops the countdown first, so any tap on a row or button cancels the auto-save for good.
     */
    @Override
    public void onClick(View v) {
        stopCountdown();
        int id = v.getId();
        if (id == R.id.lay_no_load) {
            selectNoLoad();
        } else if (id == R.id.lay_full_load) {
            selectFullLoad();
        } else if (id == R.id.lay_current_weight) {
            selectCurrentWeight();
        } else if (id == R.id.edit_current_weight) {
            showKeyboard();
        } else if (id == R.id.btn_more) {
            // Leaves without saving and opens the vehicle management page.
            dismiss();
            PageManager.go(new SettingVehicleManagementPage());
        } else if (id == R.id.btn_ok) {
            saveWeight();
        } else if (id == R.id.btn_tip_again || id == R.id.lay_tip_again) {
        	// Each tap flips the selected state, and the tip text is shown exactly while it is
        	// selected.
        	if(btnTipAgain.isSelected()){
        		btnTipAgain.setSelected(false);
        	}else{
        		btnTipAgain.setSelected(true);
        	}
        	
            if(btnTipAgain.isSelected()){
                txtTip.setVisibility(View.VISIBLE);
            } else{
                txtTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs from the OK button or when the countdown reaches 0. Whatever the field holds is saved,
     * so in empty or full mode that is the stored empty or full weight. Cancelling the loading
     * dialog aborts the pending truckManager call.
     */
    private void saveWeight() {
        stopCountdown();

        final int loadingId = LoadingDialogs.show(
                new LoadingDialogs.OnLoadingCancelListener() {
                    @Override
                    public void onCancel() {
                        truckManager.cancelCall();
                    }
                }, R.string.fdnavi_fd_common_upload);

        // Reset before buildUpdatedInfo so that a true left from an earlier attempt cannot cause
        // an upload when this input is unchanged or invalid.
        bChanged = false;
        Information info = buildUpdatedInfo();
        KXZTruckBean truck = TruckManager.fromInformation(info);
        KXZTruckBean currentTruck = TruckManager.getInstance().getCurrentTruck();
        // Invalid input, no current truck or an unchanged weight each close the dialog without
        // uploading and without calling the listener.
        if (info == null || currentTruck == null || truck  == null || bChanged == false) {
            LoadingDialogs.dismissById(loadingId);
            dismiss();
            return;
        }

        // Copying the current truck's id ties the submitted bean to that truck.
        truck.setId(currentTruck.getId());// 完善车辆和选定车辆设置为true
        truck.setIsPerfect(1);// 完善车辆
        truck.setIsSelect(1);// 选定车辆
        // State 0 drops the train-side parameter object and any other state drops the main one, so
        // only one side's parameters are sent.
        if (truck.getTruckState() == 0) {
            truck.setTrainVehicleParam(null);
        } else {
            truck.setMainVehicleParam(null);
        }
        truckManager.submitTruck(truck, new ResultCallback<KXZTruckDetailBean>() {
            @Override
            public void onComplete(KXZTruckDetailBean data) {
                // 保存成功并设置为当前车辆
                if (listener != null) {
                    listener.onSaved(bChanged);
                }
                LoadingDialogs.dismissById(loadingId);
                dismiss();
            }

            @Override
            public void onFail(KXZTruckDetailBean data) {
                // 保存失败
                ToastHelper.show(R.string.fdnavi_fd_kxz_save_fail);
                // Only the loading dialog closes, which leaves this dialog open for another try;
                // the countdown is already stopped.
                LoadingDialogs.dismissById(loadingId);
            }
        });
    }

    /**
     * Locks the field and shows the stored empty weight; once the watcher is attached, that
     * setText also runs the afterTextChanged checks. Mode 0 in CarManager is what fillData
     * restores next time.
     */
    private void selectNoLoad() {
    	GlobalUtil.hideKeyboard();
    	editCurrentWeight.setFocusable(false);
    	editCurrentWeight.setFocusableInTouchMode(false);
        editCurrentWeight.setEnabled(false);
        layNoLoad.setSelected(true);
        layFullLoad.setSelected(false);
        layCurrentWeight.setSelected(false);

        fillWeightInput(MODE_EMPTY);

        CarManager.getInstance().setStatusMode(0);
    }

    /**
     * Same steps as selectNoLoad, but with the full weight and mode 1.
     */
    private void selectFullLoad() {
    	GlobalUtil.hideKeyboard();
    	editCurrentWeight.setFocusable(false);
    	editCurrentWeight.setFocusableInTouchMode(false);
        editCurrentWeight.setEnabled(false);
        layNoLoad.setSelected(false);
        layFullLoad.setSelected(true);
        layCurrentWeight.setSelected(false);

        fillWeightInput(MODE_FULL);

        CarManager.getInstance().setStatusMode(1);
    }

    /**
     * Leaves focusability alone because fillWeightInput with MODE_CURRENT calls showKeyboard,
     * which makes the field focusable again.
     */
    private void selectCurrentWeight() {
        layNoLoad.setSelected(false);
        layFullLoad.setSelected(false);
        layCurrentWeight.setSelected(true);
        editCurrentWeight.setEnabled(true);

        fillWeightInput(MODE_CURRENT);

        CarManager.getInstance().setStatusMode(2);
    }

    /**
     * Public, so the null check covers calls made before onCreate has bound the field. It restores
     * the focusability that the empty and full modes remove, puts the cursor at the end, and
     * requests the soft keyboard with flag 1, the SHOW_IMPLICIT value.
     */
    public void showKeyboard() {
        if (editCurrentWeight != null) {
        	editCurrentWeight.setFocusable(true);
        	editCurrentWeight.setFocusableInTouchMode(true);
        	editCurrentWeight.requestFocus();
        	editCurrentWeight.setSelection(editCurrentWeight.length());
            
            InputMethodManager inputManager = (InputMethodManager) editCurrentWeight
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editCurrentWeight, 1);
        }
    }
    
    /**
     * 限制只能输入2位小数
     */
    private void limitDecimalInput(CharSequence s, EditText editText){
        // More than two digits after the point are cut. "12.345" has its point at index 2 and
        // 6-1-2 = 3 digits after it, so it becomes subSequence(0, 5), which is "12.34". Calling
        // setText here re-enters the watcher, whose second pass finds nothing left to trim.
        if(s.toString().contains(".")) {
            if(s.length()-1-s.toString().indexOf(".") >2){
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".")+3);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }
        // A lone "." becomes "0." with the cursor after the point.
        if(s.toString().trim().substring(0).equals(".")){
            s = "0"+s;
            editText.setText(s);
            editText.setSelection(2);
        }

        // A leading zero not followed by a point is dropped: "05" becomes "5" and "00" becomes
        // "0", while "0.5" and "0" stay.
        if(s.toString().startsWith("0")
                &&s.toString().trim().length()>1){
            if(!s.toString().substring(1, 2).equals(".")){
                editText.setText(s.subSequence(1,editText.length()));
                editText.setSelection(1);
                return;
            }
        }
    }

    /**
     * 检查直接输入车辆总重时是否超重或为0的情况
     */
    private int checkWeightRange(String weight, int lowerLimit, int upperLimit) {
        // 0 - over low limit, 1 - over high limit, 2 - others, 3 - null
        if (weight.equals("")) {
            return 3;
        }
        double weightValue = 0.0f;
        try {
            weightValue = Double.parseDouble(weight);
            if (weightValue <= lowerLimit) {
                return 0;
            }
            if (weightValue > upperLimit) {
                return 1;
            }
            return 2;
        } catch (Exception e) {
        }
        return 2;
    }
    
    /**
     * Null on either side means not over; otherwise isAboveValue decides, including its true
     * result for unparsable text.
     */
    private boolean isOverLimit(String limit, String current) {
        if (limit == null || current == null) {
            return false;
        }

        return isAboveValue(limit, current);
    }
    
    /**
     * Null on either side means not under; otherwise isBelowValue decides.
     */
    private boolean isUnderLimit(String limit, String current) {
        if (limit == null || current == null) {
            return false;
        }

        return isBelowValue(limit, current);
    }

    /**
     * 判断输入的值是否低于限制
     */
    private boolean isBelowValue(String mLimit, String current) {
        if (mLimit.equals("") || current.equals("")) {
            return false;
        }
        double mValue1;
        double mValue2;
        try {
            mValue1 = Double.parseDouble(mLimit);
            mValue2 = Double.parseDouble(current);

            if (mValue2 < mValue1) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * True when current is strictly above the limit; equal values give false. Empty text gives
     * false, but unparsable text gives true, the reverse of isBelowValue's result on failure.
     */
    private boolean isAboveValue(String mLimit, String current) {
        if (mLimit.equals("") || current.equals("")) {
            return false;
        }
        double mValue1;
        double mValue2;
        try {
            mValue1 = Double.parseDouble(mLimit);
            mValue2 = Double.parseDouble(current);

            if (mValue2 <= mValue1) {
                return false;
            } else {
                return true;
            }
        } catch (Exception ex) {
            return true;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    	// Runs before afterTextChanged sees the text; any setText it makes triggers a nested round
    	// of both callbacks.
    	limitDecimalInput(s,editCurrentWeight);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Any text change stops the countdown, whether typed or set by a select method after the
     * watcher is attached. The range result decides first: only an in-range value goes on to the
     * empty, rated and axle checks, and an empty field only updates the hint. Codes 0 and 1 end
     * after their prompt.
     */
    @Override
    public void afterTextChanged(Editable s) {
        stopCountdown();

        String value = s.toString();
        Information info = TruckListController.getInstance().getDefaultInformation();

        int bWeightOver = checkWeightRange(value, 0, MAX_WEIGHT);
        // For an empty field only the prompt text is set; the text colour stays as it was.
        if(bWeightOver == 3){
        	layCurrentWeightPrompt.setVisibility(View.VISIBLE);
            txtCurrentWeightPrompt.setText(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                    GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_vehicle_current_total_weight)));
        }else if (bWeightOver == 0) {
            layCurrentWeightPrompt.setVisibility(View.VISIBLE);
            txtCurrentWeightPrompt.setText(String.format(GlobalUtil.getContext().
                            getResources().getString(R.string.fdnavi_fd_vehicle_prompt_0),
                    GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_vehicle_current_total_weight)));
            editCurrentWeight.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_color_red));
        } else if (bWeightOver == 1) {
            layCurrentWeightPrompt.setVisibility(View.VISIBLE);
            txtCurrentWeightPrompt.setText(String.format(GlobalUtil.getContext().getResources().
                            getString(R.string.fdnavi_fd_vehicle_weight_prompt),
                    GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_vehicle_current_total_weight)));
            editCurrentWeight.setTextColor(GlobalUtil.getContext().
                    getResources().getColor(R.color.fdnavi_color_red));
        } else {
            layCurrentWeightPrompt.setVisibility(View.GONE);
            editCurrentWeight.setTextColor(GlobalUtil.getContext().
                    getResources().getColor(R.color.fdnavi_black));
        }
        // Without a default truck only the range check applies.
        if (info == null) {
            return;
        }
        boolean bAxleTip = false;
        // Same checks as the branch below, but on the main-car fields instead of the
        // train-prefixed ones.
        if (info.vehicleStatus.equals(GlobalUtil.getContext().
        		getResources().getString(R.string.fdnavi_fd_truck_main_car))) {
            if (bWeightOver == 2) {
                boolean isUnder = isUnderLimit(info.emptyWeight,
                        value);
                boolean isOver = isOverLimit(info.weight,
                        value);
                bAxleTip = checkOverAxleLimit(info.axleNumber, value);
                updateWarning(isUnder, isOver, bAxleTip);
            } else if (bWeightOver == 3) {
                updateHint(info.axleNumber);
            }
        } else {
            if (bWeightOver == 2) {
                boolean isUnder = isUnderLimit(info.trainEmptyWeight,
                        value);
                boolean isOver = isOverLimit(info.trainWeight,
                        value);
                bAxleTip = checkOverAxleLimit(info.trainAxleNumber, value);
                updateWarning(isUnder, isOver, bAxleTip);
            } else if (bWeightOver == 3) {
                updateHint(info.trainAxleNumber);
            }
        }
    }

    /**
     * Resets nCurrentAxle to 0 on every call. For empty text it returns false and leaves
     * nAxleLimit as it was. Otherwise it stores the parsed axle count and its limit, and reports
     * whether the value is strictly above that limit, with -1 meaning no limit.
     */
    private boolean checkOverAxleLimit(String axlenumber, String value) {
        boolean ret = false;
        nCurrentAxle = 0;
        if (value.equals("")) {
            return ret;
        }

        int axles = 1;
        int axleLimit = 0;
        if (axlenumber.equals("2轴")) {
            axles = 2;
        } else if (axlenumber.equals("3轴")) {
            axles = 3;
        } else if (axlenumber.equals("4轴")) {
            axles = 4;
        } else if (axlenumber.equals("5轴")) {
            axles = 5;
        } else if (axlenumber.equals("6轴")) {
            axles = 6;
        }

        nCurrentAxle = axles;
        
        axleLimit = WeightManager.getInstance().getWeightLimit(axles);
        
        nAxleLimit = axleLimit;

        if (axleLimit != -1) {
            // textfield – 限重
            String currentString = value;
            BigDecimal btCurrent = new BigDecimal(currentString);
            BigDecimal btLimit = new BigDecimal(axleLimit);

            if (btCurrent.compareTo(btLimit) == 1) {
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    // 输入为空时按轴数提示重量范围
    private void updateHint(String axlenumber) {
        // Acts only on an empty field. For 2–6 axles the hint reads "0~" plus that axle count's
        // limit; any other text falls back to "0~99", which matches MAX_WEIGHT.
        if (editCurrentWeight.getText().toString().equals("")) {
            if (axlenumber.equals("2轴")) {
                editCurrentWeight.setHint("0~" + WeightManager.getInstance().getWeightLimit(2));
            } else if (axlenumber.equals("3轴")) {
                editCurrentWeight.setHint("0~" + WeightManager.getInstance().getWeightLimit(3));
            } else if (axlenumber.equals("4轴")) {
                editCurrentWeight.setHint("0~" + WeightManager.getInstance().getWeightLimit(4));
            } else if (axlenumber.equals("5轴")) {
                editCurrentWeight.setHint("0~" + WeightManager.getInstance().getWeightLimit(5));
            } else if (axlenumber.equals("6轴")) {
                editCurrentWeight.setHint("0~" + WeightManager.getInstance().getWeightLimit(6));
            } else {
                editCurrentWeight.setHint("0~99");
            }
        }
    }

    /**
     * Shows one prompt at a time, in order of precedence: axle limit, then rated weight, then
     * below empty weight. With none of them the prompt is hidden and the text turns black.
     */
    private void updateWarning(boolean underWeight, boolean overWeight,
            boolean overAxle) {
        if (overAxle) {
            layCurrentWeightPrompt.setVisibility(View.VISIBLE);
            txtCurrentWeightPrompt.setText(nCurrentAxle + "轴货车限重为" + nAxleLimit
                    + "吨，请调整");
            editCurrentWeight.setTextColor(GlobalUtil.getContext().
                    getResources().getColor(R.color.fdnavi_color_red));
        } else {
            if (overWeight) {
                layCurrentWeightPrompt.setVisibility(View.VISIBLE);
                txtCurrentWeightPrompt.setText(String.format(GlobalUtil.getContext().getResources().
                                getString(R.string.fdnavi_fd_vehicle_alex_weight_prompt), GlobalUtil.getContext().getResources().
                        getString(R.string.fdnavi_fd_vehicle_current_total_weight)));
                editCurrentWeight.setTextColor(GlobalUtil.getContext().
                        getResources().getColor(R.color.fdnavi_color_red));
            } else {
                if (underWeight) {
                    layCurrentWeightPrompt.setVisibility(View.VISIBLE);
                    txtCurrentWeightPrompt.setText(GlobalUtil.getContext().
                            getResources().getString(R.string.fdnavi_fd_vehicle_current_exceed_empty));
                    editCurrentWeight.setTextColor(GlobalUtil.getContext().
                            getResources().getColor(R.color.fdnavi_color_red));
                } else {
                    layCurrentWeightPrompt.setVisibility(View.GONE);
                    editCurrentWeight.setTextColor(GlobalUtil.getContext().
                            getResources().getColor(R.color.fdnavi_black));
                }
            }
        }
    }

    /**
     * Returns null, so nothing is uploaded, for an empty or unparsable field, a value above 99 or
     * at most 0, a non-zero vechileType, a value below the stored empty weight, or no default
     * truck. Otherwise it writes the new weight onto the main or train fields of the object
     * returned by getDefaultInformation and sets bChanged.
     */
    private Information buildUpdatedInfo() {
        String weight = editCurrentWeight.getText().toString();

        if (weight.equals("")) {
            return null;
        }

        try {
            double num = Double.parseDouble(weight);
            // Bounds: 99 is accepted, while 99.01 and 0 are rejected.
            if (num > 99 || num <= 0) {
                return null;
            }
        } catch (Exception exp) {
            return null;
        }

        Information info = TruckListController.getInstance().getDefaultInformation();
        if (info != null) {
            if (info.vechileType != 0) {
                return null;
            }
            if (info.vehicleStatus.equals(GlobalUtil.getContext().
                    getResources().getString(R.string.fdnavi_fd_truck_main_car))) {
                if (isBelowValue(info.emptyWeight, weight)) {
                    return null;
                }

                // Plain string comparison: stored "30" and typed "30.0" count as a change and
                // trigger an upload.
                if (info.currentWeight.equals(weight)) {
                    bChanged = false;
                } else {
                    bChanged = true;
                    info.currentWeight = weight;
                }
            } else {
                if (isBelowValue(info.trainEmptyWeight, weight)) {
                    return null;
                }

                if (info.trainCurrentWeight.equals(weight)) {
                    bChanged = false;
                } else {
                    bChanged = true;
                    info.trainCurrentWeight = weight;
                }
            }

        }
        return info;
    }

    /**
     * Puts the stored weight for the given mode into the field, chosen from the main-car or
     * train-prefixed fields by vehicleStatus; an unknown mode clears it.
     */
    private void fillWeightInput(int mode) {
        Information info = TruckListController.getInstance().
                getDefaultInformation();
        String emptyWeight = "";
        String fullWeight = "";
        String currentWeight = "";
        if (info == null) {
            // No default truck: every mode leaves the field empty.
        } else if (info.vehicleStatus.equals(GlobalUtil.getContext().
                getResources().getString(R.string.fdnavi_fd_truck_main_car))) {
            emptyWeight = info.emptyWeight;
            fullWeight = info.weight;
            currentWeight = info.currentWeight;
        } else {
            emptyWeight = info.trainEmptyWeight;
            fullWeight = info.trainWeight;
            currentWeight = info.trainCurrentWeight;
        }
        String value = "";
        switch (mode) {
            case MODE_EMPTY:
                value = emptyWeight;
                break;
            case MODE_FULL:
                value = fullWeight;
                break;
            case MODE_CURRENT:
                value = currentWeight;
                break;
        }

        editCurrentWeight.setText(value);

        // Only current-weight mode needs typing, so only it brings up the keyboard.
        if (mode == MODE_CURRENT) {
            showKeyboard();
        }

    }

    // 倒计时结束时自动保存
    private void tickCountdown() {
        // Timer callbacks run off the main thread, so each tick is posted to the main handler
        // before it touches internal and the button. The tick that reaches 0 calls saveWeight,
        // which stops the timer; the lines after it then set the button to "确定(0s)".
        GlobalUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                internal--;
                if (internal == 0) {
                    saveWeight();
                }
                String text = "确定(" + internal + "s)";
                btnOk.setText(text);
            }
        });
    }

    private void startCountdown() {
        // The first tick runs at once, then one runs every 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tickCountdown();
            }
        }, 0, 1000);
    }

    private void stopCountdown() {
        // The null check makes repeated calls harmless; it also restores the normal OK label.
        if (timer != null) {
            timer.cancel();
            timer = null;
            btnOk.setText(GlobalUtil.getResources().getString(R.string.fdnavi_Ensure));
        }
    }

    /**
     * Back presses are swallowed, so closing needs a dismiss call, such as those in saveWeight or
     * the more button.
     */
    @Override
    public void onBackPressed() {
        // 不响应返回键
    }

    /**
     * Returning false lets the field still handle the touch itself, after showKeyboard has made it
     * focusable again.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        showKeyboard();
        return false;
    }
}
