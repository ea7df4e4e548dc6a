/*
 * Drives a form for adding a truck or editing a saved one: plate and city, vehicle type, main-car
 * or trailer status, dimensions, weights, axles, and optional tyre, tank and emission fields.
 * appear() binds the views, lets loadTruckDetail either fetch the truck whose id the page bundle
 * carries or start a blank record, and then attaches the text watchers and picker listeners. All
 * of them write into the shared editInfo record, choosing main-car or trailer fields by comparing
 * editInfo.vehicleStatus with the main-car label, and show red prompts for bad values. Saving runs
 * validateAndSave, which stops at the first failed check, and then uploadTruck submits the record
 * and updates the truck cache.
 */
package com.fenmerex.navi.viewer.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenmerex.navi.api2.KXZTruckManager;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.KXZBaseBean;
import com.fenmerex.navi.model.KXZTruckBean;
import com.fenmerex.navi.model.KXZTruckDetailBean;
import com.fenmerex.navi.page.setting.SettingVehicleAddPage;
import com.fenmerex.navi.page.setting.SettingVehicleBrandModelsPage;
import com.fenmerex.navi.page.setting.SettingVehicleParameterRegulationPage;
import com.fenmerex.navi.util.DeviceTypeHelper;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.weight.WeightManager;
import com.fenmerex.navi.utils.ClickThrottle;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.utils.VehicleUtils;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.dialog.AxleNumberDialog;
import com.fenmerex.navi.viewer.widget.dialog.CityPickerDialog;
import com.fenmerex.navi.viewer.widget.dialog.ExitConfirmDialog;
import com.fenmerex.navi.viewer.widget.dialog.NationalStandardDialog;
import com.fenmerex.navi.viewer.widget.dialog.OilTypeDialog;
import com.fenmerex.navi.viewer.widget.dialog.TyreTypeDialog;
import com.fenmerex.navi.viewer.widget.dialog.VehicleTypeDialog;
import com.fenmerex.sdk.TruckListCache;
import com.fenmerex.sdk.TruckManager;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.controller.TruckListController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.ViewUtil;
import com.ellaza.android.account.CheckTruckInformationTask2;
import com.ellaza.android.account.ViewerRegistry;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;

import java.math.BigDecimal;
import java.util.List;

/**
 * The viewer is its own View.OnClickListener, so the one onClick method dispatches by view id for
 * every row, button and link that bindViews registers.
 */
public class VehicleAddViewer extends MapOverlayViewer implements View.OnClickListener {

    public static final String FROM_TRUCK_TAG = "FROM_TRUCK_TAG";
    public static final String TRUCK_EDIT_INFO = "TRUCK_EDIT_INFO";

    private TruckListController truckManager = TruckListController.getInstance();

    private Button saveButton;
    /**
     * 返回按钮
     */
    private ViewGroup backLayout;
    /**
     * 车牌号
     */
    private ViewGroup licencePlateLayout;
    private TextView cityText;//选择的城市
    private EditText licenceInput;//车牌号码
    /**
     * 车辆类型
     */
    private ViewGroup vehicleTypeLayout;
    private TextView vehicleTypeText;
    private Button vehicleTypeButton;
    /**
     * 车辆状态
     */
    private ViewGroup mainCarStatusLayout;
    private Button mainCarButton;
    private ViewGroup trainCarStatusLayout;
    private Button trainCarButton;

    private ViewGroup mainCarSelectLayout;
    private ViewGroup trainCarSelectLayout;
    /**
     * 车辆参数
     */
    private EditText lengthInput;
    private EditText widthInput;
    private EditText heightInput;
    private EditText totalWeightInput;
    private EditText emptyWeightInput;//整备质量
    private EditText loadWeightInput;//载重

    private ViewGroup lengthPromptLayout;//车长提示
    private ViewGroup widthPromptLayout;//车宽提示
    private ViewGroup heightPromptLayout;//车高提示
    private ViewGroup totalWeightPromptLayout;//总重提示
    private ViewGroup emptyWeightPromptLayout;//整备质量
    private ViewGroup loadWeightPromptLayout;//载重

    private ViewGroup brandModelLayout;
    private TextView brandModelText;
    private TextView brandModelTipText;

    private ViewGroup axleNumberLayout;
    private TextView axleNumberText;

    private ViewGroup nationalStandardLayout;
    private TextView nationalStandardText;

    private ViewGroup tyreLayout;
    private TextView tyreText;
    private ViewGroup oilLayout;
    private TextView oilText;
    private TextView widthRegulationText;
    private TextView heightRegulationText;
    private ImageView line1Image;//车长
    private ImageView line2Image;//车宽
    private ImageView line3Image;//车高
    private ImageView line4Image;//全重
    private ImageView line5Image;//整备质量
    private ImageView line6Image;//载重
    private ImageView line7Image;//轴重
    private ImageView line8Image;//当前总重
    private TextView unitMeter1Text;
    private TextView unitMeter2Text;
    private TextView unitMeter3Text;
    private TextView unitTon4Text;
    private TextView unitTon5Text;
    private TextView unitTon6Text;
    private TextView unitTon7Text;
    private TextView unitTon8Text;

    private TextView tyreTipText;//轮胎轮毂
    private TextView oilTipText;//容积油箱
    private TextView mainCarText;//主车
    private TextView trainCarText;//挂车
    private TextView lengthTipText;//车长
    private TextView widthTipText;
    private TextView heightTipText;
    private TextView totalWeightTipText;
    private TextView emptyWeightTipText;//整备质量
    private TextView loadWeightTipText;//载重
    private TextView axleWeightTipText;
    private TextView currentWeightTipText;

    private EditText axleWeightInput;
    private ViewGroup axleWeightPromptLayout;//轴重提示
    private EditText currentTotalWeightInput;
    private ViewGroup currentWeightPromptLayout;
    private TextView currentWeightTipText2;

    private ViewGroup currentWeightPromptLayout2;//当前总重提示
    private ImageView requiredImage1;
    private ImageView requiredImage2;
    private ImageView requiredImage3;
    private ImageView requiredImage4;
    private ImageView requiredImage5;
    private ImageView requiredImage6;
    private ImageView requiredImage7;
    private ImageView requiredImage8;
    private ImageView requiredImage9;
    /**
     * 取消弹窗
     */
    private CustomDialog exitDialog;

    /**
     * Set from GlobalUtil in appear(). Every colour and string lookup in the watchers, pickers and
     * checks goes through it, so none of them may run before appear() has assigned it.
     */
    private Context context;
    private int currentStatus;
    //编辑标题区域
    private ViewGroup editTitleLayout;
    private TextView deleteButton;
    private CustomDialog deleteDialog;
    private ViewGroup detailsLayout;
    private ScrollView scrollContainer;
    private RelativeLayout failLayout;
    private Button refreshButton;

    /**
     * The picker dialogs are created along with the viewer and reused for its whole life.
     * initPickers attaches their listeners once, and onClick pre-selects each one from its label
     * before showing it.
     */
    private CityPickerDialog cityPicker = new CityPickerDialog();
    /**
     * The record being edited. It stays null while an edit-mode load is pending and is replaced by
     * a new Information in add mode. Watchers, pickers and validateAndSave all read and write it
     * directly. In add mode it is assigned synchronously inside loadTruckDetail, before
     * bindInputListeners attaches the watchers that dereference it.
     */
    public Information editInfo;
    /**
     * Clone of the loaded record, taken in initInformation; it stays null in add mode. isUnchanged
     * compares editInfo against it. fillOriginalInfo fills the inputs from it and rewrites its
     * negative or zero dimension and weight strings to "0" in place.
     */
    public Information originalInfo = null;
    private VehicleTypeDialog typeWeightPicker = new VehicleTypeDialog();
    private AxleNumberDialog axleNumberPicker = new AxleNumberDialog();
    private NationalStandardDialog nationalStandardPicker = new NationalStandardDialog();
    private ExitConfirmDialog optionPicker;

    private TyreTypeDialog tyrePicker = new TyreTypeDialog();//轮胎轮毂
    private OilTypeDialog oilPicker = new OilTypeDialog();//容积油箱

    /**
     * Id read from the page bundle key "id", with 0 meaning a new truck. uploadTruck sends it with
     * the submitted bean, so 0 goes out for a new truck. The delete request uses it, and
     * TruckListCache.updateTruck uses it as the key after an edit.
     */
    private int truckId;//编辑车辆的id
    /**
     * Server bean kept from a successful detail load. onClick reads its allow-delete flag before
     * offering deletion, and the delete callback removes it from TruckListCache. It stays null in
     * add mode, where the delete button is hidden.
     */
    private KXZTruckBean truckBean;
    private KXZTruckManager truckRequest = KXZTruckManager.getInstance();
    /**
     * Filled lazily from TruckListController on the first isExistingTruck call and reused for
     * every later call.
     */
    private List<Information> existingTrucks;//全部车辆信息
    //输入框是否处于焦点，处于焦点时联动计算总重
    private boolean loadInputFocused = true;
    /**
     * Both flags start true and are refreshed from hasFocus() at the top of the empty-weight and
     * load watchers. The automatic empty + load sum runs only in the watcher whose field reports
     * focus at that moment, so text set into a field that does not hold focus does not rewrite the
     * total.
     */
    private boolean emptyInputFocused = true;
    /**
     * 主车与挂车的记录
     */
    private String mainCity = "";
    /**
     * These four strings keep the city and plate per vechileType. The city picker and the plate
     * watcher write the main pair when vechileType is 0 and the train pair for any other value.
     * They key on vechileType, whereas the dimension and weight watchers key on vehicleStatus.
     */
    private String mainLicence = "";
    private String trainCity = "";
    private String trainLicence = "";

    //轴数及对应的限重
    private int axleCount = 0;
    /**
     * Both are side effects of isCurrentExceedingAxle. It resets axleCount to 0, then, when an
     * axle is chosen, stores the parsed count and WeightManager's limit for it. The axle picker
     * and showCurrentWeightPrompt read both to build the "N轴货车限重为M吨" message, so that text is only
     * right straight after isCurrentExceedingAxle has run on the current input.
     */
    private int axleWeightLimit = 0;


    /**
     * Upper bounds in metres and tonnes. WIDTH_LIMIT and HEIGHT_LIMIT feed isInRange in the width
     * and height watchers. The length and weight watchers, parseRange callers and validateAndSave
     * pass the same bounds as literals (25, 5.0, 10.0, 99), so a change here does not reach those
     * checks by itself.
     */
    private static final int LENGTH_LIMIT = 25;
    private static final int WIDTH_LIMIT = 5;
    private static final int HEIGHT_LIMIT = 10;
    private static final int WEIGHT_LIMIT = 99;
    private static final int MIN_AXLE_COUNT = 3;

    /**
     * Hands out the page data already cast by getAddPageData, so callers get the add page's
     * EditPageData type.
     */
    @Override
    public PageData getPageData() {
        return getAddPageData();
    }

