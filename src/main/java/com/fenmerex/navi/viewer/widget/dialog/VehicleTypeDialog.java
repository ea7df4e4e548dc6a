/*
 * Offers four vehicle-class buttons and a finish button, and reports the chosen button's text to
 * VehicleTypeSelectListener. The no-arg constructor inflates the layout, fills typeButtons,
 * attaches the click handlers, then mounts the view; a tap outside the dialog also closes it.
 * selectType and setSelectedType both rewrite every button's selected flag, and updateFinishState
 * enables finish only while some button is selected.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.android.widget.CustomDialog.ButtonMode;
import com.ellaza.android.widget.CustomDialog.DialogStateMode;

public class VehicleTypeDialog extends BaseDialog {

	private View dialogView;

	private Button[] typeButtons = new Button[4];

	private Button finishButton;

	/**
	 * Index of the chosen button in typeButtons, written by selectType and setSelectedType and
	 * read by the finish handler.
	 */
	private int selectedIndex = 0;

	private String selectedType;

	private VehicleTypeSelectListener listener;

	private Button btnMiniTruck;

	private Button btnLightTruck;

	private Button btnMediumTruck;

	private Button btnHeavyTruck;

	/**
	 * Stores the value only; no views are built, so the other methods need the no-arg constructor.
	 */
	public VehicleTypeDialog(String vehicleSelected) {
		selectedType = vehicleSelected;
	}

	/**
	 * 默认构造方法
	 */
	public VehicleTypeDialog() {
		dialog = new CustomDialog(context);
		dialog.setTitle("");
		dialog.setMessage("");
		dialog.setStateMode(DialogStateMode.BOTTOM_PORTRAIT);
		dialog.setButtonMode(ButtonMode.none);
		initViews();
		bindListeners();
		dialog.setDividerMargins(0, 0, 0, 0);
		dialog.setCustomContent(dialogView);

		// 竖屏宽度限制为全屏
		int width = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		dialog.setMaxWidth(width);
		dialog.setCanceledOnTouchOutside(true);
	}

	public String getSelectedType() {
		return selectedType;
	}

	/**
	 * Selects each button whose text equals the value and clears the rest; an unmatched value
	 * clears all four, which disables finish. A null value throws on equals.
	 */
	public void setSelectedType(String typeSelected) {
		selectedType = typeSelected;
		for (int ii = 0; ii < typeButtons.length; ii++) {
			if (selectedType.equals(typeButtons[ii].getText().toString())) {
				typeButtons[ii].setSelected(true);
				selectedIndex = ii;
			} else {
				typeButtons[ii].setSelected(false);
			}
		}

		updateFinishState();
	}

	/**
	 * Each button checked before the first selected one disables finish; the first selected one
	 * re-enables it and stops the loop. With only index 2 selected, steps 0 and 1 disable and step
	 * 2 enables. With none selected, the last step leaves finish disabled.
	 */
	private void updateFinishState() {
		for (int i = 0; i < typeButtons.length; i++) {
			if (typeButtons[i].isSelected()) {
				finishButton.setEnabled(true);
				break;
			}
			finishButton.setEnabled(false);
		}
	}

	private void initViews() {

		dialogView = View.inflate(context,
				R.layout.fdnavi_fdsetting_dialog_vehicle_type_por, null);

		btnMiniTruck = (Button) dialogView.findViewById(R.id.btn_mini_truck);
		btnLightTruck = (Button) dialogView.findViewById(R.id.btn_light_trucks);
		btnMediumTruck = (Button) dialogView
				.findViewById(R.id.btn_medium_sized_truck);
		btnHeavyTruck = (Button) dialogView
				.findViewById(R.id.btn_heavy_duty_truck);
		finishButton = (Button) dialogView.findViewById(R.id.btn_veh_finish);

		// This order defines the indices 0 to 3 that bindListeners passes to selectType.
		typeButtons[0] = btnMiniTruck;
		typeButtons[1] = btnLightTruck;
		typeButtons[2] = btnMediumTruck;
		typeButtons[3] = btnHeavyTruck;
	}

	private void bindListeners() {
		btnMiniTruck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType(0);
			}
		});
		btnLightTruck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType(1);
			}
		});
		btnMediumTruck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType(2);
			}
		});
		btnHeavyTruck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType(3);
			}
		});

		finishButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Reports the text of the button at selectedIndex rather than the stored
					// selectedType.
					listener.onTypeSelected(typeButtons[selectedIndex].getText()
							.toString());
				}
				dialog.dismiss();
			}
		});
		// Runs once at setup, so finish starts disabled unless the layout marks a button selected.
		updateFinishState();
	}

	private void selectType(int index) {
		for (int ii = 0; ii < typeButtons.length; ii++) {
			if (ii == index) {
				typeButtons[ii].setSelected(true);
				selectedIndex = ii;
			} else {
				typeButtons[ii].setSelected(false);
			}
		}

		updateFinishState();
	}

	@Override
	public void show2() {
		super.show2();
	}

	public void setListener(VehicleTypeSelectListener lis) {
		listener = lis;
	}

	public interface VehicleTypeSelectListener {
		void onTypeSelected(String type);
	}

}
