/*
 * Lets the user pick a fuel grade from eight buttons or choose an "other" option whose custom text
 * is edited on a separate page. The no-arg constructor inflates the layout and routes every click
 * to onClick. onClick either changes the selection, reports it to OilTypeSelectListener, or leaves
 * for the input page. selectedIndex names the button to report, otherView's selected state says
 * whether the custom text is reported instead, and updateOkState keeps OK enabled only while a
 * button or otherView is selected. setSelectedOil rebuilds that state from a saved string.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmerex.navi.page.setting.SettingVehicleInputOilPage;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.android.widget.CustomDialog.ButtonMode;
import com.ellaza.android.widget.CustomDialog.DialogStateMode;

public class OilTypeDialog extends BaseDialog implements OnClickListener {
	private View dialogView;

	/**
	 * Filled by initViews in the order one to eight, so index i matches the value onClick passes
	 * to selectButton for the i-th button.
	 */
	private Button[] oilButtons = new Button[8];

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
	 * Index into oilButtons of the button last chosen by selectButton or matched by
	 * setSelectedOil; the OK branch reads it when otherView is not selected.
	 */
	private int selectedIndex = 0;

	private String selectedOil;

	private OilTypeSelectListener listener;

	private TextView otherView;

	private EditText oilTypeInput;

	/**
	 * Request code passed to PageManager.goForResult when the oil input page is opened.
	 */
	private static final int REQUEST_CODE = 1;

	/**
	 * Stores the value only; it creates no dialog or views, so setSelectedOil and onClick depend
	 * on the no-arg constructor's views.
	 */
	public OilTypeDialog(String oilSelected) {
		selectedOil = oilSelected;
	}

	/**
	 * 默认构造方法
	 */
	public OilTypeDialog() {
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

	public String getSelectedOil() {
		return selectedOil;
	}

	/**
	 * Restores the selection in three steps. If the string equals the "other" label, otherView is
	 * selected and the input enabled. Each button whose text matches is then selected and clears
	 * otherView again. If no button matched and it is not the label, the string is written into
	 * the input in the darker color. A null oilType throws on the first equals.
	 */
	public void setSelectedOil(String oilType) {
		selectedOil = oilType;
		if (selectedOil.equals(context
				.getResources()
				.getString(R.string.fdnavi_fd_vehicle_oil_other))) {
			otherView.setSelected(true);
			oilTypeInput.setEnabled(true);
		}
		for (int ii = 0; ii < oilButtons.length; ii++) {
			if (selectedOil.equals(oilButtons[ii].getText().toString())) {
				oilButtons[ii].setSelected(true);
				selectedIndex = ii;
				otherView.setSelected(false);
				oilTypeInput.setEnabled(false);
				oilTypeInput.setTextColor(context.getResources().getColor(
						R.color.fdnavi_search_main_title_txt_enable_color));
			} else {
				oilButtons[ii].setSelected(false);
			}
		}
		if (!(oilButtons[0].isSelected() || oilButtons[1].isSelected()
				|| oilButtons[2].isSelected() || oilButtons[3].isSelected()
				|| oilButtons[4].isSelected() || oilButtons[5].isSelected()
				|| oilButtons[6].isSelected() || oilButtons[7].isSelected() || selectedOil
					.equals(context
							.getResources()
							.getString(R.string.fdnavi_fd_vehicle_oil_other)))) {
			oilTypeInput.setText(selectedOil);
			oilTypeInput.setTextColor(context.getResources().getColor(
					R.color.fdnavi_setting_color_212121));
		}
		// Recomputes OK only after all selection flags above are final.
		updateOkState();
	}

	private void initViews() {
		dialogView = View.inflate(context,
				R.layout.fdnavi_fdsetting_dialog_vehicle_oil_por, null);
		cancelButton = (Button) dialogView.findViewById(R.id.btn_oil_cancel);
		okButton = (Button) dialogView.findViewById(R.id.btn_oil_ok);
		btnOne = (Button) dialogView.findViewById(R.id.btn_vehicle_oil_one);
		btnTwo = (Button) dialogView.findViewById(R.id.btn_vehicle_oil_two);
		btnThree = (Button) dialogView.findViewById(R.id.btn_vehicle_oil_three);
		btnFour = (Button) dialogView.findViewById(R.id.btn_vehicle_oil_four);
		btnFive = (Button) dialogView.findViewById(R.id.btn_vehicle_oil_five);
		btnSix = (Button) dialogView.findViewById(R.id.btn_vehicle_oil_six);
		btnSeven = (Button) dialogView.findViewById(R.id.btn_vehicle_oil_seven);
		btnEight = (Button) dialogView.findViewById(R.id.btn_vehicle_oil_eight);
		oilTypeInput = (EditText) dialogView
				.findViewById(R.id.txt_input_oil_type);
		otherView = (TextView) dialogView.findViewById(R.id.btn_other);

		oilButtons[0] = btnOne;
		oilButtons[1] = btnTwo;
		oilButtons[2] = btnThree;
		oilButtons[3] = btnFour;
		oilButtons[4] = btnFive;
		oilButtons[5] = btnSix;
		oilButtons[6] = btnSeven;
		oilButtons[7] = btnEight;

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
		oilTypeInput.setOnClickListener(this);
		otherView.setOnClickListener(this);
		// The input starts disabled and stays non-focusable, so once the "other" choice enables
		// it, a tap goes to onClick and opens the input page instead of focusing the field.
		oilTypeInput.setEnabled(false);
		oilTypeInput.setFocusable(false);
		GlobalUtil.hideKeyboard();
		// Runs before any button is selected, so OK starts disabled unless the layout marks a
		// button selected.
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
		for (int i = 0; i < oilButtons.length; i++) {
			if (oilButtons[i].isSelected()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears the "other" choice and resets and disables the input before marking only the given
	 * button, so a button choice and the custom text never both count as selected.
	 */
	private void selectButton(int index) {
		otherView.setSelected(false);
		oilTypeInput.setTextColor(context.getResources().getColor(
				R.color.fdnavi_search_main_title_txt_enable_color));
		oilTypeInput.setEnabled(false);
		for (int ii = 0; ii < oilButtons.length; ii++) {
			if (ii == index) {
				oilButtons[ii].setSelected(true);
			} else {
				oilButtons[ii].setSelected(false);

			}
		}
		selectedIndex = index;
		updateOkState();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_oil_cancel) {
			dialog.dismiss();
		} else if (v.getId() == R.id.btn_oil_ok) {
			if (listener != null) {
				if (otherView.isSelected()) {
					// An empty input falls back to otherView's own label as the reported value.
					if (oilTypeInput.getText().toString().equals("")) {
						listener.onOilSelected(otherView.getText().toString());
					} else {
						listener.onOilSelected(oilTypeInput.getText()
								.toString());
					}
				} else {
					// Reports the text of the button at selectedIndex.
					listener.onOilSelected(oilButtons[selectedIndex].getText()
							.toString());
				}
			}
			dialog.dismiss();
		} else if (v.getId() == R.id.btn_vehicle_oil_one) {
			selectButton(0);
		} else if (v.getId() == R.id.btn_vehicle_oil_two) {
			selectButton(1);
		} else if (v.getId() == R.id.btn_vehicle_oil_three) {
			selectButton(2);
		} else if (v.getId() == R.id.btn_vehicle_oil_four) {
			selectButton(3);
		} else if (v.getId() == R.id.btn_vehicle_oil_five) {
			selectButton(4);
		} else if (v.getId() == R.id.btn_vehicle_oil_six) {
			selectButton(5);
		} else if (v.getId() == R.id.btn_vehicle_oil_seven) {
			selectButton(6);
		} else if (v.getId() == R.id.btn_vehicle_oil_eight) {
			selectButton(7);
		} else if (v.getId() == R.id.btn_other) {
			// Deselects every button, selects otherView and enables the input; the darker text
			// color is applied only when the input already holds text.
			for (int i = 0; i < oilButtons.length; i++) {
				oilButtons[i].setSelected(false);
			}
			otherView.setSelected(true);
			oilTypeInput.setEnabled(true);
			if (!oilTypeInput.getText().toString().equals("")) {
				oilTypeInput.setTextColor(context.getResources().getColor(
						R.color.fdnavi_setting_color_212121));
			}

			updateOkState();
		} else if (v.getId() == R.id.txt_input_oil_type) {
			// Starts the input page with the current text under REQUEST_CODE and dismisses this
			// dialog; the listener is not called on this path.
			GlobalUtil.hideKeyboard();

			// 发起页面跳转，设置油号
			SettingVehicleInputOilPage createPage = new SettingVehicleInputOilPage();
			createPage.getPageData()
					.setEditInfoString(oilTypeInput.getText().toString());
			PageManager.goForResult(createPage, REQUEST_CODE);
			dialog.dismiss();
		}
	}

	@Override
	public void show2() {
		super.show2();
	}

	public void setListener(OilTypeSelectListener lis) {
		listener = lis;
	}

	public interface OilTypeSelectListener {
		void onOilSelected(String oil);
	}
}
