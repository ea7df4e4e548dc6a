/*
 * Shows a form for naming a user electronic eye, choosing its type (violation or speed camera) and
 * speed limit, then adds a new camera or updates an existing one through CameraDataManager and
 * saves the user cameras to file. appear finds the views and attaches the name watcher once per
 * view change, then loadPageData reads the page's mode, list index, Poi and camera data on every
 * appear and fills the form. Widget callbacks keep shared fields (name, type, selectedType,
 * speedLimitText, position, address) in step. The finish click reads those fields rather than the
 * widgets, except that the update path reads the name straight from the edit box.
 */
package com.fenmerex.navi.viewer.setting;

import android.content.Context;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenmerex.navi.page.setting.ElectronicEyeManagementPage;
import com.fenmerex.navi.page.setting.SettingElectronicEyeMyLocationPage;
import com.fenmerex.navi.util.customview.MyEditText;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.CameraDataManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.controller.ElectronEyeController;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.navi.UserCameraData;

public class SettingElectronicEyeMyLocationDetailViewer extends
		MapOverlayViewer implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private ViewGroup backLayout;
	private MyEditText nameEdit;
	private Button finishButton;
	/** 违章摄像头 */
	private Button illegalCameraButton;
	/** 测速摄像头 */
	private Button speedCameraButton;
	private ViewGroup speedCameraLayout;
	private SeekBar speedSeekBar;
	private TextView speedDisplay;
	private ImageView clearButton;
	private Context context;
	/**
	 * Type code 2 is the violation camera and 1 the speed camera, as in selectType; this value is
	 * restored on load and after button clicks, while selectedType is what gets saved.
	 */
	private int type = 2;// 默认违章摄像头
	private Poi poi = null;
	private UserCameraData originalData = null;
	/** 电子眼名称 */
	private String name = "";
	/** 电子眼地址 */
	private String address = "";
	/** 电子眼限速 */
	private String speedLimitText = "0";
	/** 电子眼坐标 */
	private Point position = new Point();
	/** 电子眼ID */
	private int index = 0;
	/** 正在编辑的电子眼 */
	private UserCameraData editingCamera = null;
	/**
	 * Set only by selectType; both the add path and validateInput save this value, not type.
	 */
	private int selectedType;
	/** 0、1、2时添加电子眼，3时更新已有电子眼 */
	private int mode;
	/** 名称长度上限 */
	private final static int MAX_NAME_LENGTH = 18;
	private UserCameraData cameraData;

	

	/**
	 * Both branches use the same portrait layout; the highlighted-route case also registers it as
	 * the landscape layout and declares two layouts.
	 */
	@Override
	protected void setMyViewerParam() {
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdsetting_electronic_eye_my_location_detail_info_por;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_electronic_eye_my_location_detail_info_por;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdsetting_electronic_eye_my_location_detail_info_por;
			myViewerParam.layoutCount = 1;
		}
	}

	@Override
	public void appear() {
		// The watcher is added only when the views were rebuilt, so it is not stacked on the same
		// edit box on every appear; loadPageData runs every time so the form follows the current
		// page data.
		if (isViewChange()) {
			context = GlobalUtil.getContext();
			findViews();
			nameEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// An empty name hides the clear icon and disables finish but leaves the name
					// field at its last non-empty value; a non-empty name is copied into name,
					// which the add path saves.
					String currentText = s.toString();
					if (StringUtil.isEmpty(currentText)) {
						clearButton.setVisibility(View.GONE);
						updateFinishButton(0);
					} else {
						clearButton.setVisibility(View.VISIBLE);
						name = currentText;
						updateFinishButton(currentText.length());
					}
				}
			});
		}
		loadPageData();
	}

	private void findViews() {
		View contentView = getContentView();
		backLayout = (ViewGroup) contentView.findViewById(R.id.btn_back);
		nameEdit = (MyEditText) contentView.findViewById(R.id.et_name);
		finishButton = (Button) contentView.findViewById(R.id.btn_finish);
		illegalCameraButton = (Button) contentView
				.findViewById(R.id.btn_illegal_camera);
		speedCameraButton = (Button) contentView
				.findViewById(R.id.btn_speed_camera);
		speedCameraLayout = (ViewGroup) contentView
				.findViewById(R.id.lay_speed_camera);
		speedSeekBar = (SeekBar) contentView
				.findViewById(R.id.seekbar_speed_camera);
		speedDisplay = (TextView) contentView
				.findViewById(R.id.txt_speed_camera_display);
		clearButton = (ImageView) contentView.findViewById(R.id.btn_clear);

		backLayout.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		illegalCameraButton.setOnClickListener(this);
		speedCameraButton.setOnClickListener(this);
		speedSeekBar.setOnSeekBarChangeListener(this);
		clearButton.setOnClickListener(this);
	}

	private void updateFinishButton(int length) {
		if (length > 0) {
			finishButton.setEnabled(true);
		} else {
			finishButton.setEnabled(false);
		}
	}

	/**
	 * Speed is reset to 0 before the mode is handled, so every add mode starts from a zero limit
	 * and only the update mode restores a stored one.
	 */
	private void loadPageData() {
		mode = ((SettingElectronicEyeMyLocationPage) getPage()).getPageData()
				.getType();
		index = ((SettingElectronicEyeMyLocationPage) getPage()).getPageData()
				.getPosition();
		poi = ((SettingElectronicEyeMyLocationPage) getPage()).getPageData()
				.getPoi();
		originalData = ((SettingElectronicEyeMyLocationPage) getPage())
				.getPageData().getCameraData();
		speedSeekBar.setProgress(0);
		speedDisplay.setText("0");
		// List items and map Pois fill name, address and point at once; my location fills them
		// asynchronously; an electronic list item loads the stored camera for editing.
		if (mode == SettingElectronicEyeMyLocationPage.CLICK_LIST_ITEM || mode == SettingElectronicEyeMyLocationPage.CLICK_MAP_POI) {
			nameEdit.setText(poi.getName());
			address = poi.getAddress();
			position = poi.getPoint();
		} else if (mode == SettingElectronicEyeMyLocationPage.CLICK_MY_LOCATION) {
			nameEdit.setText("");
			// The callback can arrive after the viewer is out of use, so isNeedUse makes it return
			// early, and a null nameEdit means the views were never found; until it arrives
			// position keeps its earlier value, initially (0,0), which finish rejects.
			LocationController.InstanceHolder.instance
					.getLastLocation(new LocationController.PoiCallback() {
						@Override
						public void onPoiReceived(Poi poi) {
							if (isNeedUse()) {
								return;
							}
							SettingElectronicEyeMyLocationDetailViewer.this.poi = poi;
							if (nameEdit == null) {
								return;
							}
							nameEdit.setText(SettingElectronicEyeMyLocationDetailViewer.this.poi
									.getName());
							address = SettingElectronicEyeMyLocationDetailViewer.this.poi
									.getAddress();
							position = SettingElectronicEyeMyLocationDetailViewer.this.poi
									.getPoint();
						}
					});
		} else if (mode == SettingElectronicEyeMyLocationPage.CLICK_ELECTRONIC_LIST_ITEM) {
			nameEdit.setText(originalData.name);
			type = originalData.type;
			// The stored limit round-trips to its decimal text, e.g. 60 gives "60" and seekbar
			// progress 60 / 5 = 12.
			speedLimitText = String
					.valueOf(Integer.valueOf(originalData.speedLimit));
			if (originalData != null) {
				if (!TextUtils.isEmpty(originalData.userData)) {
					// userData is comma-separated and the address is its second item, e.g. "a,Main
					// St" gives "Main St"; a single item gives an empty address.
					String[] userData = originalData.userData.split(",");
					address = userData != null && userData.length > 1 ? userData[1]
							: "";
				}
				position = originalData.position;
				speedSeekBar
						.setProgress(Integer.valueOf(speedLimitText) / 5);
				speedDisplay.setText(speedLimitText);
				// Set with or without userData. validateInput writes the edited fields into this
				// object.
				editingCamera = originalData;
			}
		}
		// Finish is enabled only when the filled-in name is non-empty; selectType then shows the
		// speed row only for type 1.
		updateFinishButton(nameEdit.length());
		selectType(type);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			PageManager.back();
		} else if (v.getId() == R.id.btn_finish) {
			// Update path: validateInput writes into editingCamera, the same object as
			// originalData, which updateCamera receives with the list index; 0 means success,
			// anything else shows the replace-failed toast.
			if (mode == SettingElectronicEyeMyLocationPage.CLICK_ELECTRONIC_LIST_ITEM) {
				if (validateInput()) {
					int flag = CameraDataManager.getInstance().updateCamera(
							index, editingCamera);
					if (flag == 0) {
						ElectronEyeController.InstanceHolder.instance
						.saveUserCamera2File();
						PageManager.go(new ElectronicEyeManagementPage());
					} else
						ToastHelper
								.show(context
										.getResources()
										.getString(
												R.string.fdnavi_fd_electronic_replace_fail));
				}
			} else {
				// Add path: a zero x or y means no point was obtained yet. The new camera is built
				// from selectedType, the current speed text and the last non-empty name.
				if (position.x == 0 || position.y == 0) {
					ToastHelper.show(context.getResources().getString(
							R.string.fdnavi_fd_map_select_poi_load));
					return;
				}
				cameraData = new UserCameraData(position, selectedType,
						Short.valueOf(speedLimitText), name, address);
				// addCamera returns a status code: 0 saves all user cameras to file and opens the
				// management page, 6 shows nothing, each other listed code shows its own toast,
				// and unlisted codes show nothing.
				int flag = CameraDataManager.getInstance().addCamera(cameraData);
				if (flag == 0) {
					ToastHelper.show(context.getResources().getString(
							R.string.fdnavi_fd_no_error));
					ElectronEyeController.InstanceHolder.instance
					.saveUserCamera2File();
					PageManager.go(new ElectronicEyeManagementPage());
				} else if (flag == 1) {
					ToastHelper
							.show(context
									.getResources()
									.getString(
											R.string.fdnavi_fd_user_camera_no_user_file));
				} else if (flag == 6) {
					// 不提示
				} else if (flag == 2) {
					ToastHelper.show(context.getResources().getString(
							R.string.fdnavi_fd_electronic_id_invalid));
				} else if (flag == 3) {
					ToastHelper
							.show(context
									.getResources()
									.getString(
											R.string.fdnavi_fd_user_camera_invalid_index));
				} else if (flag == 7) {
					ToastHelper
							.show(context
									.getResources()
									.getString(
											R.string.fdnavi_fd_user_camera_invalid_pos));
				} else if (flag == 4) {
					ToastHelper
							.show(context
									.getResources()
									.getString(
											R.string.fdnavi_fd_user_camera_grab_failed));
				} else if (flag == 5) {
					ToastHelper
							.show(context
									.getResources()
									.getString(
											R.string.fdnavi_fd_user_camera_repeat));
				} else if (flag == 8) {
					ToastHelper
							.show(context
									.getResources()
									.getString(
											R.string.fdnavi_fd_user_camera_invalid_type));
				}
			}
			// The speed controls are reset after every finish, on success or failure, so a
			// rejected entry needs its limit picked again.
			speedLimitText = "0";
			speedDisplay.setText("0");
			speedSeekBar.setProgress(0);
		} else if (v.getId() == R.id.btn_illegal_camera) {
			// Choosing violation zeroes the saved limit but leaves the display, so switching back
			// to speed restores it: display "40" gives speedLimitText "40" and progress 8.
			type = 2;
			selectType(type);
			speedLimitText = "0";
		} else if (v.getId() == R.id.btn_speed_camera) {
			type = 1;
			selectType(type);
			speedLimitText = speedDisplay.getText().toString();
			speedSeekBar.setProgress(Integer.valueOf(speedLimitText) / 5);
		} else if (v.getId() == R.id.btn_clear) {
			clearName();
		}
	}

	private void clearName() {
		nameEdit.setText("");
		updateFinishButton(nameEdit.length());
	}

	/** 校验名称、坐标与限速，通过后写入待更新的电子眼 */
	private boolean validateInput() {
		// Checks in order a trimmed name of at most 18 characters, two positive coordinates, and a
		// non-zero limit for a speed camera; the first failure shows a toast and returns false
		// with editingCamera untouched. Only on success are type, limit and name copied into
		// editingCamera; position and address are not written. A speed text that is not a short
		// number throws NumberFormatException before any check.
		String currentName = nameEdit.getText().toString().trim();
		Point position = this.position;
		short speedLimit = Short.valueOf(speedLimitText);
		if (currentName.length() > MAX_NAME_LENGTH) {
			ToastHelper.show(context.getResources().getString(
					R.string.fdnavi_fd_user_camera_name_too_long));
			return false;
		}
		if (position.x <= 0 || position.y <= 0) {
			ToastHelper.show(context.getResources().getString(
					R.string.fdnavi_fd_user_camera_invalid_pos));
			return false;
		} else {
			if (this.selectedType == 1 && speedLimit == 0) {
				ToastHelper
						.show(context
								.getResources()
								.getString(
										R.string.fdnavi_fd_user_camera_invalid_type_edit));
				return false;
			}
			editingCamera.type = this.selectedType;
			editingCamera.speedLimit = speedLimit;
			editingCamera.name = currentName;

			return true;
		}
	}

	/**
	 * A value other than 1 or 2 changes nothing, so selectedType keeps its earlier value.
	 */
	private void selectType(int type) {
		if (type == 2) {
			illegalCameraButton.setSelected(true);
			speedCameraButton.setSelected(false);
			speedCameraLayout.setVisibility(View.GONE);
			selectedType = 2;
		} else if (type == 1) {
			illegalCameraButton.setSelected(false);
			speedCameraButton.setSelected(true);
			speedCameraLayout.setVisibility(View.VISIBLE);
			selectedType = 1;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Each seekbar step is 5, so progress 12 shows and stores "60"; a programmatic setProgress
		// that changes the value also lands here.
		speedLimitText = String.valueOf(progress * 5);
		speedDisplay.setText(speedLimitText);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