    /**
     * Both branches load the same portrait layout. When NaviStateManager reports a highlighted
     * route, that layout is also registered as the landscape content view and layoutCount becomes
     * 2; otherwise only the single layout is declared.
     */
    @Override
    protected void setMyViewerParam() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdsetting_vehicle_add_por;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_vehicle_add_por;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdsetting_vehicle_add_por;
            myViewerParam.layoutCount = 1;
        }
    }

    /**
     * Runs the setup only when isViewChange() reports true. bindViews must run first because every
     * later step touches the bound views. loadTruckDetail runs before bindInputListeners, so in
     * add mode editInfo exists before any watcher can fire. When an edit-mode detail arrives after
     * the listeners are attached, each setText in fillOriginalInfo runs through the watchers,
     * which copy the values into editInfo.
     */
    @Override
    public void appear() {
        if (!isViewChange()) {
            return;
        }
        context = GlobalUtil.getContext();
        bindViews();
        loadTruckDetail();
        ViewUtil.setToUpperCase(licenceInput);
        bindInputListeners();
        initPickers();
    }

    /**
     * Looks up every view from the content view and registers this viewer as the click listener
     * for the rows, buttons and regulation links. The text inputs get their watchers later, in
     * bindInputListeners.
     */
    private void bindViews() {
        View contentView = getContentView();

        backLayout = (ViewGroup) contentView.findViewById(R.id.btn_back);
        licencePlateLayout = (ViewGroup) contentView.findViewById(R.id.btn_licence_plate);
        cityText = (TextView) contentView.findViewById(R.id.txt_select_veh_city);

        licenceInput = (EditText) contentView.findViewById(R.id.edit_input_number);

        saveButton = (Button) contentView.findViewById(R.id.btn_truck_save);

        vehicleTypeLayout = (ViewGroup) contentView.findViewById(R.id.lay_select_veh_type);
        vehicleTypeText = (TextView) contentView.findViewById(R.id.txt_select_veh_type);
        vehicleTypeButton = (Button) contentView.findViewById(R.id.btn_select_veh_type);

        mainCarStatusLayout = (ViewGroup) contentView.findViewById(R.id.lay_status_main_car);
        mainCarButton = (Button) contentView.findViewById(R.id.btn_main_car);
        trainCarStatusLayout = (ViewGroup) contentView.findViewById(R.id.lay_status_train_car);
        trainCarButton = (Button) contentView.findViewById(R.id.btn_train_car);

        mainCarSelectLayout = (ViewGroup) contentView.findViewById(R.id.lay_select_main_car);
        trainCarSelectLayout = (ViewGroup) contentView.findViewById(R.id.lay_select_train_car);

        lengthInput = (EditText) contentView.findViewById(R.id.edit_input_vehicle_length);
        widthInput = (EditText) contentView.findViewById(R.id.edit_input_vehicle_width);
        heightInput = (EditText) contentView.findViewById(R.id.edit_input_vehicle_height);
        totalWeightInput = (EditText) contentView.findViewById(R.id.edit_input_vehicle_total_weight);
        emptyWeightInput = (EditText) contentView.findViewById(R.id.edit_input_vehicle_empty_weight);
        loadWeightInput = (EditText) contentView.findViewById(R.id.edit_input_vehicle_load_weight);

        lengthPromptLayout = (ViewGroup) contentView.findViewById(R.id.lay_vehicle_length_prompt);
        widthPromptLayout = (ViewGroup) contentView.findViewById(R.id.lay_vehicle_width_prompt);
        heightPromptLayout = (ViewGroup) contentView.findViewById(R.id.lay_vehicle_height_prompt);
        totalWeightPromptLayout = (ViewGroup) contentView.findViewById(R.id.lay_vehicle_total_weight_prompt);
        emptyWeightPromptLayout = (ViewGroup) contentView.findViewById(R.id.lay_vehicle_empty_weight_prompt);
        loadWeightPromptLayout = (ViewGroup) contentView.findViewById(R.id.lay_vehicle_load_weight_prompt);

        brandModelLayout = (ViewGroup) contentView.findViewById(R.id.lay_veh_set_brand_model);
        brandModelText = (TextView) contentView.findViewById(R.id.txt_select_veh_brand_model);

        axleNumberLayout = (ViewGroup) contentView.findViewById(R.id.btn_veh_axle_number);
        axleNumberText = (TextView) contentView.findViewById(R.id.txt_select_veh_axle_number);

        nationalStandardLayout = (ViewGroup) contentView.findViewById(R.id.btn_vehicle_national);
        nationalStandardText = (TextView) contentView.findViewById(R.id.txt_select_veh_national);

        tyreLayout = (ViewGroup) contentView.findViewById(R.id.btn_vehicle_tyre);
        oilLayout = (ViewGroup) contentView.findViewById(R.id.btn_vehicle_oil);

        widthRegulationText = (TextView) contentView.findViewById(R.id.width_vehicle_detailed_regulations);
        heightRegulationText = (TextView) contentView.findViewById(R.id.height_vehicle_detailed_regulations);

        line1Image = (ImageView) contentView.findViewById(R.id.line1);
        line2Image = (ImageView) contentView.findViewById(R.id.line2);
        line3Image = (ImageView) contentView.findViewById(R.id.line3);
        line4Image = (ImageView) contentView.findViewById(R.id.line4);
        line5Image = (ImageView) contentView.findViewById(R.id.line5);
        line6Image = (ImageView) contentView.findViewById(R.id.line6);

        unitMeter1Text = (TextView) contentView.findViewById(R.id.unit_meter1);
        unitMeter2Text = (TextView) contentView.findViewById(R.id.unit_meter2);
        unitMeter3Text = (TextView) contentView.findViewById(R.id.unit_meter3);

        unitTon4Text = (TextView) contentView.findViewById(R.id.unit_ton4);
        unitTon5Text = (TextView) contentView.findViewById(R.id.unit_ton5);
        unitTon6Text = (TextView) contentView.findViewById(R.id.unit_ton6);

        tyreText = (TextView) contentView.findViewById(R.id.txt_select_veh_tyre);
        oilText = (TextView) contentView.findViewById(R.id.txt_select_veh_oil);

        mainCarText= (TextView) contentView.findViewById(R.id.txt_main_car);
        trainCarText= (TextView) contentView.findViewById(R.id.txt_train_car);

        tyreTipText= (TextView) contentView.findViewById(R.id.txt_tip_tyre);
        oilTipText= (TextView) contentView.findViewById(R.id.txt_tip_oil);
        brandModelTipText = (TextView) contentView.findViewById(R.id.txt_tip_brand_model);
        lengthTipText = (TextView) contentView.findViewById(R.id.length_tip);
        widthTipText = (TextView) contentView.findViewById(R.id.width_tip);
        heightTipText = (TextView) contentView.findViewById(R.id.height_tip);
        totalWeightTipText = (TextView) contentView.findViewById(R.id.total_weight_tip);
        emptyWeightTipText = (TextView) contentView.findViewById(R.id.empty_weight_tip);
        loadWeightTipText = (TextView) contentView.findViewById(R.id.load_weight_tip);

        axleWeightInput = (EditText) contentView.findViewById(R.id.edit_input_vehicle_axle_weight);
        unitTon7Text = (TextView) contentView.findViewById(R.id.unit_ton7);
        line7Image = (ImageView) contentView.findViewById(R.id.line7);
        axleWeightPromptLayout = (ViewGroup) contentView.findViewById(R.id.lay_vehicle_axle_weight_prompt);

        currentTotalWeightInput = (EditText) contentView.findViewById(R.id.edit_input_vehicle_current_total_weight);
        unitTon8Text = (TextView) contentView.findViewById(R.id.unit_ton8);
        currentWeightPromptLayout = (ViewGroup) contentView.findViewById(R.id.lay_vehicle_current_total_weight_prompt);
        currentWeightTipText = (TextView) contentView.findViewById(R.id.current_total_weight_tip);
        currentWeightPromptLayout2 = (ViewGroup) contentView.findViewById(R.id.lay_vehicle_current_total_weight_prompt2);
        currentWeightTipText2 = (TextView) contentView.findViewById(R.id.current_total_weight_tip2);
        line8Image = (ImageView) contentView.findViewById(R.id.line8);
        axleWeightTipText = (TextView) contentView.findViewById(R.id.alex_weight_tip);

        requiredImage1 = (ImageView) contentView.findViewById(R.id.img_required_1);
        requiredImage2 = (ImageView) contentView.findViewById(R.id.img_required_2);
        requiredImage3 = (ImageView) contentView.findViewById(R.id.img_required_3);
        requiredImage4 = (ImageView) contentView.findViewById(R.id.img_required_4);
        requiredImage5 = (ImageView) contentView.findViewById(R.id.img_required_5);
        requiredImage6 = (ImageView) contentView.findViewById(R.id.img_required_6);
        requiredImage7 = (ImageView) contentView.findViewById(R.id.img_required_7);
        requiredImage8 = (ImageView) contentView.findViewById(R.id.img_required_8);
        requiredImage9 = (ImageView) contentView.findViewById(R.id.img_required_9);

        //编辑弹窗
        editTitleLayout = (ViewGroup) contentView.findViewById(R.id.lay_edit_title);
        deleteButton = (TextView) contentView.findViewById(R.id.btn_vehicle_delete);
        detailsLayout = (ViewGroup) contentView.findViewById(R.id.lay_truck_parameters_details);

        scrollContainer = (ScrollView) contentView.findViewById(R.id.scrollView);
        failLayout = (RelativeLayout) contentView.findViewById(R.id.rl_fail);
        refreshButton = (Button) contentView.findViewById(R.id.btn_refresh);
        // The refresh button sits on the failure panel that showFailView reveals. Its click
        // reaches onClick, which runs loadTruckDetail again.
        refreshButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);//返回页面
        licencePlateLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);//保存

        vehicleTypeLayout.setOnClickListener(this);
        vehicleTypeText.setOnClickListener(this);//车辆类型
        vehicleTypeButton.setOnClickListener(this);

        mainCarStatusLayout.setOnClickListener(this);//车辆状态
        mainCarButton.setOnClickListener(this);
        trainCarStatusLayout.setOnClickListener(this);
        trainCarButton.setOnClickListener(this);

        axleNumberLayout.setOnClickListener(this);//轴数
        nationalStandardLayout.setOnClickListener(this);//排放标准
        tyreLayout.setOnClickListener(this);//轮胎轮毂
        oilLayout.setOnClickListener(this);//容积油箱
        // The two regulation links are shown only by the width and height watchers, when a value
        // falls outside isInRange. Tapping either one opens SettingVehicleParameterRegulationPage
        // through onClick.
        widthRegulationText.setOnClickListener(this);
        heightRegulationText.setOnClickListener(this);

        brandModelLayout.setOnClickListener(this);
        mainCarSelectLayout.setOnClickListener(this);
        trainCarSelectLayout.setOnClickListener(this);

        deleteButton.setOnClickListener(this);
    }

    /**
     * Casts the base page data to SettingVehicleAddPage.EditPageData. The hosting page must supply
     * that type, or the cast throws. onClick, loadTruckDetail and uploadTruck read the bundle id,
     * the from-tag and the page type through it.
     */
    public SettingVehicleAddPage.EditPageData getAddPageData() {
        return (SettingVehicleAddPage.EditPageData) super.getPageData();
    }


    //初始化选择器（城市、车辆类型、轴数等）
    private void initPickers() {
        // Each picker listener updates its label, recolours it to mark a chosen value and copies
        // the choice into editInfo. The listeners read editInfo when the user picks, not when they
        // are registered, so they always see whichever record loadTruckDetail installed.
        cityPicker.setListener(new CityPickerDialog.OnCitySelectedListener() {
            @Override
            public void onCitySelected(final String cityName) {
                cityPicker.dismiss();
                cityText.setText(cityName);
                cityText.setTextColor(context.getResources().getColor(R.color.fdnavi_search_text_color_blue));
                // The chosen city always goes into editInfo.city. The per-type copy goes to
                // mainCity when vechileType is 0 and to trainCity otherwise.
                if (editInfo.vechileType == 0) {
                    mainCity = cityName;
                } else {
                    trainCity = cityName;
                }
                editInfo.city = cityName;
            }
        });
        //总质量与核定载重
        typeWeightPicker.setListener(new VehicleTypeDialog.VehicleTypeSelectListener() {
            @Override
            public void onTypeSelected(String weight) {
                // The label text itself is stored as typeWeight. validateAndSave only requires it
                // to be non-empty, and onClick passes the same label back to the picker as its
                // preselection.
                typeWeightPicker.dismiss();
                vehicleTypeText.setText(weight);
                vehicleTypeText.setTextColor(context.getResources().getColor(R.color.fdnavi_setting_color_212121));
                editInfo.typeWeight = weight;
            }
        });
        axleNumberPicker.setOnAxleSelectedListener(new AxleNumberDialog.OnAxleSelectedListener() {
            @Override
            public void onAxleSelected(String axleName) {
                // The label must be set before the limit check below, because
                // isCurrentExceedingAxle parses axleNumberText and would otherwise still see the
                // previous axle name.
                axleNumberText.setText(axleName);
                axleNumberText.setTextColor(context.getResources().getColor(R.color.fdnavi_search_text_color_blue));
                // Main car versus trailer is decided by comparing vehicleStatus with the main-car
                // string. Any other status, including the trailer label, stores the choice in
                // trainAxleNumber.
                if(editInfo.vehicleStatus.equals(context.getResources().getString(R.string.fdnavi_fd_truck_main_car))){//主车
                    editInfo.axleNumber = axleName;
                }else{//挂车
                    editInfo.trainAxleNumber = axleName;
                }
                //判断当前总重是否超过该轴数的限重
                boolean isCurrentMiss = isCurrentExceedingAxle(currentTotalWeightInput.getText().toString());
                // isCurrentExceedingAxle has just refreshed axleCount and axleWeightLimit, and the
                // message uses them. Example: with "4轴" chosen, if WeightManager returned 31, a
                // current weight of "32" shows "4轴货车限重为31吨，请调整", while "31" compares equal and
                // hides the prompt.
                if (isCurrentMiss) {
                    currentWeightPromptLayout.setVisibility(View.VISIBLE);
                    currentWeightTipText.setText(axleCount + "轴货车限重为" + axleWeightLimit + "吨，请调整");
                    line8Image.setVisibility(View.GONE);
                    currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                }else {
                    currentWeightPromptLayout.setVisibility(View.GONE);
                    line8Image.setVisibility(View.VISIBLE);
                    currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_black));
                }
                // Refreshes the range hint for the newly chosen axle count.
                // updateCurrentWeightHint changes the hint only while the current-weight field is
                // empty.
                updateCurrentWeightHint(axleName);
            }
        });

        nationalStandardPicker.setListener(new NationalStandardDialog.NationalStandardSelectListener() {
            @Override
            public void onSelected(String nationalName) {
                // The emission standard is stored as the visible label text. No range or
                // cross-field rule applies to it anywhere in this class.
                nationalStandardText.setText(nationalName);
                nationalStandardText.setTextColor(context.getResources().getColor(R.color.fdnavi_search_text_color_blue));
                editInfo.nationalStandard = nationalName;
            }
        });
        tyrePicker.setListener(new TyreTypeDialog.TyreTypeSelectListener() {
            @Override
            public void onTyreSelected(String commonTyre) {
                // The grey tip is swapped for the value label before the label is filled, the same
                // swap setTyre makes when an edited truck is loaded.
                tyreTipText.setVisibility(View.GONE);
                tyreText.setVisibility(View.VISIBLE);

                tyreText.setText(commonTyre);
                tyreText.setTextColor(context.getResources().getColor(R.color.fdnavi_search_text_color_blue));
                editInfo.commonTyre = commonTyre;
            }
        });

        oilPicker.setListener(new OilTypeDialog.OilTypeSelectListener() {
            @Override
            public void onOilSelected(String commonOil) {
                // Same swap and store as the tyre picker, applied to the fuel-tank field.
                oilTipText.setVisibility(View.GONE);
                oilText.setVisibility(View.VISIBLE);
                oilText.setText(commonOil);
                oilText.setTextColor(context.getResources().getColor(R.color.fdnavi_search_text_color_blue));
                editInfo.commonOil = commonOil;
            }
        });
        //退出
        optionPicker = new ExitConfirmDialog(false);

    }

    /**
     * Attaches one TextWatcher per input. onTextChanged normalises decimals through
     * formatDecimalInput. afterTextChanged shows or hides the unit, validates the text with a red
     * prompt and a hidden underline on failure, and writes the text into the main-car or trailer
     * field of editInfo. The weight watchers also cross-check against the other stored weights,
     * and each editor-action listener moves on to the next field when the Next key is pressed.
     */
    private void bindInputListeners() {
        //车牌号
        licenceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the stored copy is upper-cased; this watcher does not change the text
                // inside the field. The copy also goes to mainLicence or trainLicence by
                // vechileType.
                String str = s.toString();
                str = str.toUpperCase();
                if (editInfo.vechileType == 0) {
                    mainLicence = str;
                } else {
                    trainLicence = str;
                }
                editInfo.licence = str;
            }
        });
        //车长
        lengthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // afterTextChanged reads the field again with getText() instead of using the Editable
            // it receives, so it validates the text as formatDecimalInput left it.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //保留小数点后2位
                formatDecimalInput(s, lengthInput);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = lengthInput.getText().toString();
                if (str.length() > 0) {
                    unitMeter1Text.setVisibility(View.VISIBLE);
                } else {
                    unitMeter1Text.setVisibility(View.GONE);
                }
                //车长为零时提示输入车长
                int postion = parseRange(str, 0, 25);
                // parseRange with bounds 0 and 25: "0" or "-2" gives 0 and asks for a length, and
                // "26" gives 1 and shows the out-of-range prompt. "18", an empty field or
                // non-numeric text all give 2 and fall through to WeightManager's length check.
                if (postion == 0) {
                    lengthPromptLayout.setVisibility(View.VISIBLE);
                    lengthTipText.setText(String.format(context.getResources().getString(R.string.fdnavi_fd_vehicle_prompt_0), context.getResources().getString(R.string.fdnavi_fd_vehicle_set_length)));
                    line1Image.setVisibility(View.GONE);
                    lengthInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                } else if (postion == 1) {
                    lengthPromptLayout.setVisibility(View.VISIBLE);
                    lengthTipText.setText(context.getResources().getString(R.string.fdnavi_fd_vehicle_length_prompt));
                    line1Image.setVisibility(View.GONE);
                    lengthInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                } else {
                    // A value inside 0–25 can still exceed the length limit that WeightManager
                    // holds. That case shows a message built from getLengthText(), in the same red
                    // style.
                    if (WeightManager.getInstance().isOverLength(str)) {//超过车长
                        lengthPromptLayout.setVisibility(View.VISIBLE);
                        lengthTipText.setText("车长大于" + WeightManager.getInstance().getLengthText() + "米，可能无法上高速行驶，请调整");
                        line1Image.setVisibility(View.GONE);
                        lengthInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                    } else {//正常车辆长度
                        lengthPromptLayout.setVisibility(View.GONE);
                        line1Image.setVisibility(View.VISIBLE);
                        lengthInput.setTextColor(context.getResources().getColor(R.color.fdnavi_black));
                    }
                }
                // The text is stored even when it failed the checks above, so editInfo always
                // mirrors the field. validateAndSave repeats the range checks before anything is
                // uploaded.
                if (editInfo.vehicleStatus.equals(context.getResources().getString(R.string.fdnavi_fd_truck_main_car))) {//主车
                    editInfo.length = str;
                } else {//挂车
                    editInfo.trainLength = str;
                }
            }
        });
        // On the Next action, focus jumps to the width field only when that field already holds
        // text. Returning false leaves the action unconsumed, so the input method's default
        // handling still runs.
        lengthInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if(widthInput.length() != 0){
                        focusAndShowKeyboard(widthInput);
                    }
                }
                return false;
            }
        });

        //车宽
        widthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //保留小数点后2位
                formatDecimalInput(s, widthInput);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = widthInput.getText().toString();
                //单位“米”
                if (str.length() > 0) {
                    unitMeter2Text.setVisibility(View.VISIBLE);
                } else {
                    unitMeter2Text.setVisibility(View.GONE);
                }
                // isInRange accepts (0, 5]: "5" passes, while "5.01" and "0" fail and show the
                // prompt together with the regulation link. Empty or non-numeric text counts as in
                // range and goes on to the WeightManager check.
                boolean isWidthNormal = isInRange(str, 0, WIDTH_LIMIT);
                if (!isWidthNormal) {
                    widthPromptLayout.setVisibility(View.VISIBLE);
                    widthRegulationText.setVisibility(View.VISIBLE);
                    widthTipText.setText(context.getResources().getString(R.string.fdnavi_fd_vehicle_height_prompt));
                    line2Image.setVisibility(View.GONE);
                    widthInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                } else {
                    // Inside the allowed range, WeightManager's width limit decides. Its prompt
                    // hides the regulation link and states the limit from getWidthText() in the
                    // message instead.
                    boolean isWidth = WeightManager.getInstance().isOverWidth(str);
                    if (isWidth) {//车宽报警
                        widthPromptLayout.setVisibility(View.VISIBLE);
                        widthRegulationText.setVisibility(View.GONE);
                        widthTipText.setText("车宽大于" + WeightManager.getInstance().getWidthText() + "米，可能无法上高速行驶，请调整");
                        line2Image.setVisibility(View.GONE);
                        widthInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                    } else {
                        widthPromptLayout.setVisibility(View.GONE);
                        line2Image.setVisibility(View.VISIBLE);
                        widthInput.setTextColor(context.getResources().getColor(R.color.fdnavi_black));
                    }
                }
                if (editInfo.vehicleStatus.equals(context.getResources().getString(R.string.fdnavi_fd_truck_main_car))) {//主车
                    editInfo.width = str;
                } else {//挂车
                    editInfo.trainWidth = str;
                }
            }
        });
        // Same Next-key rule as the length field: focus moves to height only when height already
        // has text.
        widthInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if(heightInput.length() != 0){
                        focusAndShowKeyboard(heightInput);
                    }
                }
                return false;
            }
        });
        //车高
        heightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //保留小数点后2位
                formatDecimalInput(s, heightInput);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = heightInput.getText().toString();
                //单位“米”
                if (str.length() > 0) {
                    unitMeter3Text.setVisibility(View.VISIBLE);
                } else {
                    unitMeter3Text.setVisibility(View.GONE);
                }
                // Same scheme as the width watcher with a bound of 10 metres: "10" passes, while
                // "10.5" shows the prompt and the regulation link.
                boolean isHeightNormal = isInRange(str, 0, HEIGHT_LIMIT);
                if (!isHeightNormal) {
                    heightPromptLayout.setVisibility(View.VISIBLE);
                    heightRegulationText.setVisibility(View.VISIBLE);
                    heightTipText.setText(context.getResources().getString(R.string.fdnavi_fd_vehicle_height_prompt));
                    line3Image.setVisibility(View.GONE);
                    heightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                } else {
                    boolean isHeight = WeightManager.getInstance().isOverHeight(str);
                    if (isHeight) {//车高大于限高
                        heightPromptLayout.setVisibility(View.VISIBLE);
                        heightRegulationText.setVisibility(View.GONE);
                        heightTipText.setText("车高大于" + WeightManager.getInstance().getHeightText() + "米，可能无法上高速行驶，请调整");
                        line3Image.setVisibility(View.GONE);
                        heightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                    } else {
                        heightPromptLayout.setVisibility(View.GONE);
                        line3Image.setVisibility(View.VISIBLE);
                        heightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_black));
                    }
                }
                if (editInfo.vehicleStatus.equals(context.getResources().getString(R.string.fdnavi_fd_truck_main_car))) {//主车
                    editInfo.height = str;
                } else {//挂车
                    editInfo.trainHeight = str;
                }
            }
        });
        // Next moves to the empty-weight field, again only when that field already has text.
        heightInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if(emptyWeightInput.length() != 0){
                        focusAndShowKeyboard(emptyWeightInput);
                    }
                }
                return false;
            }
        });

        //整备质量
        emptyWeightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //保留小数点后2位
                formatDecimalInput(s, emptyWeightInput);
            }

            @Override
            public void afterTextChanged(Editable s) {
                //判定当前处于整备质量激活状态
                if (emptyWeightInput.hasFocus()) {
                    // The focus flag is captured before anything else, so the auto-sum further
                    // down knows whether the user is typing in this field.
                    emptyInputFocused = true;
                } else {
                    emptyInputFocused = false;
                }

                String str = emptyWeightInput.getText().toString();
                //单位“吨”
                if (str.length() > 0) {
                    unitTon5Text.setVisibility(View.VISIBLE);
                } else {
                    unitTon5Text.setVisibility(View.GONE);
                }
                // Weights use parseRange with bounds 0 and 99: "0" asks for a value, "100" shows
                // the over-limit prompt, and valid or non-numeric text hides the prompt.
                int postion = parseRange(str, 0, 99);
                if (postion == 0) {
                    emptyWeightPromptLayout.setVisibility(View.VISIBLE);
                    emptyWeightTipText.setText(String.format(context.getResources().getString(R.string.fdnavi_fd_vehicle_prompt_0), context.getResources().getString(R.string.fdnavi_fd_vehicle_empty_weight)));
                    line5Image.setVisibility(View.GONE);
                    emptyWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                } else if (postion == 1) {
                    emptyWeightPromptLayout.setVisibility(View.VISIBLE);
                    emptyWeightTipText.setText(String.format(context.getResources().getString(R.string.fdnavi_fd_vehicle_weight_prompt), context.getResources().getString(R.string.fdnavi_fd_vehicle_empty_weight)));
                    line5Image.setVisibility(View.GONE);
                    emptyWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                } else {
                    emptyWeightPromptLayout.setVisibility(View.GONE);
                    line5Image.setVisibility(View.VISIBLE);
                    emptyWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_black));
                    // This assignment happens only on the valid branch. The block after the
                    // if-chain stores the same text again without any condition.
                    if (editInfo.vehicleStatus.equals(context.getResources().getString(R.string.fdnavi_fd_truck_main_car))) {//主车
                        editInfo.emptyWeight = str;
                    } else {//挂车
                        editInfo.trainEmptyWeight = str;
                    }
                    //整备质量与载重都有效时自动计算总重
                    if (emptyInputFocused && !emptyWeightInput.getText().toString().equals("")
                            && !loadWeightInput.getText().toString().equals("")) {
                        // Both fields must be in range before summing, and the sum is done with
                        // Integer.valueOf: 10 and 20 give "30". Setting totalWeightInput fires the
                        // total watcher, which stores the total and re-runs the empty, load,
                        // current and axle cross-checks.
                        if (parseRange(emptyWeightInput.getText().toString(), 0, 99) == 2) {
                            if (parseRange(loadWeightInput.getText().toString(), 0, 99) == 2) {
                                int emptyWeight = Integer.valueOf(emptyWeightInput.getText().toString());
                                int loadWeight = Integer.valueOf(loadWeightInput.getText().toString());
                                totalWeightInput.setText("" + (emptyWeight + loadWeight));
                            }
                        }
                    }
                }
                if (editInfo.vehicleStatus.equals(context.getResources().getString(R.string.fdnavi_fd_truck_main_car))) {//主车
                    editInfo.emptyWeight = str;
                    // Cross-checks run only for a valid value. checkEmptyWeight flags an empty
                    // weight at or above the stored total. When the stored current weight is
                    // valid, checkCurrentBelowEmpty flags a current weight below the new empty
                    // weight. A null current weight also yields 2 through the exception caught in
                    // parseRange, and checkCurrentBelowEmpty's null test then skips it.
                    if (postion == 2) {
                        checkEmptyWeight(editInfo.weight, str);
                    }
                    if (parseRange(editInfo.currentWeight, 0, 99) == 2) {
                        checkCurrentBelowEmpty(str, editInfo.currentWeight);
                    }
                } else {//挂车
                    editInfo.trainEmptyWeight = str;
                    if (postion == 2) {
                        checkEmptyWeight(editInfo.trainWeight, str);
                    }
                    if (parseRange(editInfo.trainCurrentWeight, 0, 99) == 2) {
                        checkCurrentBelowEmpty(str, editInfo.trainCurrentWeight);
                    }
                }
                // The current-weight colour and underline are set last from the two prompt
                // layouts, because the checks above may have shown or hidden
                // currentWeightPromptLayout. A visible prompt means red text and no underline;
                // otherwise black text with the underline.
                if (currentWeightPromptLayout.getVisibility() != View.VISIBLE
                        && currentWeightPromptLayout2.getVisibility() != View.VISIBLE) {
                    line8Image.setVisibility(View.VISIBLE);
                    currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_black));
                } else {
                    line8Image.setVisibility(View.GONE);
                    currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                }
            }
        });
        // Next moves to the load field only when it already has text.
        emptyWeightInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if(loadWeightInput.length() != 0){
                        focusAndShowKeyboard(loadWeightInput);
                    }
                }
                return false;
            }
        });

        //载重
        loadWeightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //保留小数点后2位
                formatDecimalInput(s, loadWeightInput);
            }

            @Override
            public void afterTextChanged(Editable s) {
                //判定当前处于载重激活状态
                if (loadWeightInput.hasFocus()) {
                    // Mirrors the empty-weight watcher: the same focus capture, range check and
                    // auto-sum, with the load value checked against the total by checkLoadWeight.
                    loadInputFocused = true;
                } else {
                    loadInputFocused = false;
                }

                String str = loadWeightInput.getText().toString();
                //单位“吨”
                if (str.length() > 0) {
                    unitTon6Text.setVisibility(View.VISIBLE);
                } else {
                    unitTon6Text.setVisibility(View.GONE);
                }
                int postion = parseRange(str, 0, 99);
                if (postion == 0) {
                    loadWeightPromptLayout.setVisibility(View.VISIBLE);
                    loadWeightTipText.setText(String.format(context.getResources().getString(R.string.fdnavi_fd_vehicle_prompt_0), context.getResources().getString(R.string.fdnavi_fd_vehicle_load_weight)));
                    line6Image.setVisibility(View.GONE);
                    loadWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                } else if (postion == 1) {
                    loadWeightPromptLayout.setVisibility(View.VISIBLE);
                    loadWeightTipText.setText(String.format(context.getResources().getString(R.string.fdnavi_fd_vehicle_weight_prompt), context.getResources().getString(R.string.fdnavi_fd_vehicle_load_weight)));
                    line6Image.setVisibility(View.GONE);
                    loadWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                } else {
                    loadWeightPromptLayout.setVisibility(View.GONE);
                    line6Image.setVisibility(View.VISIBLE);
                    loadWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_black));
                    if (editInfo.vehicleStatus.equals(context.getResources().getString(R.string.fdnavi_fd_truck_main_car))) {//主车
                        editInfo.loadWeight = str;
                    } else {//挂车
                        editInfo.trainLoadWeight = str;
                    }
                    //整备质量与载重都有效时自动计算总重
                    if (loadInputFocused && !emptyWeightInput.getText().toString().equals("")
                            && !loadWeightInput.getText().toString().equals("")) {
                        if (parseRange(emptyWeightInput.getText().toString(), 0, 99) == 2) {
                            if (parseRange(loadWeightInput.getText().toString(), 0, 99) == 2) {
                                // Example: empty "12" and load "18" set the total to "30", and the
                                // total watcher then validates 30 and re-checks the other weights
                                // against it.
                                int emptyWeight = Integer.valueOf(emptyWeightInput.getText().toString());
                                int loadWeight = Integer.valueOf(loadWeightInput.getText().toString());
                                totalWeightInput.setText("" + (emptyWeight + loadWeight));
                            }
                        }
                    }
                }
                if (editInfo.vehicleStatus.equals(context.getResources().getString(R.string.fdnavi_fd_truck_main_car))) {//主车
                    editInfo.loadWeight = str;
                    // Unlike the empty-weight watcher, no current-weight check runs here. The
                    // current weight is only compared with the empty weight, the total and the
                    // axle limit, never with the load.
                    if (postion == 2) {
                        checkLoadWeight(editInfo.weight, str);
                    }
                } else {//挂车
                    editInfo.trainLoadWeight = str;
                    if (postion == 2) {
                        checkLoadWeight(editInfo.trainWeight, str);
                    }
                }
                // Same final step as the empty-weight watcher: the current-weight field's colour
                // and underline follow the visibility of its two prompt layouts.
                if (currentWeightPromptLayout.getVisibility() != View.VISIBLE
                        && currentWeightPromptLayout2.getVisibility() != View.VISIBLE) {
                    line8Image.setVisibility(View.VISIBLE);
                    currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_black));
                } else {
                    line8Image.setVisibility(View.GONE);
                    currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                }
            }
        });
        // Next moves to the total field only when it already has text.
        loadWeightInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if(totalWeightInput.length() != 0){
                        focusAndShowKeyboard(totalWeightInput);
                    }
                }
                return false;
            }
        });

        //总重
        totalWeightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //保留小数点后2位
                formatDecimalInput(s, totalWeightInput);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = totalWeightInput.getText().toString();
                //单位“吨”
                if (str.length() > 0) {
                    unitTon4Text.setVisibility(View.VISIBLE);
                } else {
                    unitTon4Text.setVisibility(View.GONE);
                }
                // Same 0–99 range rules as the other weights. The total is stored whatever the
                // result, so the cross-checks below always compare against what the field shows.
                int postion = parseRange(str, 0, 99);
                if (postion == 0) {
                    totalWeightPromptLayout.setVisibility(View.VISIBLE);
                    totalWeightTipText.setText(String.format(context.getResources().getString(R.string.fdnavi_fd_vehicle_prompt_0), context.getResources().getString(R.string.fdnavi_fd_vehicle_total_weight)));
                    line4Image.setVisibility(View.GONE);
                    totalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                } else if (postion == 1) {
                    totalWeightPromptLayout.setVisibility(View.VISIBLE);
                    totalWeightTipText.setText(String.format(context.getResources().getString(R.string.fdnavi_fd_vehicle_weight_prompt), context.getResources().getString(R.string.fdnavi_fd_vehicle_total_weight)));
                    line4Image.setVisibility(View.GONE);
                    totalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                } else {
                    totalWeightPromptLayout.setVisibility(View.GONE);
                    line4Image.setVisibility(View.VISIBLE);
                    totalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_black));
                }
                if (editInfo.vehicleStatus.equals(context.getResources().getString(R.string.fdnavi_fd_truck_main_car))) {//主车
                    editInfo.weight = str;
                    // Each cross-check runs only when the other stored value is itself in range,
                    // so editing the total can raise or clear prompts on the empty, load, current
                    // and axle fields. Example: a total of "30" with a stored empty weight of "30"
                    // shows the empty-weight prompt, and changing the total to "40" hides it.
                    if (parseRange(editInfo.emptyWeight, 0, 99) == 2) {
                        checkEmptyWeight(str, editInfo.emptyWeight);
                    }
                    if (parseRange(editInfo.loadWeight, 0, 99) == 2) {
                        checkLoadWeight(str, editInfo.loadWeight);
                    }
                    if (parseRange(editInfo.currentWeight, 0, 99) == 2) {
                        checkCurrentWeight(str, editInfo.currentWeight);
                    }
                    if (parseRange(editInfo.axleWeight, 0, 99) == 2) {
                        checkAxleWeight(str, editInfo.axleWeight);
                    }
                } else {//挂车
                    editInfo.trainWeight = str;
                    if (parseRange(editInfo.trainEmptyWeight, 0, 99) == 2) {
                        checkEmptyWeight(str, editInfo.trainEmptyWeight);
                    }
                    if (parseRange(editInfo.trainLoadWeight, 0, 99) == 2) {
                        checkLoadWeight(str, editInfo.trainLoadWeight);
                    }
                    if (parseRange(editInfo.trainCurrentWeight, 0, 99) == 2) {
                        checkCurrentWeight(str, editInfo.trainCurrentWeight);
                    }
                    if (parseRange(editInfo.trainAxleWeight, 0, 99) == 2) {
                        checkAxleWeight(str, editInfo.trainAxleWeight);
                    }
                }
                if (currentWeightPromptLayout.getVisibility() != View.VISIBLE
                        && currentWeightPromptLayout2.getVisibility() != View.VISIBLE) {
                    line8Image.setVisibility(View.VISIBLE);
                    currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_black));
                } else {
                    line8Image.setVisibility(View.GONE);
                    currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                }
            }
        });
        totalWeightInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if(currentTotalWeightInput.length() != 0){
                        focusAndShowKeyboard(currentTotalWeightInput);
                    }
                }
                return false;
            }
        });

        //当前总重
        currentTotalWeightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //保留小数点后2位
                formatDecimalInput(s, currentTotalWeightInput);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = currentTotalWeightInput.getText().toString();
                //单位“吨”
                if (str.length() > 0) {
                    unitTon8Text.setVisibility(View.VISIBLE);
                } else {
                    unitTon8Text.setVisibility(View.GONE);
                }
                // The current weight accepts decimals and uses the same 0–99 bounds. The first two
                // branches replace whatever message the prompt held before.
                int postion = parseRange(str, 0, 99);
                if (postion == 0) {
                    currentWeightPromptLayout.setVisibility(View.VISIBLE);
                    currentWeightTipText.setText(String.format(context.getResources().getString(R.string.fdnavi_fd_vehicle_prompt_0), context.getResources().getString(R.string.fdnavi_fd_vehicle_current_total_weight)));
                    line8Image.setVisibility(View.GONE);
                    currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                } else if (postion == 1) {
                    currentWeightPromptLayout.setVisibility(View.VISIBLE);
                    currentWeightTipText.setText(String.format(context.getResources().getString(R.string.fdnavi_fd_vehicle_weight_prompt), context.getResources().getString(R.string.fdnavi_fd_vehicle_current_total_weight)));
                    line8Image.setVisibility(View.GONE);
                    currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                } else {
                    currentWeightPromptLayout.setVisibility(View.GONE);
                    line8Image.setVisibility(View.VISIBLE);
                    currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_black));
                }
                if (editInfo.vehicleStatus.equals(context.getResources().getString(R.string.fdnavi_fd_truck_main_car))) {//主车
                    editInfo.currentWeight = str;
                    // For a valid value all three conditions are computed, and
                    // showCurrentWeightPrompt shows at most one of them, by priority. Example:
                    // empty "15", total "30", current "12" and no axle chosen give only
                    // belowEmpty, so the below-empty message appears.
                    if (postion == 2) {
                        boolean belowEmpty = isCurrentBelowEmpty(editInfo.emptyWeight, str);
                        boolean overTotal = isCurrentOverTotal(editInfo.weight, str);
                        boolean overAxleLimit = isCurrentExceedingAxle(str);
                        showCurrentWeightPrompt(belowEmpty, overTotal, overAxleLimit);
                    }
                } else {//挂车
                    editInfo.trainCurrentWeight = str;
                    if (postion == 2) {
                        boolean belowEmpty = isCurrentBelowEmpty(editInfo.trainEmptyWeight, str);
                        boolean overTotal = isCurrentOverTotal(editInfo.trainWeight, str);
                        boolean overAxleLimit = isCurrentExceedingAxle(str);
                        showCurrentWeightPrompt(belowEmpty, overTotal, overAxleLimit);
                    }
                }
                // Runs after every edit, so clearing the field restores the range hint for the
                // chosen axle count.
                updateCurrentWeightHint(axleNumberText.getText().toString());
            }
        });
        // Next moves to the axle-weight field only when it already has text.
        currentTotalWeightInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if(axleWeightInput.length() != 0){
                        focusAndShowKeyboard(axleWeightInput);
                    }
                }
                return false;
            }
        });

        //轴重
        axleWeightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //保留小数点后2位
                formatDecimalInput(s, axleWeightInput);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = axleWeightInput.getText().toString();
                //单位“吨”
                if (str.length() > 0) {
                    unitTon7Text.setVisibility(View.VISIBLE);
                } else {
                    unitTon7Text.setVisibility(View.GONE);
                }
                // Axle weight uses the same 0–99 bounds. A valid value is then compared with the
                // stored total by checkAxleWeight, which flags an axle weight at or above the
                // total, for example "30" against a total of "30".
                int postion = parseRange(str, 0, 99);
                if (postion == 0) {
                    axleWeightPromptLayout.setVisibility(View.VISIBLE);
                    axleWeightTipText.setText(String.format(context.getResources().getString(R.string.fdnavi_fd_vehicle_prompt_0), context.getResources().getString(R.string.fdnavi_fd_truck_axle_load)));
                    line7Image.setVisibility(View.GONE);
                    axleWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                } else if (postion == 1) {
                    axleWeightPromptLayout.setVisibility(View.VISIBLE);
                    axleWeightTipText.setText(String.format(context.getResources().getString(R.string.fdnavi_fd_vehicle_weight_prompt), context.getResources().getString(R.string.fdnavi_fd_truck_axle_load)));
                    line7Image.setVisibility(View.GONE);
                    axleWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                } else {
                    axleWeightPromptLayout.setVisibility(View.GONE);
                    line7Image.setVisibility(View.VISIBLE);
                    axleWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_black));
                }
                if (editInfo.vehicleStatus.equals(context.getResources().getString(R.string.fdnavi_fd_truck_main_car))) {//主车
                    editInfo.axleWeight = str;
                    if (postion == 2) {
                        checkAxleWeight(editInfo.weight, str);
                    }
                } else {//挂车
                    editInfo.trainAxleWeight = str;
                    if (postion == 2) {
                        checkAxleWeight(editInfo.trainWeight, str);
                    }
                }
            }
        });

    }

    //当前总重提示：超轴数限重优先，其次超总重，最后低于整备质量
    private void showCurrentWeightPrompt(boolean belowEmpty, boolean overTotal, boolean overAxleLimit) {
        // There is one tip view, so the branches exclude each other. axleCount and axleWeightLimit
        // come from the isCurrentExceedingAxle call made just before. When no condition holds, the
        // prompt is hidden and the black text and underline return.
        if (overAxleLimit) {
            currentWeightPromptLayout.setVisibility(View.VISIBLE);
            currentWeightTipText.setText(axleCount + "轴货车限重为" + axleWeightLimit + "吨，请调整");
            line8Image.setVisibility(View.GONE);
            currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
        } else if (overTotal) {
            currentWeightPromptLayout.setVisibility(View.VISIBLE);
            currentWeightTipText.setText(String.format(context.getResources().getString(R.string.fdnavi_fd_vehicle_alex_weight_prompt),
                    context.getResources().getString(R.string.fdnavi_fd_vehicle_current_total_weight)));
            line8Image.setVisibility(View.GONE);
            currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
        } else if (belowEmpty) {
            currentWeightPromptLayout.setVisibility(View.VISIBLE);
            currentWeightTipText.setText(context.getResources().getString(R.string.fdnavi_fd_vehicle_current_exceed_empty));
            line8Image.setVisibility(View.GONE);
            currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
        } else {
            currentWeightPromptLayout.setVisibility(View.GONE);
            line8Image.setVisibility(View.VISIBLE);
            currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_black));
        }
    }

    //限制小数点后最多2位，补全开头的小数点并去掉多余的前导0
    private void formatDecimalInput(CharSequence s, EditText editText) {
        // The first step cuts anything past two decimals: "3.456" becomes "3.45" with the caret at
        // the end. Each setText here re-enters the TextWatchers, and the nested call sees text
        // that is already corrected, so the recursion ends after one extra round.
        if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
            editText.setText(s);
            editText.setSelection(s.length());
        }
        // The second step turns a lone "." into "0." and places the caret after the dot.
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }
        // The third step drops a leading zero unless a dot follows: "05" becomes "5" and "0.5" is
        // kept. "007" becomes "07" here and then "7" in the nested call that setText triggers. The
        // caret is placed at index 1.
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1
                && !s.toString().substring(1, 2).equals(".")) {
            editText.setText(s.subSequence(1, editText.length()));
            editText.setSelection(1);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back with unsaved edits opens the exit dialog first. Without edits, a page opened from
        // CheckTruckInformationTask calls setSkip(true), goes back and finishes the
        // CheckTruckInformationTask2 task; from any other origin it simply goes back.
        if (id == R.id.btn_back) {
            if (!isUnchanged()) {
                initExitDialog();
                exitDialog.show();
            } else if ("CheckTruckInformationTask".equals(getAddPageData().getFromTag())) {
                getPage().setSkip(true);
                PageManager.back();
                ViewerRegistry.getInstance().getTask(CheckTruckInformationTask2.class).finish();
            } else {
                PageManager.back();
            }
        } else if (id == R.id.btn_vehicle_delete) {
            // A loaded truck whose allow-delete flag is 0 gets an explanatory dialog and nothing
            // else. Otherwise the confirmation dialog is built on first use and reused afterwards.
            if (truckBean != null && truckBean.getAllowDelete() == 0) {
                showCannotDeleteDialog();
                return;
            }
            if (deleteDialog == null) {
                initDeleteDialog();
            }
            deleteDialog.show();
        } else if (id == R.id.btn_licence_plate) {
            // The picker is pre-set from the label text, so reopening it starts on the city
            // already shown.
            cityPicker.setSelected(cityText.getText().toString());
            cityPicker.show2();
        } else if (id == R.id.lay_veh_set_brand_model) {
            // Brand and model are chosen on a separate page opened for a result with request code
            // 3.
            PageManager.goForResult(new SettingVehicleBrandModelsPage(), 3);
        } else if (id == R.id.lay_select_veh_type || id == R.id.txt_select_veh_type
                || id == R.id.btn_select_veh_type) {
            typeWeightPicker.setSelectedType(vehicleTypeText.getText().toString());
            typeWeightPicker.show2();
        } else if (id == R.id.lay_status_main_car || id == R.id.btn_main_car) {
            // The status buttons go through setVehicleStatus, which selects the button and the row
            // together, so updateRequiredIcons always picks the required drawable here. The inputs
            // are then refilled with the values stored for that status.
            setVehicleStatus(0);
            updateRequiredIcons();
            fillMainCarInputs();
        } else if (id == R.id.lay_status_train_car || id == R.id.btn_train_car) {
            setVehicleStatus(1);
            updateRequiredIcons();
            fillTrainCarInputs();
        } else if (id == R.id.lay_select_main_car) {
            // The select rows change only the row selection and vehicleStatus, not the status
            // buttons. When a row disagrees with the selected button, the icons switch to the
            // second drawable.
            selectMainCar();
        } else if (id == R.id.lay_select_train_car) {
            selectTrainCar();
        } else if (id == R.id.btn_veh_axle_number) {
            // Each remaining picker is pre-set from its label before showing. The label holds
            // either the saved value or the default text.
            axleNumberPicker.setAxle(axleNumberText.getText().toString());
            axleNumberPicker.show2();
        } else if (id == R.id.btn_vehicle_national) {
            nationalStandardPicker.setSelected(nationalStandardText.getText().toString());
            nationalStandardPicker.show2();
        } else if (id == R.id.btn_vehicle_tyre) {
            tyrePicker.setSelectedTyre(tyreText.getText().toString());
            tyrePicker.show2();
        } else if (id == R.id.btn_vehicle_oil) {
            oilPicker.setSelectedOil(oilText.getText().toString());
            oilPicker.show2();
        } else if (id == R.id.width_vehicle_detailed_regulations
                || id == R.id.height_vehicle_detailed_regulations) {
            PageManager.go(new SettingVehicleParameterRegulationPage());
        } else if (id == R.id.btn_truck_save) {
            // When ClickThrottle.isRepeatClick() reports true, the tap is ignored, so a quick
            // second tap does not run validateAndSave and uploadTruck again.
            if (ClickThrottle.isRepeatClick()) {
                return;
            }
            validateAndSave();
        } else if (id == R.id.btn_refresh) {
            loadTruckDetail();
        }
    }

    //该车辆不允许删除时的提示
    private void showCannotDeleteDialog() {
        // Builds a new centred dialog on every call, with a single OK button that only dismisses
        // it. No request is sent.
        final CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
        dialog.setTitle(ResourceUtils.getStringSafe(R.string.fdnavi_kindly_reminder));
        dialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_kxz_delete));
        dialog.setSingleButtonText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_ok));
        dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
        dialog.setSingleButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Creates the confirmation dialog and fills its title, text and buttons. The confirm listener
     * performs the deletion behind a loading dialog whose cancel action aborts the request through
     * truckRequest.cancelCall().
     */
    private void initDeleteDialog() {
        deleteDialog = new CustomDialog(GlobalUtil.getMainActivity());
        deleteDialog.setMessage(context.getResources().getString(R.string.fdnavi_fd_vehicle_current_delete));
        deleteDialog.setFirstButtonText(context.getResources().getString(R.string.fdnavi_fd_setting_recover_cancel));
        deleteDialog.setTitle("");
        deleteDialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setSecondButtonText(context.getResources().getString(R.string.fdnavi_fd_common_ok));
        deleteDialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                final int loadingId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
                    @Override
                    public void onCancel() {
                        truckRequest.cancelCall();
                    }
                }, R.string.fdnavi_fd_common_deletedata);
                // On success the truck leaves TruckListCache, and if it matches TruckManager's
                // current truck the cache is told the current truck was deleted; then come the
                // toast, the loading dialog's dismissal and the return to the previous page. On
                // failure only the loading dialog closes and an offline toast appears; the page
                // stays open.
                truckRequest.deleteTruck(truckId, new ResultCallback() {
                    @Override
                    public void onComplete(Object o) {
                        onDeleteSuccess((KXZBaseBean) o);
                    }

                    @Override
                    public void onFail(Object o) {
                        onDeleteFail((KXZBaseBean) o);
                    }

                    public void onDeleteSuccess(KXZBaseBean bean) {
                        // The cache entry is removed before the current-truck comparison, and
                        // TruckManager.isSameTruck decides whether the deleted truck was the
                        // active one.
                        TruckListCache.getInstance().removeTruck(truckBean);
                        if (TruckManager.isSameTruck(truckBean, TruckManager.getInstance().getCurrentTruck())) {
                            TruckListCache.getInstance().setCurrentDeleted(true);
                        }
                        ToastHelper.show(R.string.fdnavi_fd_kxz_delete_success);
                        LoadingDialogs.dismissById(loadingId);
                        PageManager.back();
                    }

                    public void onDeleteFail(KXZBaseBean bean) {
                        LoadingDialogs.dismissById(loadingId);
                        ToastHelper.show(R.string.fdnavi_fd_data_offline);
                    }
                });
            }
        });
    }

    /**
     * Marks the trailer row and sets vehicleStatus from the trailer label, so later watcher writes
     * go to the train fields. It then refreshes the icons and refills the inputs. vehicleStatus
     * must change before the refill, because each setText fires a watcher that stores into
     * whichever fields vehicleStatus selects.
     */
    private void selectTrainCar() {
        mainCarSelectLayout.setSelected(false);
        trainCarSelectLayout.setSelected(true);
        editInfo.vehicleStatus = trainCarText.getText().toString();
        updateRequiredIcons();
        fillTrainCarInputs();
    }

    /**
     * Main-car counterpart of selectTrainCar, with the same ordering requirement. validateAndSave
     * also calls it to resync the inputs before checking the main-car fields.
     */
    private void selectMainCar() {
        mainCarSelectLayout.setSelected(true);
        trainCarSelectLayout.setSelected(false);
        editInfo.vehicleStatus = mainCarText.getText().toString();
        updateRequiredIcons();
        fillMainCarInputs();
    }

    //挂车参数填入输入框，非正数清空
    private void fillTrainCarInputs() {
        // A stored value that is negative or exactly "0" is cleared to "" both in editInfo and in
        // the field, so the user sees an empty box rather than a zero. Example: trainLength "-1"
        // becomes "", while "0.0" is neither negative nor equal to "0" and is kept.
        if (editInfo.trainLength != null && editInfo.trainLength.length() > 0
                && (Double.valueOf(editInfo.trainLength) < 0.0 || editInfo.trainLength.equals("0"))) {
            editInfo.trainLength = "";
        }
        lengthInput.setText(editInfo.trainLength);
        if (editInfo.trainWidth != null && editInfo.trainWidth.length() > 0
                && (Double.valueOf(editInfo.trainWidth) < 0.0 || editInfo.trainWidth.equals("0"))) {
            editInfo.trainWidth = "";
        }
        widthInput.setText(editInfo.trainWidth);
        if (editInfo.trainHeight != null && editInfo.trainHeight.length() > 0
                && (Double.valueOf(editInfo.trainHeight) < 0.0 || editInfo.trainHeight.equals("0"))) {
            editInfo.trainHeight = "";
        }
        heightInput.setText(editInfo.trainHeight);
        // Weights are parsed here with Integer.valueOf and dimensions with Double.valueOf, so the
        // stored weight strings must be whole numbers for this method to complete.
        if (editInfo.trainEmptyWeight != null && editInfo.trainEmptyWeight.length() > 0
                && (Integer.valueOf(editInfo.trainEmptyWeight).intValue() < 0 || editInfo.trainEmptyWeight.equals("0"))) {
            editInfo.trainEmptyWeight = "";
        }
        emptyWeightInput.setText(editInfo.trainEmptyWeight);
        if (editInfo.trainLoadWeight != null && editInfo.trainLoadWeight.length() > 0
                && (Integer.valueOf(editInfo.trainLoadWeight).intValue() < 0 || editInfo.trainLoadWeight.equals("0"))) {
            editInfo.trainLoadWeight = "";
        }
        loadWeightInput.setText(editInfo.trainLoadWeight);
        if (editInfo.trainWeight != null && editInfo.trainWeight.length() > 0
                && (Integer.valueOf(editInfo.trainWeight).intValue() < 0 || editInfo.trainWeight.equals("0"))) {
            editInfo.trainWeight = "";
        }
        totalWeightInput.setText(editInfo.trainWeight);
        if (editInfo.trainCurrentWeight != null && editInfo.trainCurrentWeight.length() > 0
                && (Double.valueOf(editInfo.trainCurrentWeight) < 0.0 || editInfo.trainCurrentWeight.equals("0"))) {
            editInfo.trainCurrentWeight = "";
        }
        currentTotalWeightInput.setText(editInfo.trainCurrentWeight);
        // A missing axle number brings back the grey default label, which isCurrentExceedingAxle
        // treats as no axle chosen.
        if (editInfo.trainAxleNumber == null) {
            axleNumberText.setText(context.getResources().getString(R.string.fdnavi_fd_vehicle_limit));
            axleNumberText.setTextColor(context.getResources().getColor(R.color.fdnavi_color_7e7f86));
        } else {
            axleNumberText.setText(editInfo.trainAxleNumber);
            axleNumberText.setTextColor(context.getResources().getColor(R.color.fdnavi_search_text_color_blue));
        }
        if (editInfo.trainAxleWeight != null && editInfo.trainAxleWeight.length() > 0
                && (Integer.valueOf(editInfo.trainAxleWeight).intValue() < 0 || editInfo.trainAxleWeight.equals("0"))) {
            editInfo.trainAxleWeight = "";
        }
        axleWeightInput.setText(editInfo.trainAxleWeight);
        // Focus moves to the length field and then the keyboard is hidden, so the form ends with
        // the length field focused and no keyboard showing.
        focusAndShowKeyboard(lengthInput);
        GlobalUtil.hideKeyboard();
    }

    //主车参数填入输入框，非正数清空
    private void fillMainCarInputs() {
        // Same clearing rule as fillTrainCarInputs, applied to the main-car fields and the main
        // axle number.
        if (editInfo.length != null && editInfo.length.length() > 0 && (Double.valueOf(editInfo.length) < 0.0 || editInfo.length.equals("0"))) {
            editInfo.length = "";
        }
        lengthInput.setText(editInfo.length);
        if (editInfo.width != null && editInfo.width.length() > 0 && (Double.valueOf(editInfo.width) < 0.0 || editInfo.width.equals("0"))) {
            editInfo.width = "";
        }
        widthInput.setText(editInfo.width);
        if (editInfo.height != null && editInfo.height.length() > 0 && (Double.valueOf(editInfo.height) < 0.0 || editInfo.height.equals("0"))) {
            editInfo.height = "";
        }
        heightInput.setText(editInfo.height);
        if (editInfo.emptyWeight != null && editInfo.emptyWeight.length() > 0
                && (Integer.valueOf(editInfo.emptyWeight).intValue() < 0 || editInfo.emptyWeight.equals("0"))) {
            editInfo.emptyWeight = "";
        }
        emptyWeightInput.setText(editInfo.emptyWeight);
        if (editInfo.loadWeight != null && editInfo.loadWeight.length() > 0
                && (Integer.valueOf(editInfo.loadWeight).intValue() < 0 || editInfo.loadWeight.equals("0"))) {
            editInfo.loadWeight = "";
        }
        loadWeightInput.setText(editInfo.loadWeight);
        if (editInfo.weight != null && editInfo.weight.length() > 0
                && (Integer.valueOf(editInfo.weight).intValue() < 0 || editInfo.weight.equals("0"))) {
            editInfo.weight = "";
        }
        totalWeightInput.setText(editInfo.weight);
        if (editInfo.currentWeight != null && editInfo.currentWeight.length() > 0
                && (Double.valueOf(editInfo.currentWeight) < 0.0 || editInfo.currentWeight.equals("0"))) {
            editInfo.currentWeight = "";
        }
        currentTotalWeightInput.setText(editInfo.currentWeight);
        if (editInfo.axleNumber == null) {
            axleNumberText.setText(context.getResources().getString(R.string.fdnavi_fd_vehicle_limit));
            axleNumberText.setTextColor(context.getResources().getColor(R.color.fdnavi_color_7e7f86));
        } else {
            axleNumberText.setText(editInfo.axleNumber);
            axleNumberText.setTextColor(context.getResources().getColor(R.color.fdnavi_search_text_color_blue));
        }
        if (editInfo.axleWeight != null && editInfo.axleWeight.length() > 0
                && (Integer.valueOf(editInfo.axleWeight).intValue() < 0 || editInfo.axleWeight.equals("0"))) {
            editInfo.axleWeight = "";
        }
        axleWeightInput.setText(editInfo.axleWeight);
        focusAndShowKeyboard(lengthInput);
        GlobalUtil.hideKeyboard();
    }

    //车辆状态与所选类型一致时显示必填图标
    private void updateRequiredIcons() {
        // && binds tighter than ||, so the test is (main button and main row) or (trailer button
        // and trailer row). Example: after selectTrainCar while the main button stays selected,
        // both pairs disagree and all nine icons take the second drawable.
        if (mainCarButton.isSelected() && mainCarSelectLayout.isSelected()
                || trainCarButton.isSelected() && trainCarSelectLayout.isSelected()) {
            requiredImage1.setImageResource(R.drawable.fdnavi_ic_system_required);
            requiredImage2.setImageResource(R.drawable.fdnavi_ic_system_required);
            requiredImage3.setImageResource(R.drawable.fdnavi_ic_system_required);
            requiredImage4.setImageResource(R.drawable.fdnavi_ic_system_required);
            requiredImage5.setImageResource(R.drawable.fdnavi_ic_system_required);
            requiredImage6.setImageResource(R.drawable.fdnavi_ic_system_required);
            requiredImage7.setImageResource(R.drawable.fdnavi_ic_system_required);
            requiredImage8.setImageResource(R.drawable.fdnavi_ic_system_required);
            requiredImage9.setImageResource(R.drawable.fdnavi_ic_system_required);
        } else {
            requiredImage1.setImageResource(R.drawable.fdnavi_ic_system_required2);
            requiredImage2.setImageResource(R.drawable.fdnavi_ic_system_required2);
            requiredImage3.setImageResource(R.drawable.fdnavi_ic_system_required2);
            requiredImage4.setImageResource(R.drawable.fdnavi_ic_system_required2);
            requiredImage5.setImageResource(R.drawable.fdnavi_ic_system_required2);
            requiredImage6.setImageResource(R.drawable.fdnavi_ic_system_required2);
            requiredImage7.setImageResource(R.drawable.fdnavi_ic_system_required2);
            requiredImage8.setImageResource(R.drawable.fdnavi_ic_system_required2);
            requiredImage9.setImageResource(R.drawable.fdnavi_ic_system_required2);
        }
    }

    //0：主车，1：挂车
    private void setVehicleStatus(int status) {
        // Keeps the status buttons and the select rows in step and copies the chosen label into
        // vehicleStatus, which every watcher compares with the main-car string. Any status other
        // than 0 or 1 changes nothing.
        if (status == 0) {
            mainCarButton.setSelected(true);
            trainCarButton.setSelected(false);
            mainCarSelectLayout.setSelected(true);
            trainCarSelectLayout.setSelected(false);
            editInfo.vehicleStatus = mainCarText.getText().toString();
            editInfo.vehicleStatus = mainCarText.getText().toString();
        } else if (status == 1) {
            mainCarButton.setSelected(false);
            trainCarButton.setSelected(true);
            mainCarSelectLayout.setSelected(false);
            trainCarSelectLayout.setSelected(true);
            editInfo.vehicleStatus = trainCarText.getText().toString();
            editInfo.vehicleStatus = trainCarText.getText().toString();
        }
    }

    //编辑时加载车辆详情，新增时直接初始化
    private void loadTruckDetail() {
        // Bundle.getInt returns 0 when the "id" key is absent, and 0 selects the add path below.
        truckId = getAddPageData().getBundle().getInt("id");
        if (truckId != 0) {
            // The loading dialog's cancel action aborts the request, and both callbacks dismiss
            // the dialog by the id it returned.
            final int loadingId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
                @Override
                public void onCancel() {
                    truckRequest.cancelCall();
                }
            }, R.string.fdnavi_fd_loading_vehicle);
            truckRequest.getTruckDetailById(truckId, new ResultCallback() {
                @Override
                public void onComplete(Object o) {
                    onLoadSuccess((KXZTruckDetailBean) o);
                }

                @Override
                public void onFail(Object o) {
                    onLoadFail((KXZTruckDetailBean) o);
                }

                public void onLoadSuccess(KXZTruckDetailBean bean) {
                    // A null result from TruckManager.toInformation counts as a failure and shows
                    // the retry panel. On success the server bean is kept for the delete checks,
                    // and the plate fields are locked before the form is filled.
                    Information information = TruckManager.toInformation(bean.getData());
                    if (information != null) {
                        truckBean = bean.getData();
                        disableLicenceEditing(bean.getData().getAllowDelete());
                        initInformation(information);
                        showContentView();
                    } else {
                        showFailView();
                    }
                    // The loading dialog is dismissed only after the form is filled or the failure
                    // panel is shown.
                    LoadingDialogs.dismissById(loadingId);
                }

                public void onLoadFail(KXZTruckDetailBean bean) {
                    showFailView();
                    LoadingDialogs.dismissById(loadingId);
                }
            });
        } else {
            // Add mode sends no request: the blank record is installed synchronously and the form
            // appears at once.
            initInformation(null);
            showContentView();
        }
    }

    /**
     * Disables the plate row and the plate input, so the city and plate of a loaded truck cannot
     * be edited. It is called only on a successful detail load.
     */
    private void disableLicenceEditing(int allowDelete) {
        licencePlateLayout.setEnabled(false);
        licenceInput.setEnabled(false);
    }

    /**
     * With a loaded record it shows the delete button, takes a clone() snapshot into originalInfo
     * and fills the form from that snapshot. With null it starts a blank main-car record with the
     * grey tips showing. When DeviceTypeHelper's device check passes, the brand field is prefilled
     * from a fixed string resource with image 0.
     */
    private void initInformation(Information information) {
        editInfo = information;
        if (editInfo != null) {
            editTitleLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            try {
                originalInfo = (Information) editInfo.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            detailsLayout.setVisibility(View.VISIBLE);
            fillOriginalInfo();
        } else {
            editTitleLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            editInfo = new Information();
            detailsLayout.setVisibility(View.VISIBLE);
            editInfo.vechileType = 0;
            setVehicleStatus(0);
            tyreTipText.setVisibility(View.VISIBLE);
            tyreText.setVisibility(View.GONE);
            oilTipText.setVisibility(View.VISIBLE);
            oilText.setVisibility(View.GONE);
            brandModelTipText.setVisibility(View.VISIBLE);
            brandModelText.setVisibility(View.GONE);
            if (DeviceTypeHelper.isQingqi()) {
                brandModelTipText.setVisibility(View.GONE);
                brandModelText.setVisibility(View.VISIBLE);
                brandModelText.setText(context.getResources().getString(R.string.fdnavi_fd_search_4s_qingqi));
                editInfo.brandModelTxt = brandModelText.getText().toString();
                editInfo.brandModelImg = 0;
            }
        }
    }

    /**
     * Hides the form and the save button and shows the failure panel, whose refresh button runs
     * loadTruckDetail again.
     */
    private void showFailView() {
        scrollContainer.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reverse of showFailView. It runs after a successful load and straight away in add mode.
     */
    private void showContentView() {
        scrollContainer.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
    }

    //编辑时将原车辆信息填入页面，并显示超限提示
    private void fillOriginalInfo() {
        // Values are read from originalInfo rather than editInfo. Each setText below runs the
        // matching watcher, which copies the text into editInfo under the loaded vehicleStatus and
        // shows any range prompt.
        cityText.setText(originalInfo.city);
        cityText.setTextColor(context.getResources().getColor(R.color.fdnavi_search_text_color_blue));
        // The plate is shown upper-cased, and the plate watcher stores the upper-cased text into
        // editInfo.licence as well.
        licenceInput.setText(originalInfo.licence.toUpperCase());
        // typeWeight is shown exactly as stored, and the vehicle-type picker later uses this text
        // as its preselection.
        vehicleTypeText.setText(originalInfo.typeWeight);
        vehicleTypeText.setTextColor(context.getResources().getColor(R.color.fdnavi_setting_color_212121));
        if (!TextUtils.isEmpty(originalInfo.brandModelTxt)) {
            setBrandModel(originalInfo);
        }
        // Selects the status button that matches the saved status. The matching select row is set
        // in the branch below, so updateRequiredIcons later sees an agreeing pair.
        if (originalInfo.vehicleStatus.equals(context.getResources().getString(R.string.fdnavi_fd_truck_main_car))) {
            mainCarButton.setSelected(true);
        } else {
            trainCarButton.setSelected(true);
        }
        if (originalInfo.vehicleStatus != null
                && originalInfo.vehicleStatus.equals(context.getResources().getString(R.string.fdnavi_fd_truck_main_car))) {
            mainCarSelectLayout.setSelected(true);
            // Here a negative or zero value becomes "0" instead of the "" used by
            // fillMainCarInputs, so the watcher shows the red "please enter" prompt. Example:
            // length "-3" is written back into originalInfo as "0", the length watcher gets "0",
            // parseRange returns 0 and the prompt appears. Each unit label is forced visible after
            // its setText, even if the watcher hid it for an empty value.
            if (originalInfo.currentWeight != null && originalInfo.currentWeight.length() > 0
                    && (Double.valueOf(originalInfo.currentWeight) < 0.0 || originalInfo.currentWeight.equals("0"))) {
                originalInfo.currentWeight = "0";
            }
            currentTotalWeightInput.setText(originalInfo.currentWeight);
            unitTon8Text.setVisibility(View.VISIBLE);
            if (originalInfo.length != null && originalInfo.length.length() > 0
                    && (Double.valueOf(originalInfo.length) < 0.0 || originalInfo.length.equals("0"))) {
                originalInfo.length = "0";
            }
            lengthInput.setText(originalInfo.length);
            unitMeter1Text.setVisibility(View.VISIBLE);
            if (originalInfo.width != null && originalInfo.width.length() > 0
                    && (Double.valueOf(originalInfo.width) < 0.0 || originalInfo.width.equals("0"))) {
                originalInfo.width = "0";
            }
            widthInput.setText(originalInfo.width);
            unitMeter2Text.setVisibility(View.VISIBLE);
            if (originalInfo.height != null && originalInfo.height.length() > 0
                    && (Double.valueOf(originalInfo.height) < 0.0 || originalInfo.height.equals("0"))) {
                originalInfo.height = "0";
            }
            heightInput.setText(originalInfo.height);
            unitMeter3Text.setVisibility(View.VISIBLE);
            if (originalInfo.weight != null && originalInfo.weight.length() > 0
                    && (Integer.valueOf(originalInfo.weight).intValue() < 0 || originalInfo.weight.equals("0"))) {
                originalInfo.weight = "0";
            }
            totalWeightInput.setText(originalInfo.weight);
            unitTon4Text.setVisibility(View.VISIBLE);
            if (originalInfo.emptyWeight != null && originalInfo.emptyWeight.length() > 0
                    && (Integer.valueOf(originalInfo.emptyWeight).intValue() < 0 || originalInfo.emptyWeight.equals("0"))) {
                originalInfo.emptyWeight = "0";
            }
            emptyWeightInput.setText(originalInfo.emptyWeight);
            unitTon5Text.setVisibility(View.VISIBLE);
            if (originalInfo.loadWeight != null && originalInfo.loadWeight.length() > 0
                    && (Integer.valueOf(originalInfo.loadWeight).intValue() < 0 || originalInfo.loadWeight.equals("0"))) {
                originalInfo.loadWeight = "0";
            }
            loadWeightInput.setText(originalInfo.loadWeight);
            unitTon6Text.setVisibility(View.VISIBLE);
            if (originalInfo.axleWeight != null && originalInfo.axleWeight.length() > 0
                    && (Integer.valueOf(originalInfo.axleWeight).intValue() < 0 || originalInfo.axleWeight.equals("0"))) {
                originalInfo.axleWeight = "0";
            }
            axleWeightInput.setText(originalInfo.axleWeight);
            unitTon7Text.setVisibility(View.VISIBLE);
            // The axle label comes straight from originalInfo, and the axle-limit check at the end
            // of this method parses that same field.
            axleNumberText.setText(originalInfo.axleNumber);
            axleNumberText.setTextColor(context.getResources().getColor(R.color.fdnavi_search_text_color_blue));
        } else {
            // Trailer branch: the same normalisation and unit handling, applied to the train
            // fields and the trailer axle number.
            trainCarSelectLayout.setSelected(true);
            if (originalInfo.trainCurrentWeight != null && originalInfo.trainCurrentWeight.length() > 0
                    && (Double.valueOf(originalInfo.trainCurrentWeight) < 0.0 || originalInfo.trainCurrentWeight.equals("0"))) {
                originalInfo.trainCurrentWeight = "0";
            }
            currentTotalWeightInput.setText(originalInfo.trainCurrentWeight);
            unitTon8Text.setVisibility(View.VISIBLE);
            if (originalInfo.trainLength != null && originalInfo.trainLength.length() > 0
                    && (Double.valueOf(originalInfo.trainLength) < 0.0 || originalInfo.trainLength.equals("0"))) {
                originalInfo.trainLength = "0";
            }
            lengthInput.setText(originalInfo.trainLength);
            unitMeter1Text.setVisibility(View.VISIBLE);
            if (originalInfo.trainWidth != null && originalInfo.trainWidth.length() > 0
                    && (Double.valueOf(originalInfo.trainWidth) < 0.0 || originalInfo.trainWidth.equals("0"))) {
                originalInfo.trainWidth = "0";
            }
            widthInput.setText(originalInfo.trainWidth);
            unitMeter2Text.setVisibility(View.VISIBLE);
            if (originalInfo.trainHeight != null && originalInfo.trainHeight.length() > 0
                    && (Double.valueOf(originalInfo.trainHeight) < 0.0 || originalInfo.trainHeight.equals("0"))) {
                originalInfo.trainHeight = "0";
            }
            heightInput.setText(originalInfo.trainHeight);
            unitMeter3Text.setVisibility(View.VISIBLE);
            if (originalInfo.trainWeight != null && originalInfo.trainWeight.length() > 0
                    && (Integer.valueOf(originalInfo.trainWeight).intValue() < 0 || originalInfo.trainWeight.equals("0"))) {
                originalInfo.trainWeight = "0";
            }
            totalWeightInput.setText(originalInfo.trainWeight);
            unitTon4Text.setVisibility(View.VISIBLE);
            if (originalInfo.trainEmptyWeight != null && originalInfo.trainEmptyWeight.length() > 0
                    && (Integer.valueOf(originalInfo.trainEmptyWeight).intValue() < 0 || originalInfo.trainEmptyWeight.equals("0"))) {
                originalInfo.trainEmptyWeight = "0";
            }
            emptyWeightInput.setText(originalInfo.trainEmptyWeight);
            unitTon5Text.setVisibility(View.VISIBLE);
            if (originalInfo.trainLoadWeight != null && originalInfo.trainLoadWeight.length() > 0
                    && (Integer.valueOf(originalInfo.trainLoadWeight).intValue() < 0 || originalInfo.trainLoadWeight.equals("0"))) {
                originalInfo.trainLoadWeight = "0";
            }
            loadWeightInput.setText(originalInfo.trainLoadWeight);
            unitTon6Text.setVisibility(View.VISIBLE);
            if (originalInfo.trainAxleWeight != null && originalInfo.trainAxleWeight.length() > 0
                    && (Integer.valueOf(originalInfo.trainAxleWeight).intValue() < 0 || originalInfo.trainAxleWeight.equals("0"))) {
                originalInfo.trainAxleWeight = "0";
            }
            axleWeightInput.setText(originalInfo.trainAxleWeight);
            unitTon7Text.setVisibility(View.VISIBLE);
            axleNumberText.setText(originalInfo.trainAxleNumber);
            axleNumberText.setTextColor(context.getResources().getColor(R.color.fdnavi_search_text_color_blue));
        }
        // The icons are refreshed once both the button and the row selections are in place.
        updateRequiredIcons();
        if (!TextUtils.isEmpty(originalInfo.nationalStandard)) {
            nationalStandardText.setText(originalInfo.nationalStandard);
            nationalStandardText.setTextColor(context.getResources().getColor(R.color.fdnavi_search_text_color_blue));
        }
        if (!TextUtils.isEmpty(originalInfo.commonTyre)) {
            setTyre(originalInfo);
        }
        if (!TextUtils.isEmpty(originalInfo.commonOil)) {
            setOil(originalInfo);
        }
        // The WeightManager dimension warnings are reapplied only for a main car. For a trailer,
        // only the weight prompts below are checked.
        if (mainCarButton.isSelected()) {
            if (WeightManager.getInstance().isOverLength(originalInfo.length)) {
                lengthPromptLayout.setVisibility(View.VISIBLE);
                lengthTipText.setText("车长大于" + WeightManager.getInstance().getLengthText() + "米，可能无法上高速行驶，请调整");
                line1Image.setVisibility(View.GONE);
                lengthInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
            }
            if (WeightManager.getInstance().isOverWidth(originalInfo.width)) {
                widthPromptLayout.setVisibility(View.VISIBLE);
                widthRegulationText.setVisibility(View.GONE);
                widthTipText.setText("车宽大于" + WeightManager.getInstance().getWidthText() + "米，可能无法上高速行驶，请调整");
                line2Image.setVisibility(View.GONE);
                widthInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
            }
            if (WeightManager.getInstance().isOverHeight(originalInfo.height)) {
                heightPromptLayout.setVisibility(View.VISIBLE);
                heightRegulationText.setVisibility(View.GONE);
                heightTipText.setText("车高大于" + WeightManager.getInstance().getHeightText() + "米，可能无法上高速行驶，请调整");
                line3Image.setVisibility(View.GONE);
                heightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
            }
            // isGreaterThan(total, current) is true when the current weight exceeds the total; the
            // field then turns red and takes focus. Example: total "30" with current "32.5" shows
            // the prompt.
            if (isGreaterThan(originalInfo.weight, originalInfo.currentWeight)) {
                currentWeightPromptLayout.setVisibility(View.VISIBLE);
                currentWeightTipText.setText(String.format(context.getResources().getString(R.string.fdnavi_fd_vehicle_alex_weight_prompt),
                        context.getResources().getString(R.string.fdnavi_fd_vehicle_current_total_weight)));
                line8Image.setVisibility(View.GONE);
                currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                focusAndShowKeyboard(currentTotalWeightInput);
            }
        } else if (isGreaterThan(originalInfo.trainWeight, originalInfo.trainCurrentWeight)) {
            currentWeightPromptLayout.setVisibility(View.VISIBLE);
            currentWeightTipText.setText(String.format(context.getResources().getString(R.string.fdnavi_fd_vehicle_alex_weight_prompt),
                    context.getResources().getString(R.string.fdnavi_fd_vehicle_current_total_weight)));
            line8Image.setVisibility(View.GONE);
            currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
            focusAndShowKeyboard(currentTotalWeightInput);
        }
        // The axle limit check runs last, so its message replaces the over-total text when both
        // apply, the same priority showCurrentWeightPrompt uses. A limit of -1 means none, and
        // compareTo == 1 means strictly above. Example: "5轴" parses to 5; if the limit were 43,
        // "43" passes and "43.5" is flagged, with the policy-change wording when
        // isWeightChanged(5) is true.
        if (mainCarButton.isSelected()) {
            int axle = parseAxleCount(originalInfo.axleNumber);
            boolean policyAdjusted = WeightManager.getInstance().isWeightChanged(axle);
            int limit = WeightManager.getInstance().getWeightLimit(axle);
            if (limit != -1 && new BigDecimal(originalInfo.currentWeight).compareTo(new BigDecimal(limit)) == 1) {
                currentWeightPromptLayout.setVisibility(View.VISIBLE);
                if (policyAdjusted) {
                    currentWeightTipText.setText("由于政策调整，" + axle + "轴货车车货总限重改为" + limit + "吨，请调整");
                } else {
                    currentWeightTipText.setText(axle + "轴货车限重为" + limit + "吨，请调整");
                }
                line8Image.setVisibility(View.GONE);
                currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
            }
        } else {
            int axle = parseAxleCount(originalInfo.trainAxleNumber);
            boolean policyAdjusted = WeightManager.getInstance().isWeightChanged(axle);
            int limit = WeightManager.getInstance().getWeightLimit(axle);
            if (limit != -1 && new BigDecimal(originalInfo.trainCurrentWeight).compareTo(new BigDecimal(limit)) == 1) {
                currentWeightPromptLayout.setVisibility(View.VISIBLE);
                if (policyAdjusted) {
                    currentWeightTipText.setText("由于政策调整，" + axle + "轴货车车货总限重改为" + limit + "吨，请调整");
                } else {
                    currentWeightTipText.setText(axle + "轴货车限重为" + limit + "吨，请调整");
                }
                line8Image.setVisibility(View.GONE);
                currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
            }
        }
    }

    /**
     * Shows the value label instead of the tip. For a non-null record it copies the brand text,
     * image and icon into editInfo, taking the text back from the label; with null only the
     * visibility changes.
     */
    public void setBrandModel(Information information) {
        brandModelTipText.setVisibility(View.GONE);
        brandModelText.setVisibility(View.VISIBLE);
        if (information != null) {
            String brandModelTxt = information.brandModelTxt;
            brandModelText.setText(brandModelTxt);
            editInfo.brandModelTxt = brandModelText.getText().toString();
            editInfo.brandModelImg = information.brandModelImg;
            editInfo.icon = information.icon;
        }
    }

    /**
     * Same pattern for the tyre text, so editInfo and the label end up holding the same string.
     */
    public void setTyre(Information information) {
        tyreTipText.setVisibility(View.GONE);
        tyreText.setVisibility(View.VISIBLE);
        if (information != null) {
            String commonTyre = information.commonTyre;
            tyreText.setText(commonTyre);
            editInfo.commonTyre = tyreText.getText().toString();
        }
    }

    /**
     * Same pattern for the fuel-tank text.
     */
    public void setOil(Information information) {
        oilTipText.setVisibility(View.GONE);
        oilText.setVisibility(View.VISIBLE);
        if (information != null) {
            String commonOil = information.commonOil;
            oilText.setText(commonOil);
            editInfo.commonOil = oilText.getText().toString();
        }
    }

    //逐项校验后上传车辆信息
    private void validateAndSave() {
        // Checks run in a fixed order, and the first failure returns after a toast, a focus change
        // or both. Only a form that passes every check reaches uploadTruck. City and plate must
        // both be non-empty, or the missing-plate toast at the end is shown.
        if (!TextUtils.isEmpty(editInfo.city) && !TextUtils.isEmpty(editInfo.licence)) {
            // The plate field must hold exactly six characters, with the city chosen separately,
            // and must pass VehicleUtils.isValidLicence. A longer entry is cut to six by
            // checkLength and still rejected, so the user has to tap save again.
            if (checkLength(licenceInput, 6, 6) && VehicleUtils.isValidLicence(licenceInput.getText().toString())) {
                if (TextUtils.isEmpty(editInfo.typeWeight)) {
                    ToastHelper.show(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                            context.getResources().getString(R.string.fdnavi_fd_vehicle_type)));
                    return;
                }
                if (TextUtils.isEmpty(editInfo.vehicleStatus)) {
                    ToastHelper.show(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                            context.getResources().getString(R.string.fdnavi_fd_vehicle_state)));
                    return;
                }
                // The branch follows the selected status button. selectMainCar first refills the
                // inputs from editInfo, clearing negative or zero values, so the checks below see
                // the same values the form shows.
                if (mainCarButton.isSelected()) {
                    selectMainCar();
                    if (TextUtils.isEmpty(editInfo.length)) {
                        ToastHelper.show(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                                context.getResources().getString(R.string.fdnavi_fd_vehicle_set_length)));
                        focusAndShowKeyboard(lengthInput);
                        return;
                    }
                    // Range failures only move focus, since the watcher's red prompt already
                    // explains them. Length must lie in (0, 25], width in (0, 5] and height in (0,
                    // 10]; non-numeric text counts as non-positive.
                    if (isNonPositive(editInfo.length) || Double.parseDouble(editInfo.length) > 25.0) {
                        focusAndShowKeyboard(lengthInput);
                        return;
                    }
                    if (TextUtils.isEmpty(editInfo.width)) {
                        ToastHelper.show(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                                context.getResources().getString(R.string.fdnavi_fd_vehicle_set_width)));
                        focusAndShowKeyboard(widthInput);
                        return;
                    }
                    if (isNonPositive(editInfo.width) || Double.parseDouble(editInfo.width) > 5.0) {
                        focusAndShowKeyboard(widthInput);
                        return;
                    }
                    if (TextUtils.isEmpty(editInfo.height)) {
                        ToastHelper.show(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                                context.getResources().getString(R.string.fdnavi_fd_vehicle_set_height)));
                        focusAndShowKeyboard(heightInput);
                        return;
                    }
                    if (isNonPositive(editInfo.height) || Double.parseDouble(editInfo.height) > 10.0) {
                        focusAndShowKeyboard(heightInput);
                        return;
                    }
                    // The next four checks cover every case where fewer than two of empty, load
                    // and total are filled: all blank, or exactly one present. Each asks for the
                    // empty weight, except when only the empty weight is present, in which case it
                    // asks for the load.
                    if (TextUtils.isEmpty(editInfo.emptyWeight) && TextUtils.isEmpty(editInfo.loadWeight)
                            && TextUtils.isEmpty(editInfo.weight)) {
                        ToastHelper.show(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                                context.getResources().getString(R.string.fdnavi_fd_vehicle_empty_weight)));
                        focusAndShowKeyboard(emptyWeightInput);
                        return;
                    }
                    if (TextUtils.isEmpty(editInfo.emptyWeight) && TextUtils.isEmpty(editInfo.loadWeight)
                            && !TextUtils.isEmpty(editInfo.weight)) {
                        ToastHelper.show(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                                context.getResources().getString(R.string.fdnavi_fd_vehicle_empty_weight)));
                        focusAndShowKeyboard(emptyWeightInput);
                        return;
                    }
                    if (TextUtils.isEmpty(editInfo.emptyWeight) && !TextUtils.isEmpty(editInfo.loadWeight)
                            && TextUtils.isEmpty(editInfo.weight)) {
                        ToastHelper.show(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                                context.getResources().getString(R.string.fdnavi_fd_vehicle_empty_weight)));
                        focusAndShowKeyboard(emptyWeightInput);
                        return;
                    }
                    if (!TextUtils.isEmpty(editInfo.emptyWeight) && TextUtils.isEmpty(editInfo.loadWeight)
                            && TextUtils.isEmpty(editInfo.weight)) {
                        ToastHelper.show(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                                context.getResources().getString(R.string.fdnavi_fd_vehicle_load_weight)));
                        focusAndShowKeyboard(loadWeightInput);
                        return;
                    }
                    // With all three present, the total must equal empty + load as integers. For
                    // example, 12 + 18 against a total of 31 shows the equation toast and focuses
                    // the total field.
                    if (!TextUtils.isEmpty(editInfo.emptyWeight) && !TextUtils.isEmpty(editInfo.loadWeight)
                            && !TextUtils.isEmpty(editInfo.weight) && Integer.valueOf(editInfo.weight).intValue()
                            != Integer.valueOf(editInfo.emptyWeight).intValue() + Integer.valueOf(editInfo.loadWeight).intValue()) {
                        ToastHelper.show(getContext().getString(R.string.fdnavi_fd_equation_not_true));
                        focusAndShowKeyboard(totalWeightInput);
                        return;
                    }
                    //三项重量缺一项时自动补全
                    if (!TextUtils.isEmpty(editInfo.emptyWeight) && !TextUtils.isEmpty(editInfo.loadWeight)
                            && TextUtils.isEmpty(editInfo.weight)) {
                        // With exactly two present, the missing one is derived and written both to
                        // its field and to editInfo. Empty 12 and load 18 give a total of "30";
                        // total 30 with empty 12 gives load "18"; total 30 with load 18 gives
                        // empty "12". A derived value of zero or less, such as total 10 with empty
                        // 12, is caught by the range checks that follow.
                        String weight = ""
                                + (Integer.valueOf(editInfo.emptyWeight).intValue() + Integer.valueOf(editInfo.loadWeight).intValue());
                        totalWeightInput.setText(weight);
                        editInfo.weight = weight;
                    }
                    if (!TextUtils.isEmpty(editInfo.emptyWeight) && TextUtils.isEmpty(editInfo.loadWeight)
                            && !TextUtils.isEmpty(editInfo.weight)) {
                        int emptyWeight = Integer.valueOf(editInfo.emptyWeight);
                        String loadWeight = "" + (Integer.valueOf(editInfo.weight).intValue() - emptyWeight);
                        loadWeightInput.setText(loadWeight);
                        editInfo.loadWeight = loadWeight;
                    }
                    if (TextUtils.isEmpty(editInfo.emptyWeight) && !TextUtils.isEmpty(editInfo.loadWeight)
                            && !TextUtils.isEmpty(editInfo.weight)) {
                        int loadWeight = Integer.valueOf(editInfo.loadWeight);
                        String emptyWeight = "" + (Integer.valueOf(editInfo.weight).intValue() - loadWeight);
                        emptyWeightInput.setText(emptyWeight);
                        editInfo.emptyWeight = emptyWeight;
                    }
                    // Each of the three weights must then lie in (0, 99]. isOverWeightLimit flags
                    // anything above 99 as well as any non-numeric text.
                    if (isNonPositive(editInfo.emptyWeight) || isOverWeightLimit(editInfo.emptyWeight)) {
                        focusAndShowKeyboard(emptyWeightInput);
                        return;
                    }
                    if (isNonPositive(editInfo.loadWeight) || isOverWeightLimit(editInfo.loadWeight)) {
                        focusAndShowKeyboard(loadWeightInput);
                        return;
                    }
                    if (isNonPositive(editInfo.weight) || isOverWeightLimit(editInfo.weight)) {
                        focusAndShowKeyboard(totalWeightInput);
                        return;
                    }
                    // The current weight is required and must lie in (0, 99]. It is parsed as a
                    // double, so decimals such as "27.5" pass.
                    if (TextUtils.isEmpty(editInfo.currentWeight)) {
                        ToastHelper.show(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                                context.getResources().getString(R.string.fdnavi_fd_vehicle_current_total_weight)));
                        focusAndShowKeyboard(currentTotalWeightInput);
                        return;
                    }
                    if (isNonPositive(editInfo.currentWeight) || Double.parseDouble(editInfo.currentWeight) > 99.0) {
                        focusAndShowKeyboard(currentTotalWeightInput);
                        return;
                    }
                    // Neither the empty weight nor the load may reach the total:
                    // isNotLessThan(total, part) is true when part ≥ total. Example: total 30 with
                    // load 30 fails, while 29 passes. The field's prompt is set here directly
                    // before focusing it.
                    if (!TextUtils.isEmpty(editInfo.weight) && !TextUtils.isEmpty(editInfo.emptyWeight)
                            && isNotLessThan(editInfo.weight, editInfo.emptyWeight)) {
                        emptyWeightPromptLayout.setVisibility(View.VISIBLE);
                        emptyWeightTipText.setText(String.format(context.getResources()
                                .getString(R.string.fdnavi_fd_vehicle_total_weight_prompt),
                                context.getResources().getString(R.string.fdnavi_fd_vehicle_empty_weight)));
                        line5Image.setVisibility(View.GONE);
                        focusAndShowKeyboard(emptyWeightInput);
                        return;
                    }
                    if (!TextUtils.isEmpty(editInfo.weight) && !TextUtils.isEmpty(editInfo.loadWeight)
                            && isNotLessThan(editInfo.weight, editInfo.loadWeight)) {
                        loadWeightPromptLayout.setVisibility(View.VISIBLE);
                        loadWeightTipText.setText(String.format(context.getResources()
                                .getString(R.string.fdnavi_fd_vehicle_total_weight_prompt),
                                context.getResources().getString(R.string.fdnavi_fd_vehicle_load_weight)));
                        line6Image.setVisibility(View.GONE);
                        focusAndShowKeyboard(loadWeightInput);
                        return;
                    }
                    // The current weight may not fall below the empty weight. For example, empty
                    // 15 with current 12 shows the below-empty prompt and focuses the
                    // current-weight field.
                    if (isLessThan(editInfo.emptyWeight, editInfo.currentWeight)) {
                        currentWeightPromptLayout.setVisibility(View.VISIBLE);
                        currentWeightTipText.setText(context.getResources().getString(R.string.fdnavi_fd_vehicle_current_exceed_empty));
                        line8Image.setVisibility(View.GONE);
                        currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                        focusAndShowKeyboard(currentTotalWeightInput);
                        return;
                    }
                    // An axle number is mandatory, but there is no text field to focus, so only
                    // the toast appears. The axle weight must then be present, lie in (0, 99] and
                    // stay below the total.
                    if (TextUtils.isEmpty(editInfo.axleNumber)) {
                        ToastHelper.show(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                                context.getResources().getString(R.string.fdnavi_fd_truck_axle_number)));
                        return;
                    }
                    if (TextUtils.isEmpty(editInfo.axleWeight)) {
                        ToastHelper.show(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                                context.getResources().getString(R.string.fdnavi_fd_truck_axle_load)));
                        focusAndShowKeyboard(axleWeightInput);
                        return;
                    }
                    if (isNonPositive(editInfo.axleWeight) || Double.parseDouble(editInfo.axleWeight) > 99.0) {
                        focusAndShowKeyboard(axleWeightInput);
                        return;
                    }
                    if (isNotLessThan(editInfo.weight, editInfo.axleWeight)) {
                        axleWeightPromptLayout.setVisibility(View.VISIBLE);
                        axleWeightTipText.setText(context.getResources().getString(R.string.fdnavi_fd_vehicle_alex_exceed_empty));
                        line7Image.setVisibility(View.GONE);
                        focusAndShowKeyboard(axleWeightInput);
                        return;
                    }
                    // A trailing dot such as "12." is removed from the decimal fields just before
                    // upload.
                    editInfo.length = trimTrailingDot(editInfo.length);
                    editInfo.width = trimTrailingDot(editInfo.width);
                    editInfo.height = trimTrailingDot(editInfo.height);
                    editInfo.currentWeight = trimTrailingDot(editInfo.currentWeight);
                } else if (trainCarButton.isSelected()) {
                    // Trailer branch: the same checks in the same order on the train fields,
                    // including the two-of-three auto-completion and the final trailing-dot trim.
                    selectTrainCar();
                    if (TextUtils.isEmpty(editInfo.trainLength)) {
                        ToastHelper.show(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                                context.getResources().getString(R.string.fdnavi_fd_vehicle_set_length)));
                        focusAndShowKeyboard(lengthInput);
                        return;
                    }
                    if (isNonPositive(editInfo.trainLength) || Double.parseDouble(editInfo.trainLength) > 25.0) {
                        focusAndShowKeyboard(lengthInput);
                        return;
                    }
                    if (TextUtils.isEmpty(editInfo.trainWidth)) {
                        ToastHelper.show(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                                context.getResources().getString(R.string.fdnavi_fd_vehicle_set_width)));
                        focusAndShowKeyboard(widthInput);
                        return;
                    }
                    if (isNonPositive(editInfo.trainWidth) || Double.parseDouble(editInfo.trainWidth) > 5.0) {
                        focusAndShowKeyboard(widthInput);
                        return;
                    }
                    if (TextUtils.isEmpty(editInfo.trainHeight)) {
                        ToastHelper.show(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                                context.getResources().getString(R.string.fdnavi_fd_vehicle_set_height)));
                        focusAndShowKeyboard(heightInput);
                        return;
                    }
                    if (isNonPositive(editInfo.trainHeight) || Double.parseDouble(editInfo.trainHeight) > 10.0) {
                        focusAndShowKeyboard(heightInput);
                        return;
                    }
                    if (TextUtils.isEmpty(editInfo.trainEmptyWeight) && TextUtils.isEmpty(editInfo.trainLoadWeight)
                            && TextUtils.isEmpty(editInfo.trainWeight)) {
                        ToastHelper.show(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                                context.getResources().getString(R.string.fdnavi_fd_vehicle_empty_weight)));
                        focusAndShowKeyboard(emptyWeightInput);
                        return;
                    }
                    if (TextUtils.isEmpty(editInfo.trainEmptyWeight) && TextUtils.isEmpty(editInfo.trainLoadWeight)
                            && !TextUtils.isEmpty(editInfo.trainWeight)) {
                        ToastHelper.show(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                                context.getResources().getString(R.string.fdnavi_fd_vehicle_empty_weight)));
                        focusAndShowKeyboard(emptyWeightInput);
                        return;
                    }
                    if (TextUtils.isEmpty(editInfo.trainEmptyWeight) && !TextUtils.isEmpty(editInfo.trainLoadWeight)
                            && TextUtils.isEmpty(editInfo.trainWeight)) {
                        ToastHelper.show(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                                context.getResources().getString(R.string.fdnavi_fd_vehicle_empty_weight)));
                        focusAndShowKeyboard(emptyWeightInput);
                        return;
                    }
                    if (!TextUtils.isEmpty(editInfo.trainEmptyWeight) && TextUtils.isEmpty(editInfo.trainLoadWeight)
                            && TextUtils.isEmpty(editInfo.trainWeight)) {
                        ToastHelper.show(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                                context.getResources().getString(R.string.fdnavi_fd_vehicle_load_weight)));
                        focusAndShowKeyboard(loadWeightInput);
                        return;
                    }
                    if (!TextUtils.isEmpty(editInfo.trainEmptyWeight) && !TextUtils.isEmpty(editInfo.trainLoadWeight)
                            && !TextUtils.isEmpty(editInfo.trainWeight) && Integer.valueOf(editInfo.trainWeight).intValue()
                            != Integer.valueOf(editInfo.trainEmptyWeight).intValue()
                            + Integer.valueOf(editInfo.trainLoadWeight).intValue()) {
                        ToastHelper.show(getContext().getString(R.string.fdnavi_fd_equation_not_true));
                        focusAndShowKeyboard(totalWeightInput);
                        return;
                    }
                    //三项重量缺一项时自动补全
                    if (!TextUtils.isEmpty(editInfo.trainEmptyWeight) && !TextUtils.isEmpty(editInfo.trainLoadWeight)
                            && TextUtils.isEmpty(editInfo.trainWeight)) {
                        String weight = "" + (Integer.valueOf(editInfo.trainEmptyWeight).intValue()
                                + Integer.valueOf(editInfo.trainLoadWeight).intValue());
                        totalWeightInput.setText(weight);
                        editInfo.trainWeight = weight;
                    }
                    if (!TextUtils.isEmpty(editInfo.trainEmptyWeight) && TextUtils.isEmpty(editInfo.trainLoadWeight)
                            && !TextUtils.isEmpty(editInfo.trainWeight)) {
                        int emptyWeight = Integer.valueOf(editInfo.trainEmptyWeight);
                        String loadWeight = "" + (Integer.valueOf(editInfo.trainWeight).intValue() - emptyWeight);
                        loadWeightInput.setText(loadWeight);
                        editInfo.trainLoadWeight = loadWeight;
                    }
                    if (TextUtils.isEmpty(editInfo.trainEmptyWeight) && !TextUtils.isEmpty(editInfo.trainLoadWeight)
                            && !TextUtils.isEmpty(editInfo.trainWeight)) {
                        int loadWeight = Integer.valueOf(editInfo.trainLoadWeight);
                        String emptyWeight = "" + (Integer.valueOf(editInfo.trainWeight).intValue() - loadWeight);
                        emptyWeightInput.setText(emptyWeight);
                        editInfo.trainEmptyWeight = emptyWeight;
                    }
                    if (isNonPositive(editInfo.trainEmptyWeight) || isOverWeightLimit(editInfo.trainEmptyWeight)) {
                        focusAndShowKeyboard(emptyWeightInput);
                        return;
                    }
                    if (isNonPositive(editInfo.trainLoadWeight) || isOverWeightLimit(editInfo.trainLoadWeight)) {
                        focusAndShowKeyboard(loadWeightInput);
                        return;
                    }
                    if (isNonPositive(editInfo.trainWeight) || isOverWeightLimit(editInfo.trainWeight)) {
                        focusAndShowKeyboard(totalWeightInput);
                        return;
                    }
                    if (TextUtils.isEmpty(editInfo.trainCurrentWeight)) {
                        ToastHelper.show(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                                context.getResources().getString(R.string.fdnavi_fd_vehicle_current_total_weight)));
                        focusAndShowKeyboard(currentTotalWeightInput);
                        return;
                    }
                    if (isNonPositive(editInfo.trainCurrentWeight) || Double.parseDouble(editInfo.trainCurrentWeight) > 99.0) {
                        focusAndShowKeyboard(currentTotalWeightInput);
                        return;
                    }
                    if (!TextUtils.isEmpty(editInfo.trainWeight) && !TextUtils.isEmpty(editInfo.trainEmptyWeight)
                            && isNotLessThan(editInfo.trainWeight, editInfo.trainEmptyWeight)) {
                        emptyWeightPromptLayout.setVisibility(View.VISIBLE);
                        emptyWeightTipText.setText(String.format(context.getResources()
                                .getString(R.string.fdnavi_fd_vehicle_total_weight_prompt),
                                context.getResources().getString(R.string.fdnavi_fd_vehicle_empty_weight)));
                        line5Image.setVisibility(View.GONE);
                        focusAndShowKeyboard(emptyWeightInput);
                        return;
                    }
                    if (!TextUtils.isEmpty(editInfo.trainWeight) && !TextUtils.isEmpty(editInfo.trainLoadWeight)
                            && isNotLessThan(editInfo.trainWeight, editInfo.trainLoadWeight)) {
                        loadWeightPromptLayout.setVisibility(View.VISIBLE);
                        loadWeightTipText.setText(String.format(context.getResources()
                                .getString(R.string.fdnavi_fd_vehicle_total_weight_prompt),
                                context.getResources().getString(R.string.fdnavi_fd_vehicle_load_weight)));
                        line6Image.setVisibility(View.GONE);
                        focusAndShowKeyboard(loadWeightInput);
                        return;
                    }
                    if (isLessThan(editInfo.trainEmptyWeight, editInfo.trainCurrentWeight)) {
                        currentWeightPromptLayout.setVisibility(View.VISIBLE);
                        currentWeightTipText.setText(context.getResources().getString(R.string.fdnavi_fd_vehicle_current_exceed_empty));
                        line8Image.setVisibility(View.GONE);
                        currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
                        focusAndShowKeyboard(currentTotalWeightInput);
                        return;
                    }
                    if (TextUtils.isEmpty(editInfo.trainAxleNumber)) {
                        ToastHelper.show(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                                context.getResources().getString(R.string.fdnavi_fd_truck_axle_number)));
                        return;
                    }
                    if (TextUtils.isEmpty(editInfo.trainAxleWeight)) {
                        ToastHelper.show(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                                context.getResources().getString(R.string.fdnavi_fd_truck_axle_load)));
                        focusAndShowKeyboard(axleWeightInput);
                        return;
                    }
                    if (isNonPositive(editInfo.trainAxleWeight) || Double.parseDouble(editInfo.trainAxleWeight) > 99.0) {
                        focusAndShowKeyboard(axleWeightInput);
                        return;
                    }
                    if (isNotLessThan(editInfo.trainWeight, editInfo.trainAxleWeight)) {
                        axleWeightPromptLayout.setVisibility(View.VISIBLE);
                        axleWeightTipText.setText(context.getResources().getString(R.string.fdnavi_fd_vehicle_alex_exceed_empty));
                        line7Image.setVisibility(View.GONE);
                        focusAndShowKeyboard(axleWeightInput);
                        return;
                    }
                    editInfo.trainLength = trimTrailingDot(editInfo.trainLength);
                    editInfo.trainWidth = trimTrailingDot(editInfo.trainWidth);
                    editInfo.trainHeight = trimTrailingDot(editInfo.trainHeight);
                    editInfo.trainCurrentWeight = trimTrailingDot(editInfo.trainCurrentWeight);
                }
                // Reached only after every check in the selected branch has passed. The keyboard
                // is hidden before the upload starts.
                GlobalUtil.hideKeyboard();
                uploadTruck(editInfo);
                return;
            }
            // A plate that fails the length or format check ends up here, with an error toast and
            // focus on the plate field.
            ToastHelper.show(context.getResources().getString(R.string.fdnavi_fd_licence_error));
            focusAndShowKeyboard(licenceInput);
            return;
        }
        // Missing city or plate: the toast names the plate number as the required field.
        ToastHelper.show(String.format(getContext().getString(R.string.fdnavi_fd_no_null),
                context.getResources().getString(R.string.fdnavi_violation_car_licence_num)));
    }

    /**
     * Converts the record with TruckManager.fromInformation, marks it complete with
     * setIsPerfect(1) and sets its id from truckId, so 0 goes out for a new truck. A loading
     * dialog covers the request, and its cancel action aborts the call.
     */
    private void uploadTruck(Information information) {
        final int loadingId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
            @Override
            public void onCancel() {
                truckRequest.cancelCall();
            }
        }, R.string.fdnavi_fd_common_upload);
        final KXZTruckBean truck = TruckManager.fromInformation(information);
        truck.setIsPerfect(1);
        truck.setId(truckId);
        truckRequest.submitTruck(truck, new ResultCallback() {
            @Override
            public void onComplete(Object o) {
                onSaveSuccess((KXZTruckDetailBean) o);
            }

            @Override
            public void onFail(Object o) {
                onSaveFail((KXZTruckDetailBean) o);
            }

            public void onSaveSuccess(KXZTruckDetailBean bean) {
                // When isNeedUse() is true, the callback returns at once and none of the steps
                // below run.
                if (isNeedUse()) {
                    return;
                }
                // Coming from CheckTruckInformationTask, a new truck takes the id the server
                // returned and joins the cache. It then becomes the selected truck, and the page
                // exits by the same path as the back button, finishing the task.
                if ("CheckTruckInformationTask".equals(getAddPageData().getFromTag())) {
                    if (truckId == 0) {
                        truck.setId(bean.getData().getId());
                        TruckListCache.getInstance().addTruck(truck);
                    }
                    TruckManager.getInstance().selectTruck(truck);
                    getPage().setSkip(true);
                    PageManager.back();
                    ViewerRegistry.getInstance().getTask(CheckTruckInformationTask2.class).finish();
                } else {
                    // Otherwise the selection changes only when there is no current truck, or when
                    // the saved truck has the current truck's id; then setIsSelect(1) marks it
                    // before it is selected again. The cache then gets an add with the server id
                    // for a new truck, or an update keyed by truckId for an edit.
                    if (TruckManager.getInstance().getCurrentTruck() == null) {
                        TruckManager.getInstance().selectTruck(truck);
                    } else if (TruckManager.getInstance().getCurrentTruck().getId() == truck.getId()) {
                        truck.setIsSelect(1);
                        TruckManager.getInstance().selectTruck(truck);
                    }
                    if (truckId == 0) {
                        truck.setId(bean.getData().getId());
                        TruckListCache.getInstance().addTruck(truck);
                    } else {
                        TruckListCache.getInstance().updateTruck(truckId, truck);
                    }
                    // A page opened with from-code 1006 also re-checks restrictions and re-routes
                    // after going back.
                    if (getAddPageData().getType() == SettingVehicleAddPage.CLICK_NO_CAR) {
                        PageManager.back();
                        RouteUtils.getInstance().checkRestrictionAndRoute(true);
                    } else {
                        PageManager.back();
                    }
                }
                // In both branches the loading dialog is dismissed and the success toast shown
                // after the navigation calls.
                LoadingDialogs.dismissById(loadingId);
                ToastHelper.show(R.string.fdnavi_fd_truck_save_success);
            }

            // On failure the page stays open with every entry intact, and an offline toast is
            // shown.
            public void onSaveFail(KXZTruckDetailBean bean) {
                LoadingDialogs.dismissById(loadingId);
                ToastHelper.show(R.string.fdnavi_fd_data_offline);
            }
        });
    }

    //长度超出时截断，不足时聚焦
    private boolean checkLength(EditText editText, int minLength, int maxLength) {
        // Example with both bounds 6: "AB12345" is cut to "AB1234", focused and rejected, so
        // saving needs a second tap; "AB123" is focused and rejected; exactly six characters pass.
        // Only the length is judged here, not the plate format.
        String text = editText.getText().toString();
        if (text.length() > maxLength) {
            editText.setText(text.substring(0, maxLength));
            focusAndShowKeyboard(editText);
            return false;
        }
        if (text.length() < minLength) {
            focusAndShowKeyboard(editText);
            return false;
        }
        return true;
    }

    /**
     * Makes the field focusable in touch mode as well, takes focus, moves the caret to the end and
     * asks the input method to show the keyboard with SHOW_IMPLICIT.
     */
    private void focusAndShowKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setSelection(editText.length());
        ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    //0：不大于最小值，1：大于最大值，2：正常或无法解析
    private int parseRange(String value, int min, int max) {
        // Examples with 0 and 25: "0" → 0, "-3" → 0, "25" → 2, "25.01" → 1, "12.5" → 2. Empty
        // text, null and letters all make parseDouble throw; the exception is caught and the
        // result is 2, so callers treat them like valid values.
        try {
            double number = Double.parseDouble(value);
            if (number <= min) {
                return 0;
            }
            if (number > max) {
                return 1;
            }
        } catch (Exception e) {
        }
        return 2;
    }

    //在(min, max]之内或无法解析时返回true
    private boolean isInRange(String value, int min, int max) {
        // The same bounds as parseRange, folded into a boolean. With 0 and 5, "5" is true, "0" and
        // "5.01" are false, and empty or non-numeric text is true.
        double number;
        try {
            number = Double.parseDouble(value);
        } catch (Exception e) {
            return true;
        }
        return !(number <= min) && !(number > max);
    }

    //value不小于base（整数比较，无法解析时为true）
    private boolean isNotLessThan(String base, String value) {
        // Integer comparison: with base "30", value "30" or "31" gives true and "29" gives false.
        // Decimal text such as "29.5" makes Integer.valueOf throw, and the result is then true.
        // Empty strings give false. Both arguments must be non-null, which the callers ensure with
        // null or TextUtils.isEmpty checks.
        if (!base.equals("") && !value.equals("")) {
            try {
                int baseValue = Integer.valueOf(base);
                if (Integer.valueOf(value).intValue() < baseValue) {
                    return false;
                }
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }

    //value大于base（无法解析时为true）
    private boolean isGreaterThan(String base, String value) {
        // Double comparison: with base "30", value "30.5" gives true and "30" gives false.
        // Non-numeric text gives true; empty strings give false.
        if (!base.equals("") && !value.equals("")) {
            try {
                double baseValue = Double.parseDouble(base);
                if (Double.parseDouble(value) <= baseValue) {
                    return false;
                }
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }

    //value小于base（无法解析时为false）
    private boolean isLessThan(String base, String value) {
        // True only when value parses below base, for example base "15" with value "12". Empty,
        // non-numeric or equal values all give false.
        if (!base.equals("") && !value.equals("")) {
            try {
                double baseValue = Double.parseDouble(base);
                if (Double.parseDouble(value) < baseValue) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Empty text is not treated as non-positive, so emptiness must be checked separately, as
     * validateAndSave does first. Non-numeric text counts as non-positive. "0", "0.0" and "-1"
     * return true, and "0.01" returns false.
     */
    private boolean isNonPositive(String value) {
        if (value.equals("")) {
            return false;
        }
        double number;
        try {
            number = Double.parseDouble(value);
        } catch (Exception e) {
            return true;
        }
        return number <= 0.0;
    }

    /**
     * Fixed 99-tonne bound: "99" is false, "99.5" is true, empty text is false, and non-numeric
     * text is true.
     */
    private boolean isOverWeightLimit(String value) {
        if (value.equals("")) {
            return false;
        }
        double number;
        try {
            number = Double.parseDouble(value);
        } catch (Exception e) {
            return true;
        }
        return number > 99.0;
    }

    /**
     * True when any stored vehicle matches according to Information.isTheSameTruck. The list is
     * fetched from TruckListController on the first call and reused on every later one.
     */
    private boolean isExistingTruck(Information information) {
        if (existingTrucks == null) {
            existingTrucks = TruckListController.getInstance().getVehicles();
        }
        for (Information truck : existingTrucks) {
            if (truck.isTheSameTruck(information)) {
                return true;
            }
        }
        return false;
    }

    //信息未修改时返回true
    private boolean isUnchanged() {
        // With no record yet, as while an edit load is pending or after it failed, nothing counts
        // as changed. In add mode the form is unchanged while the new record is still empty by
        // Information.isEmpty(); in edit mode it is unchanged while it equals the originalInfo
        // snapshot.
        Information current = editInfo;
        if (current != null) {
            Information original = originalInfo;
            if (original == null) {
                if (!current.isEmpty()) {
                    return false;
                }
            } else if (!current.equals(original)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Built once and cached. The second button leaves without saving, with the same
     * CheckTruckInformationTask routing as the back button, and the first button only closes the
     * dialog and keeps the edits.
     */
    private void initExitDialog() {
        if (exitDialog == null) {
            exitDialog = new CustomDialog(getContext());
            exitDialog.setTitle(R.string.fdnavi_mapbar_prompt);
            exitDialog.setMessage(R.string.fdnavi_truck_save_tip);
            exitDialog.setSingleButtonText(R.string.fdnavi_button_text_ok);
            exitDialog.setButtonStyle(R.color.fdnavi_FC15, R.color.fdnavi_FC17);
            exitDialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    exitDialog.dismiss();
                    if ("CheckTruckInformationTask".equals(getAddPageData().getFromTag())) {
                        getPage().setSkip(true);
                        PageManager.back();
                        ViewerRegistry.getInstance().getTask(CheckTruckInformationTask2.class).finish();
                    } else {
                        PageManager.back();
                    }
                }
            });
            exitDialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    exitDialog.dismiss();
                }
            });
        }
    }

    /**
     * Returning true consumes the system back press and leaves the exit dialog to decide. With no
     * changes it returns false, so the default back handling goes ahead.
     */
    @Override
    public boolean onBackPressed() {
        if (!isUnchanged()) {
            initExitDialog();
            exitDialog.show();
            return true;
        }
        return false;
    }

    //整备质量不小于总重时提示
    private void checkEmptyWeight(String totalWeight, String emptyWeight) {
        // Toggles the empty-weight prompt for non-null values. With a total of "30", an empty
        // weight of "30" or more shows the prompt in red, while "29" hides it and restores the
        // underline.
        if (totalWeight != null && emptyWeight != null) {
            if (isNotLessThan(totalWeight, emptyWeight)) {
                emptyWeightPromptLayout.setVisibility(View.VISIBLE);
                emptyWeightTipText.setText(String.format(context.getResources().getString(R.string.fdnavi_fd_vehicle_total_weight_prompt),
                        context.getResources().getString(R.string.fdnavi_fd_vehicle_empty_weight)));
                line5Image.setVisibility(View.GONE);
                emptyWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
            } else {
                emptyWeightPromptLayout.setVisibility(View.GONE);
                line5Image.setVisibility(View.VISIBLE);
                emptyWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_black));
            }
        }
    }

    //载重不小于总重时提示
    private void checkLoadWeight(String totalWeight, String loadWeight) {
        // Same as checkEmptyWeight for the load field, using the same total-weight prompt string
        // with the load label filled in.
        if (totalWeight != null && loadWeight != null) {
            if (isNotLessThan(totalWeight, loadWeight)) {
                loadWeightPromptLayout.setVisibility(View.VISIBLE);
                loadWeightTipText.setText(String.format(context.getResources().getString(R.string.fdnavi_fd_vehicle_total_weight_prompt),
                        context.getResources().getString(R.string.fdnavi_fd_vehicle_load_weight)));
                line6Image.setVisibility(View.GONE);
                loadWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
            } else {
                loadWeightPromptLayout.setVisibility(View.GONE);
                line6Image.setVisibility(View.VISIBLE);
                loadWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_black));
            }
        }
    }

    //当前总重大于总重时提示
    private void checkCurrentWeight(String totalWeight, String currentWeight) {
        // Shows the over-total prompt when the current weight is strictly above the total: with a
        // total of "30", "30" passes and "30.1" is flagged. Otherwise it hides
        // currentWeightPromptLayout, whatever message that layout was showing.
        if (totalWeight != null && currentWeight != null) {
            if (isGreaterThan(totalWeight, currentWeight)) {
                currentWeightPromptLayout.setVisibility(View.VISIBLE);
                currentWeightTipText.setText(String.format(context.getResources().getString(R.string.fdnavi_fd_vehicle_alex_weight_prompt),
                        context.getResources().getString(R.string.fdnavi_fd_vehicle_current_total_weight)));
                line8Image.setVisibility(View.GONE);
                currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
            } else {
                currentWeightPromptLayout.setVisibility(View.GONE);
                line8Image.setVisibility(View.VISIBLE);
                currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_black));
            }
        }
    }

    /**
     * Boolean form of checkCurrentWeight, used by the current-weight watcher to feed
     * showCurrentWeightPrompt. It is false when either value is null.
     */
    private boolean isCurrentOverTotal(String totalWeight, String currentWeight) {
        if (totalWeight != null && currentWeight != null) {
            return isGreaterThan(totalWeight, currentWeight);
        }
        return false;
    }

    //轴重不小于总重时提示
    private void checkAxleWeight(String totalWeight, String axleWeight) {
        // Flags an axle weight at or above the total: with a total of "30", an axle weight of "30"
        // shows the prompt and "12" hides it.
        if (totalWeight != null && axleWeight != null) {
            if (isNotLessThan(totalWeight, axleWeight)) {
                axleWeightPromptLayout.setVisibility(View.VISIBLE);
                axleWeightTipText.setText(context.getResources().getString(R.string.fdnavi_fd_vehicle_alex_exceed_empty));
                line7Image.setVisibility(View.GONE);
                axleWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
            } else {
                axleWeightPromptLayout.setVisibility(View.GONE);
                line7Image.setVisibility(View.VISIBLE);
                axleWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_black));
            }
        }
    }

    //当前总重小于整备质量时提示
    private void checkCurrentBelowEmpty(String emptyWeight, String currentWeight) {
        // Flags a current weight strictly below the empty weight: with an empty weight of "15", a
        // current weight of "14.9" is flagged and "15" passes.
        if (emptyWeight != null && currentWeight != null) {
            if (isLessThan(emptyWeight, currentWeight)) {
                currentWeightPromptLayout.setVisibility(View.VISIBLE);
                currentWeightTipText.setText(context.getResources().getString(R.string.fdnavi_fd_vehicle_current_exceed_empty));
                line8Image.setVisibility(View.GONE);
                currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_color_red));
            } else {
                currentWeightPromptLayout.setVisibility(View.GONE);
                line8Image.setVisibility(View.VISIBLE);
                currentTotalWeightInput.setTextColor(context.getResources().getColor(R.color.fdnavi_black));
            }
        }
    }

    /**
     * Boolean form of checkCurrentBelowEmpty for the current-weight watcher. It is false when
     * either value is null.
     */
    private boolean isCurrentBelowEmpty(String emptyWeight, String currentWeight) {
        if (emptyWeight != null && currentWeight != null) {
            return isLessThan(emptyWeight, currentWeight);
        }
        return false;
    }

    //去掉末尾的小数点
    private String trimTrailingDot(String value) {
        // A dot is removed only when the first dot is the last character: "12." → "12", "." → "",
        // while "12.5" and "12" are unchanged. The value must be non-null, and validateAndSave
        // calls this only after its emptiness checks.
        return value.contains(".") && value.length() - value.indexOf(".") == 1 ? value.substring(0, value.length() - 1) : value;
    }

    //当前总重是否超过所选轴数的限重
    private boolean isCurrentExceedingAxle(String currentWeight) {
        // axleCount is reset first, so it reads 0 after a call with an empty value or with no axle
        // chosen, while axleWeightLimit keeps its previous value. The default label means no axle
        // is chosen. compareTo returns 1 only when strictly greater: with a limit of 31, "31"
        // passes and "31.01" is flagged. A limit of -1 turns the check off.
        axleCount = 0;
        if (currentWeight.equals("")) {
            return false;
        }
        if (!axleNumberText.getText().toString().equals(context.getResources().getString(R.string.fdnavi_fd_vehicle_limit))) {
            axleCount = parseAxleCount(axleNumberText.getText().toString());
            axleWeightLimit = WeightManager.getInstance().getWeightLimit(axleCount);
            if (axleWeightLimit != -1 && new BigDecimal(currentWeight).compareTo(new BigDecimal(axleWeightLimit)) == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the labels "2轴" to "6轴" onto 2 to 6. Any other text, including the default label, gives
     * 1, and that 1 is then used as the axle count for the WeightManager lookups.
     */
    private int parseAxleCount(String axleName) {
        return axleName.equals("2轴") ? 2
                : axleName.equals("3轴") ? 3
                : axleName.equals("4轴") ? 4 : axleName.equals("5轴") ? 5 : axleName.equals("6轴") ? 6 : 1;
    }

    //当前总重为空时按轴数显示限重范围
    private void updateCurrentWeightHint(String axleName) {
        // Only an empty field gets a new hint, so typed values are never disturbed. Example: "3轴"
        // with a WeightManager limit of 25 gives the hint "0-25吨"; the default label or any
        // unknown text falls back to "0-99吨".
        if (currentTotalWeightInput.getText().toString().equals("")) {
            if (axleName.equals("2轴")) {
                currentTotalWeightInput.setHint("0-" + WeightManager.getInstance().getWeightLimit(2) + "吨");
            } else if (axleName.equals("3轴")) {
                currentTotalWeightInput.setHint("0-" + WeightManager.getInstance().getWeightLimit(3) + "吨");
            } else if (axleName.equals("4轴")) {
                currentTotalWeightInput.setHint("0-" + WeightManager.getInstance().getWeightLimit(4) + "吨");
            } else if (axleName.equals("5轴")) {
                currentTotalWeightInput.setHint("0-" + WeightManager.getInstance().getWeightLimit(5) + "吨");
            } else if (axleName.equals("6轴")) {
                currentTotalWeightInput.setHint("0-" + WeightManager.getInstance().getWeightLimit(6) + "吨");
            } else {
                currentTotalWeightInput.setHint("0-99吨");
            }
        }
    }

}
