/*
 * Runs the map settings page, which covers day/night mode, map colour, map font size, POI
 * category, favourite-point display, small map versus article road, and smart zoom. On each appear
 * it binds the views, then loads current values from NaviPrefs, PanelPrefs, NightModeManager and
 * the track controller into the buttons. Most clicks and toggles update the selected buttons and
 * write the new value through to preferences or managers at once. The POI category is the
 * exception: it lives only in the category views' selected state until exit. On exit it is saved,
 * an upload task is started, and the code either leaves navigation or pops the page.
 */
package com.fenmerex.navi.viewer.setting;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.FDNaviEnterType;
import com.ellaza.android.AppConstants;
import com.ellaza.android.account.UploadNaviSettingTask;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.config.PanelPrefs;
import com.ellaza.android.controller.TrackNaviController;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.SmallMapManager;
import com.ellaza.android.manager.NightModeManager;
import com.ellaza.android.manager.overlay.poi.ParkingOverlayManager;
import com.ellaza.android.manager.overlay.poi.ParkingOverlayManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.db.FavoriteProviderUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.POIType;
import com.ellaza.android.query.bean.Poi;

import java.util.ArrayList;
import java.util.Vector;

/***************
 * 地图设置
 *
 */
public class MapSettingViewer extends MapOverlayViewer
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * MODE_* are what setDayNightMode compares against, and *_VALUE are what callers pass; the
	 * same numbers line up (MODE_DAY and DAY_MODE_VALUE are both 2), so each button reaches its
	 * own branch.
	 */
	private static final int MODE_AUTO = 0;
	private static final int MODE_NIGHT = 1;
	private static final int MODE_DAY = 2;
	private static final int DAY_MODE_VALUE = 2;
	private static final int NIGHT_MODE_VALUE = 1;
	private static final int AUTO_MODE_VALUE = 0;

	/** 常规字体 */
	private Button standardFontButton;
	/** 大字体 */
	private Button largeFontButton;
	/** 小字体 */
	private Button smallFontButton;
	/**
	 * POI设置
	 */
	private ViewGroup poiAboveGroup;

	private ViewGroup poiBelowGroup;

	private ImageView poiSeparator;

	private TextView poiText;

	private ViewGroup backView;
	/**
	 * 昼夜模式设置
	 */
	private Button dayModeButton;

	private Button nightModeButton;

	private Button autoModeButton;
	/**
	 * 地图颜色
	 */
	private Button blueColorButton;

	private boolean blueColorSelected = true;

	private Button brownColorButton;
	/**
	 * POI 显示
	 */
	private ToggleButton favoritePointToggle;

	private ParkingOverlayManager favoriteOverlay;

	private ParkingOverlayManager addressOverlay;
	/**
	 * 加油、美食、ATM、娱乐、卡车服务、厕所
	 */
	private ViewGroup gasGroup;

	private ViewGroup foodGroup;

	private ViewGroup bankGroup;

	private ViewGroup entertainmentGroup;

	private ViewGroup fourSGroup;

	private ViewGroup toiletGroup;

	/**
	 * Indices here match categoryNames, so categoryGroups[i] is the view for categoryNames[i];
	 * onRegulationChanged fills it.
	 */
	private ViewGroup[] categoryGroups = new ViewGroup[6];

	/**
	 * 其他设置
	 */
	private Button smallMapButton;

	private Button articleRoadButton;

	private boolean smallMapEnabled = false;

	private ToggleButton smartZoomToggle;

	private boolean smartZoomEnabled = true;

	/** 类型是否被修改的标志 */
	private boolean categoryChanged = false;

	/**
	 * These strings are what NaviPrefs.interest stores and what MapManager.selectPoi receives;
	 * their order fixes the category indices.
	 */
	private final String[] categoryNames = {"加油站", "美食", "ATM", "娱乐", "卡车服务", "厕所"};

	@Override
	protected void setMyViewerParam() {
		// Both branches use the same layout; the highlight-route case also sets it as the
		// landscape content and reports two layouts.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdsetting_map_setting_por;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_map_setting_por;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdsetting_map_setting_por;
			myViewerParam.layoutCount = 1;
		}
	}

	@Override
	public void appear() {
		// Nothing runs until the content view exists, because onRegulationChanged looks views up
		// from it.
		if (isInitView()) {
			// Views must be bound and listeners set before refreshSettings, which dereferences
			// every button field.
			this.onRegulationChanged();
			this.refreshSettings();
			// Cleared after refreshSettings so that loading the stored category does not count as
			// a user change.
			this.categoryChanged = false;
		}
	}

	private void onRegulationChanged() {
		View contentView = this.getContentView();

		this.backView = (ViewGroup) contentView.findViewById(R.id.btn_back);

		this.dayModeButton = (Button) contentView.findViewById(R.id.btn_day_mode);
		this.nightModeButton = (Button) contentView.findViewById(R.id.btn_night_mode);
		this.autoModeButton = (Button) contentView.findViewById(R.id.btn_day_and_night_mode_auto);

		this.favoritePointToggle = (ToggleButton) contentView.findViewById(R.id.TogBtn_favorite_point_display);

		this.smartZoomToggle = (ToggleButton) contentView.findViewById(R.id.togBtn_smart_zoom);
		this.smallMapButton = (Button) contentView.findViewById(R.id.btn_small_map);
		this.articleRoadButton = (Button) contentView.findViewById(R.id.btn_article_road);

		this.categoryGroups[0] = this.gasGroup = (ViewGroup) contentView.findViewById(R.id.btn_setting_gas);
		this.categoryGroups[1] = this.foodGroup = (ViewGroup) contentView.findViewById(R.id.btn_setting_food);
		this.categoryGroups[2] = this.bankGroup = (ViewGroup) contentView.findViewById(R.id.btn_setting_bank);
		this.categoryGroups[3] = this.entertainmentGroup = (ViewGroup) contentView
				.findViewById(R.id.btn_setting_entertainment);
		this.categoryGroups[4] = this.fourSGroup = (ViewGroup) contentView.findViewById(R.id.btn_setting_4s);
		this.categoryGroups[5] = this.toiletGroup = (ViewGroup) contentView.findViewById(R.id.btn_setting_toilet);

		this.blueColorButton = (Button) contentView.findViewById(R.id.btn_map_color_blue);
		this.brownColorButton = (Button) contentView.findViewById(R.id.btn_map_color_brown);

		// 地图字体大小设置
		this.standardFontButton = (Button) contentView.findViewById(R.id.btn_standard_font_size);
		this.largeFontButton = (Button) contentView.findViewById(R.id.btn_large_font_size);
		this.smallFontButton = (Button) contentView.findViewById(R.id.btn_small_font_size);

		this.poiAboveGroup = (ViewGroup) contentView.findViewById(R.id.group_poi_above);
		this.poiBelowGroup = (ViewGroup) contentView.findViewById(R.id.group_poi_below);
		this.poiSeparator = (ImageView) contentView.findViewById(R.id.img_poi_sep);
		this.poiText = (TextView) contentView.findViewById(R.id.txt_poi);
		// Outside navigation the POI section is hidden but still bound and listened to, so the
		// category logic runs unchanged.
		if (!NaviStateManager.getInstance().isNaviStarted()) {
			this.poiAboveGroup.setVisibility(View.GONE);
			this.poiBelowGroup.setVisibility(View.GONE);
			this.poiSeparator.setVisibility(View.GONE);
			this.poiText.setVisibility(View.GONE);
		}

		this.backView.setOnClickListener(this);

		this.dayModeButton.setOnClickListener(this);
		this.nightModeButton.setOnClickListener(this);
		this.autoModeButton.setOnClickListener(this);

		this.favoritePointToggle.setOnCheckedChangeListener(this);
		this.smartZoomToggle.setOnCheckedChangeListener(this);
		this.smallMapButton.setOnClickListener(this);
		this.articleRoadButton.setOnClickListener(this);

		this.gasGroup.setOnClickListener(this);
		this.foodGroup.setOnClickListener(this);
		this.bankGroup.setOnClickListener(this);
		this.entertainmentGroup.setOnClickListener(this);
		this.fourSGroup.setOnClickListener(this);
		this.toiletGroup.setOnClickListener(this);

		this.blueColorButton.setOnClickListener(this);
		this.brownColorButton.setOnClickListener(this);

		this.standardFontButton.setOnClickListener(this);
		this.largeFontButton.setOnClickListener(this);
		this.smallFontButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id; an id not listed here is ignored.
		if (v.getId() == R.id.btn_back) {
			exitPage();
		} else if (v.getId() == R.id.btn_day_mode) {
			// DAY_MODE_VALUE is 2, which equals MODE_DAY, so setDayNightMode takes its day branch.
			this.setDayNightMode(DAY_MODE_VALUE);
		} else if (v.getId() == R.id.btn_night_mode) {
			this.setDayNightMode(NIGHT_MODE_VALUE);
		} else if (v.getId() == R.id.btn_day_and_night_mode_auto) {
			this.setDayNightMode(AUTO_MODE_VALUE);
		} else if (v.getId() == R.id.btn_map_color_blue) {
			this.blueColorSelected = true;
			this.setMapColor(this.blueColorSelected);
		} else if (v.getId() == R.id.btn_map_color_brown) {
			this.blueColorSelected = false;
			this.setMapColor(this.blueColorSelected);
		} else if (v.getId() == R.id.btn_setting_gas) {
			// indexOfCategory(categoryNames[0]) returns 0, so each group toggles its own array
			// slot.
			this.toggleCategory(this.indexOfCategory(this.categoryNames[0]));
		} else if (v.getId() == R.id.btn_setting_food) {
			this.toggleCategory(this.indexOfCategory(this.categoryNames[1]));
		} else if (v.getId() == R.id.btn_setting_bank) {
			this.toggleCategory(this.indexOfCategory(this.categoryNames[2]));
		} else if (v.getId() == R.id.btn_setting_entertainment) {
			this.toggleCategory(this.indexOfCategory(this.categoryNames[3]));
		} else if (v.getId() == R.id.btn_setting_4s) {
			this.toggleCategory(this.indexOfCategory(this.categoryNames[4]));
		} else if (v.getId() == R.id.btn_setting_toilet) {
			this.toggleCategory(this.indexOfCategory(this.categoryNames[5]));
		} else if (v.getId() == R.id.btn_small_map) {
			this.smallMapEnabled = true;
			this.setSmallMapEnabled(this.smallMapEnabled);
		} else if (v.getId() == R.id.btn_article_road) {
			this.smallMapEnabled = false;
			this.setSmallMapEnabled(this.smallMapEnabled);
		} else if (v.getId() == R.id.btn_standard_font_size) {
			// The 0, 1 and 2 arguments are the codes documented on updateFontSize.
			updateFontSize(0);
		} else if (v.getId() == R.id.btn_large_font_size) {
			updateFontSize(1);
		} else if (v.getId() == R.id.btn_small_font_size) {
			updateFontSize(2);
		}
	}

	/**
	 * 字体大小：0:普通；1:大号；2：小号
	 */
	private void updateFontSize(int mode) {
		// The size is stored as MAP_FONT_NORMAL, MAP_FONT_BIG or MAP_FONT_SMALL; updateFontSizeSelection
		// reads the same constants back. Any other mode leaves the buttons and the preference
		// unchanged, but the style is still refreshed.
		if (mode == 0) {
			standardFontButton.setSelected(true);
			largeFontButton.setSelected(false);
			smallFontButton.setSelected(false);
			NaviPrefs.mapFontSize.set(AppConstants.MAP_FONT_NORMAL);
		} else if (mode == 1) {
			standardFontButton.setSelected(false);
			largeFontButton.setSelected(true);
			smallFontButton.setSelected(false);
			NaviPrefs.mapFontSize.set(AppConstants.MAP_FONT_BIG);
		} else if (mode == 2) {
			standardFontButton.setSelected(false);
			largeFontButton.setSelected(false);
			smallFontButton.setSelected(true);
			NaviPrefs.mapFontSize.set(AppConstants.MAP_FONT_SMALL);
		}
		MapManager.getInstance().refreshStyle();
	}

	@Override
	public boolean onBackPressed() {
		// Returning true consumes the back key, so exitPage is the only exit path.
		exitPage();
		return true;
	}

	/**
	 * 退出界面
	 */
	private void exitPage() {
		// The category is persisted before the upload task starts and before the page is left.
		this.saveCategorySelection();
		// 更新后台
		UploadNaviSettingTask task = new UploadNaviSettingTask();
		task.execute();
		// When the page was entered as a settings child, the whole navigation is exited instead of
		// going back one page.
		if (FDNaviController.getInstance().getEnterType() == FDNaviEnterType.FDNaviEnterType_SettingChild) {
			FDNaviController.getInstance().exitNavi();
		} else {
			PageManager.back();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.TogBtn_favorite_point_display) {
			// Calling setChecked with the state it already has changes nothing, so this does not
			// re-enter the listener.
			this.favoritePointToggle.setChecked(isChecked);
			this.setFavoritePointDisplay(isChecked);
			PanelPrefs.setFavorite(isChecked);
		} else if (buttonView.getId() == R.id.togBtn_smart_zoom) {
			this.smartZoomToggle.setChecked(isChecked);
			// Written straight to preferences; the smartZoomEnabled field is only set by
			// refreshSettings.
			NaviPrefs.autoMagnify.set(isChecked);
		}
	}

	private void refreshSettings() {
		// This round trip saves the mode again and calls onModeChanged, so opening the page
		// re-applies the stored mode; an unknown stored code ends up as day.
		this.setDayNightType(this.getDayNightType());
		this.updateMapColorSelection();
		this.updateCategorySelection();
		// If the state differs, setChecked fires onCheckedChanged, which also calls
		// setFavoritePointDisplay and PanelPrefs.setFavorite before the next line repeats the
		// display call.
		this.favoritePointToggle.setChecked(PanelPrefs.isFavorite());
		this.setFavoritePointDisplay(PanelPrefs.isFavorite());
		// setSmallMapEnabled writes back the value just read, and also sets the two buttons.
		this.smallMapEnabled = TrackNaviController.TrackNaviControllerHolder.INSTANCE.isTrackEnabled();
		this.setSmallMapEnabled(this.smallMapEnabled);
		this.smartZoomEnabled = NaviPrefs.autoMagnify.get();
		this.smartZoomToggle.setChecked(this.smartZoomEnabled);
		this.updateFontSizeSelection();
	}

	public enum DayNightType {
        TYPE_DAY,
        TYPE_NIGHT,
        TYPE_AUTO
    }

	private DayNightType getDayNightType() {
		int modeSetting = NightModeManager.getInstance().getModeSetting();
		// Stored codes are 1 for day, 2 for night and 3 for auto; any other value is shown as day.
		if (modeSetting == 2) {
			return DayNightType.TYPE_NIGHT;
		} else if (modeSetting == 1) {
			return DayNightType.TYPE_DAY;
		} else if (modeSetting == 3) {
			return DayNightType.TYPE_AUTO;
		} else {
			return DayNightType.TYPE_DAY;
		}
	}

	/**
	 * Maps the enum to the button constants; a null type does nothing.
	 */
	public void setDayNightType(DayNightType type) {
		if (type == DayNightType.TYPE_AUTO) {
			this.setDayNightMode(AUTO_MODE_VALUE);
		} else if (type == DayNightType.TYPE_DAY) {
			this.setDayNightMode(DAY_MODE_VALUE);
		} else if (type == DayNightType.TYPE_NIGHT) {
			this.setDayNightMode(NIGHT_MODE_VALUE);
		}
	}

	private void setDayNightMode(int mode) {
		// The preset 2 is the stored code for night. Trace: night passes 1, matches MODE_NIGHT,
		// saves 2. Day passes 2, matches MODE_DAY, saves 1. Auto passes 0, saves 3. Any other
		// input leaves the buttons alone and saves -1.
		int modeValue = 2;
		if (mode == MODE_DAY) {
			this.autoModeButton.setSelected(false);
			this.dayModeButton.setSelected(true);
			this.nightModeButton.setSelected(false);
			modeValue = NIGHT_MODE_VALUE;
		} else if (mode == MODE_NIGHT) {
			this.autoModeButton.setSelected(false);
			this.dayModeButton.setSelected(false);
			this.nightModeButton.setSelected(true);
		} else if (mode == MODE_AUTO) {
			this.autoModeButton.setSelected(true);
			this.dayModeButton.setSelected(false);
			this.nightModeButton.setSelected(false);
			modeValue = 3;
		} else {
			modeValue = -1;
		}
		// The setting is saved first, then listeners are told of the new code.
		NightModeManager.getInstance().saveModeSetting(modeValue);
		NightModeManager.getInstance().onModeChanged(modeValue);
	}

	public void setFavoritePointDisplay(boolean isFavor) {
		// Both overlays are fetched on the first call and reused afterwards.
		if (this.favoriteOverlay == null) {
			this.favoriteOverlay = ParkingOverlayManager.getNormal();
		}
		if (this.addressOverlay == null) {
			this.addressOverlay = ParkingOverlayManager.getCompany();
		}
		if (isFavor) {
			//获取收藏点
			Vector<Poi> pointList = FavoriteProviderUtil.queryDatasByCategory(GlobalUtil.getContext(), 1);

			// The Vector is copied into an ArrayList before it is passed to showPois.
			ArrayList<Poi> list = new ArrayList<Poi>(pointList);
			this.favoriteOverlay.showPois(list);
			//获取公司点
			Poi companyPoi = FavoriteProviderUtil.queryOftenAddressByTrench(
					GlobalUtil.getContext(), 2, true);
			//获取家点
			Poi homePoi = FavoriteProviderUtil.queryOftenAddressByTrench(
					GlobalUtil.getContext(), 1, true);
			// Home and company are added only when they were found and are available, and each is
			// tagged before it is added.
			if (homePoi != null && homePoi.isAvailable()) {
				homePoi.getPOITags().add(POIType.HOME);
				this.addressOverlay.addPoi(homePoi);
			}
			if (companyPoi != null && companyPoi.isAvailable()) {
				companyPoi.getPOITags().add(POIType.COMPANY);
				this.addressOverlay.addPoi(companyPoi);
			}
		} else {
			// Turning the toggle off clears both the favourites overlay and the home/company
			// overlay.
			this.favoriteOverlay.clearPois();
			this.addressOverlay.clearPois();
		}
	}

	/**
	 * The small-map and article-road buttons are mutually exclusive, and track mode is on exactly
	 * when small map is selected.
	 */
	private void setSmallMapEnabled(boolean enabled) {
		if (enabled) {
			this.smallMapButton.setSelected(true);
			this.articleRoadButton.setSelected(false);
			TrackNaviController.TrackNaviControllerHolder.INSTANCE.setTrackEnabled(true);
		} else {
			this.smallMapButton.setSelected(false);
			this.articleRoadButton.setSelected(true);
			TrackNaviController.TrackNaviControllerHolder.INSTANCE.setTrackEnabled(false);
		}
	}

	private void setMapColor(boolean blue) {
		if (blue) {
			this.blueColorButton.setSelected(true);
			this.brownColorButton.setSelected(false);
			// Blue loads the cold style sheet into both the main map and the small map and stores
			// FLAG_OFF; brown loads the other sheet and stores FLAG_ON.
			MapManager.getInstance().loadStyleSheet("map3d/map_style_sheet_cold.json");
			SmallMapManager.getInstance().setStyleSheet("map3d/map_style_sheet_cold.json");
            NaviPrefs.colorMode.set(AppConstants.FLAG_OFF);
		} else {
			this.blueColorButton.setSelected(false);
			this.brownColorButton.setSelected(true);
			MapManager.getInstance().loadStyleSheet("map3d/map_style_sheet.json");
			SmallMapManager.getInstance().setStyleSheet("map3d/map_style_sheet.json");
			NaviPrefs.colorMode.set(AppConstants.FLAG_ON);
		}
	}

	private void updateMapColorSelection() {
        // Only the buttons are updated here and no style sheet is reloaded; any value other than
        // FLAG_OFF shows brown.
        int colorMode = NaviPrefs.colorMode.get();
        if (colorMode == AppConstants.FLAG_OFF) {
			this.blueColorButton.setSelected(true);
			this.brownColorButton.setSelected(false);
		} else {
			this.blueColorButton.setSelected(false);
			this.brownColorButton.setSelected(true);
		}
	}

	private void updateCategorySelection() {
		// An empty or unrecognised interest gives -1, which leaves the current selection
		// untouched.
		int index = this.indexOfCategory(NaviPrefs.interest.get());
		if (index >= 0 && index < this.categoryGroups.length) {
			for (int i = 0; i < this.categoryGroups.length; i++) {
				if (i == index) {
					this.categoryGroups[i].setSelected(true);
				} else {
					this.categoryGroups[i].setSelected(false);
				}
			}
		}
	}

	private void toggleCategory(int index) {
		if (index >= 0 && index < this.categoryGroups.length) {
			// At most one group stays selected. Example: food is selected and gas is clicked, so
			// gas becomes selected and food is cleared; clicking gas again leaves none selected.
			boolean selected = this.categoryGroups[index].isSelected();
			for (int i = 0; i < this.categoryGroups.length; i++) {
				if (i == index) {
					this.categoryGroups[i].setSelected(!selected);
				} else {
					this.categoryGroups[i].setSelected(false);
				}
			}
			// The change is marked even if a later click restores the original choice, so exit
			// rewrites the same value.
			this.categoryChanged = true;
		}
	}

	private int indexOfCategory(String category) {
		// Null or empty input returns -1, the same as a name that is not in the list.
		if (TextUtils.isEmpty(category)) {
			return -1;
		}
		for (int i = 0; i < this.categoryNames.length; i++) {
			if (this.categoryNames[i].equals(category)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void saveCategorySelection() {
		// The first selected group wins; toggleCategory keeps at most one selected.
		int categoryIndex = -1;
		if (this.categoryGroups != null) {
			for (int i = 0; i < this.categoryGroups.length; i++) {
				if (this.categoryGroups[i].isSelected()) {
					categoryIndex = i;
					break;
				}
			}
		}
		if (categoryIndex >= 0 && categoryIndex < this.categoryNames.length) {
			// When nothing changed since appear, neither the map nor the preference is touched.
			if (this.categoryChanged) {
				MapManager.getInstance().selectPoi(this.categoryNames[categoryIndex]);
				NaviPrefs.interest.set(this.categoryNames[categoryIndex]);
			}
		} else {
			// When no category is selected after a change, the map POI selection is cleared and ""
			// is stored, which indexOfCategory later reads as -1.
			if (this.categoryChanged) {
				MapManager.getInstance().selectPoi((String) null);
				NaviPrefs.interest.set("");
			}
		}
	}

	/**
	 * 字体大小：0:普通；1:大号；2：小号
	 */
	private void updateFontSizeSelection() {
		// Any stored value other than normal or big is shown as small.
		int fontSize = NaviPrefs.mapFontSize.get();
		if (fontSize == AppConstants.MAP_FONT_NORMAL) {
			standardFontButton.setSelected(true);
			largeFontButton.setSelected(false);
			smallFontButton.setSelected(false);
		} else if (fontSize == AppConstants.MAP_FONT_BIG) {
			standardFontButton.setSelected(false);
			largeFontButton.setSelected(true);
			smallFontButton.setSelected(false);
		} else {
			standardFontButton.setSelected(false);
			largeFontButton.setSelected(false);
			smallFontButton.setSelected(true);
		}
	}
}
