/*
 * Lets the user pick a tyre type from eight buttons or choose an "other" option whose custom text
 * is edited on a separate page. The no-arg constructor inflates the layout and sends every click
 * to onClick. onClick then updates the selection, reports it to TyreTypeSelectListener, or leaves
 * for the input page. selectedIndex names the button to report, otherView's selected state says
 * whether the custom text is reported instead, and updateOkState enables OK only while one of the
 * two is set. setSelectedTyre rebuilds that state from a saved string.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmerex.navi.page.setting.SettingVehicleInputTyrePage;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.android.widget.CustomDialog.ButtonMode;
import com.ellaza.android.widget.CustomDialog.DialogStateMode;

public class TyreTypeDialog extends BaseDialog implements OnClickListener {

	private View dialogView;

	/**
	 * Filled by initViews in the order one to eight, so index i matches the value onClick passes
	 * to selectButton for the i-th button.
	 */
	private Button[] tyreButtons = new Button[8];

	private Button okButton;

	private Button cancelButton;

	private Button btnOne;

	private Button btnTwo;

	private Button btnThree;

	private Button btnFour;

	private Button btnFive;

	private Button btnSix;

	private Button btnSeven;

	private Button btnEight;

	/**
	 * Button index last set by selectButton or setSelectedTyre; the OK branch reports this
	 * button's text when otherView is not selected.
	 */
	private int selectedIndex = 0;

	private String selectedTyre;

	private TyreTypeSelectListener listener;

	private TextView otherView;

	private EditText tyreTypeInput;

	/**
	 * Request code handed to PageManager.goForResult when the tyre input page is opened.
	 */
	private static final int REQUEST_CODE = 0;

	/**
	 * Stores the value only; no dialog or views are created, so setSelectedTyre and onClick need
	 * the no-arg constructor's views.
	 */
	public TyreTypeDialog(String typeSelected) {
		selectedTyre = typeSelected;
	}

	/**
	 * 默认构造方法
	 */
	public TyreTypeDialog() {
		dialog = new CustomDialog(context);
		dialog.setTitle("");
		dialog.setMessage("");
		dialog.setStateMode(DialogStateMode.BOTTOM_PORTRAIT);
		dialog.setButtonMode(ButtonMode.none);
		initViews();
		dialog.setDividerMargins(0, 0, 0, 0);
		dialog.setCustomContent(dialogView);

		// 竖屏宽度限制为全屏
		int width = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		dialog.setMaxWidth(width);
	}

	public String getSelectedTyre() {
		return selectedTyre;
	}

	/**
	 * Compares the saved string first with the "other" string resource, selecting otherView and
	 * enabling the input on a match. It then compares the string with each button's text, and a
	 * matching button clears otherView again. A string matching neither is copied into the input
	 * in the darker color. A null value throws on the first equals.
	 */
	public void setSelectedTyre(String typeSelected) {
		selectedTyre = typeSelected;
		if (selectedTyre.equals(context
				.getResources()
				.getString(R.string.fdnavi_fd_vehicle_oil_other))) {
			otherView.setSelected(true);
			tyreTypeInput.setEnabled(true);
		}
		for (int ii = 0; ii < tyreButtons.length; ii++) {
			if (selectedTyre.equals(tyreButtons[ii].getText().toString())) {
				tyreButtons[ii].setSelected(true);
				selectedIndex = ii;
				otherView.setSelected(false);
				tyreTypeInput.setEnabled(false);
				tyreTypeInput.setTextColor(context.getResources().getColor(
						R.color.fdnavi_search_main_title_txt_enable_color));
			} else {
				tyreButtons[ii].setSelected(false);
			}
		}
		if (!(tyreButtons[0].isSelected() || tyreButtons[1].isSelected()
				|| tyreButtons[2].isSelected() || tyreButtons[3].isSelected()
				|| tyreButtons[4].isSelected() || tyreButtons[5].isSelected()
				|| tyreButtons[6].isSelected() || tyreButtons[7].isSelected() || selectedTyre
					.equals(context
							.getResources()
							.getString(R.string.fdnavi_fd_vehicle_oil_other)))) {
			tyreTypeInput.setText(selectedTyre);
			tyreTypeInput.setTextColor(context.getResources().getColor(
					R.color.fdnavi_setting_color_212121));
		}
		// Runs after every flag above is settled, so OK reflects the final selection.
		updateOkState();
	}

	private void initViews() {
		dialogView = View.inflate(context,
				R.layout.fdnavi_fdsetting_dialog_vehicle_tyre_por, null);
		cancelButton = (Button) dialogView.findViewById(R.id.btn_tyre_cancel);
		okButton = (Button) dialogView.findViewById(R.id.btn_tyre_ok);
		btnOne = (Button) dialogView.findViewById(R.id.btn_vehicle_tyre_one);
		btnTwo = (Button) dialogView.findViewById(R.id.btn_vehicle_tyre_two);
		btnThree = (Button) dialogView
				.findViewById(R.id.btn_vehicle_tyre_three);
		btnFour = (Button) dialogView.findViewById(R.id.btn_vehicle_tyre_four);
		btnFive = (Button) dialogView.findViewById(R.id.btn_vehicle_tyre_five);
		btnSix = (Button) dialogView.findViewById(R.id.btn_vehicle_tyre_six);
		btnSeven = (Button) dialogView.findViewById(R.id.btn_vehicle_tyre_seven);
		btnEight = (Button) dialogView.findViewById(R.id.btn_vehicle_tyre_eight);
		tyreTypeInput = (EditText) dialogView
				.findViewById(R.id.txt_input_tyre_type);
		otherView = (TextView) dialogView.findViewById(R.id.btn_other);

		tyreButtons[0] = btnOne;
		tyreButtons[1] = btnTwo;
		tyreButtons[2] = btnThree;
		tyreButtons[3] = btnFour;
		tyreButtons[4] = btnFive;
		tyreButtons[5] = btnSix;
		tyreButtons[6] = btnSeven;
		tyreButtons[7] = btnEight;

		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		btnOne.setOnClickListener(this);
		btnTwo.setOnClickListener(this);
		btnThree.setOnClickListener(this);
		btnFour.setOnClickListener(this);
		btnFive.setOnClickListener(this);
		btnSix.setOnClickListener(this);
		btnSeven.setOnClickListener(this);
		btnEight.setOnClickListener(this);
		tyreTypeInput.setOnClickListener(this);
		otherView.setOnClickListener(this);
		// Disabled at start and never focusable, so after "other" enables it a tap reaches onClick
		// and opens the input page rather than editing in place.
		tyreTypeInput.setEnabled(false);
		tyreTypeInput.setFocusable(false);
		GlobalUtil.hideKeyboard();
		// Called before any selection, so OK begins disabled unless the layout marks a button
		// selected.
		updateOkState();
	}

	private void updateOkState() {
		if (otherView.isSelected() || hasSelectedButton()) {
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}
	}

	private boolean hasSelectedButton() {
		for (int i = 0; i < tyreButtons.length; i++) {
			if (tyreButtons[i].isSelected()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Drops the "other" choice, resets the input's color and disables it, then marks exactly the
	 * given button, keeping button and custom-text choices exclusive.
	 */
	private void selectButton(int index) {
		otherView.setSelected(false);
		tyreTypeInput.setTextColor(context.getResources().getColor(
				R.color.fdnavi_search_main_title_txt_enable_color));
		tyreTypeInput.setEnabled(false);
		for (int ii = 0; ii < tyreButtons.length; ii++) {
			if (ii == index) {
				tyreButtons[ii].setSelected(true);
			} else {
				tyreButtons[ii].setSelected(false);

			}
		}
		selectedIndex = index;
		updateOkState();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_tyre_cancel) {
			dialog.dismiss();
		} else if (v.getId() == R.id.btn_tyre_ok) {
			if (listener != null) {
				if (otherView.isSelected()) {
					// When the input is empty, otherView's label text is reported instead.
					if (tyreTypeInput.getText().toString().equals("")) {
						listener.onTyreSelected(otherView.getText().toString());
					} else {
						listener.onTyreSelected(tyreTypeInput.getText()
								.toString());
					}
				} else {
					// Reports the text of the button at selectedIndex.
					listener.onTyreSelected(tyreButtons[selectedIndex].getText()
							.toString());
				}
			}
			dialog.dismiss();
		} else if (v.getId() == R.id.btn_vehicle_tyre_one) {
			selectButton(0);
		} else if (v.getId() == R.id.btn_vehicle_tyre_two) {
			selectButton(1);
		} else if (v.getId() == R.id.btn_vehicle_tyre_three) {
			selectButton(2);
		} else if (v.getId() == R.id.btn_vehicle_tyre_four) {
			selectButton(3);
		} else if (v.getId() == R.id.btn_vehicle_tyre_five) {
			selectButton(4);
		} else if (v.getId() == R.id.btn_vehicle_tyre_six) {
			selectButton(5);
		} else if (v.getId() == R.id.btn_vehicle_tyre_seven) {
			selectButton(6);
		} else if (v.getId() == R.id.btn_vehicle_tyre_eight) {
			selectButton(7);
		} else if (v.getId() == R.id.btn_other) {
			// Clears all buttons and selects otherView; the darker color is set only if the input
			// already has text.
			for (int i = 0; i < tyreButtons.length; i++) {
				tyreButtons[i].setSelected(false);
			}
			otherView.setSelected(true);
			tyreTypeInput.setEnabled(true);
			if (!tyreTypeInput.getText().toString().equals("")) {
				tyreTypeInput.setTextColor(context.getResources().getColor(
						R.color.fdnavi_setting_color_212121));
			}

			updateOkState();
		} else if (v.getId() == R.id.txt_input_tyre_type) {
			// Opens the tyre input page with the current text under REQUEST_CODE and closes this
			// dialog without calling the listener.
			GlobalUtil.hideKeyboard();
			// 发起页面跳转，设置胎号
			SettingVehicleInputTyrePage createPage = new SettingVehicleInputTyrePage();
			createPage.getPageData()
					.setEditInfoString(tyreTypeInput.getText().toString());
			PageManager.goForResult(createPage, REQUEST_CODE);
			dialog.dismiss();
		}
	}

	@Override
	public void show2() {
		super.show2();
	}

	public void setListener(TyreTypeSelectListener lis) {
		listener = lis;
	}

	public interface TyreTypeSelectListener {
		void onTyreSelected(String tyre);
	}
}
