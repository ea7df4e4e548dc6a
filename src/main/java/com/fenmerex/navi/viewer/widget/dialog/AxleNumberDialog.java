/*
 * Shows a bottom-anchored picker of seven axle-count labels and reports the one the user confirms.
 * The constructor builds the dialog, then inflates the layout and wires the buttons in initViews,
 * then fills the picker in initPicker; this order matters because initPicker needs axlePicker to
 * exist. Callers register a listener, may preselect a value with setAxle, and then call show2. OK
 * passes the picker's current label to the listener and dismisses, and Cancel only dismisses.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.fenmerex.navi.util.EasyPickerView;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AxleNumberDialog extends BaseDialog {

	/** 回调接口 */
	public interface OnAxleSelectedListener {
		/**
		 * Receives the label text exactly as the picker shows it, for example "3轴".
		 */
		public void onAxleSelected(String axleNumber);
	}

	private EasyPickerView axlePicker;
	private Button cancelButton;
	private Button okButton;
	private View contentView;
	List<String> axleOptions = new ArrayList<String>();
	/**
	 * The array order gives the picker positions, so index 2 is "3轴", the default that initPicker
	 * selects.
	 */
	private String[] axleValues = new String[] { "1轴", "2轴", "3轴", "4轴", "5轴", "6轴", "6轴以上" };

	private OnAxleSelectedListener listener;
	private String axle;

	public AxleNumberDialog() {
		super();
		dialog = new CustomDialog(context);
		dialog.setTitle("");
		dialog.setMessage("");
		dialog.setStateMode(CustomDialog.DialogStateMode.BOTTOM_PORTRAIT);
		dialog.setButtonMode(CustomDialog.ButtonMode.none);
		// 初始化控件
		initViews();
		// 初始化轴数列表
		initPicker();

		dialog.setDividerMargins(0, 0, 0, 0);
		dialog.setCustomContent(contentView);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();

		// The maximum width is the current display width, so the bottom sheet can span the whole
		// screen.
		dialog.setMaxWidth(width);
	}

	private AxleNumberDialog(String axle) {
		super();
		this.axle = axle;
	}

	/***
	 * 获取轴型
	 */
	public String getAxle() {
		return axle;
	}

	/***
	 * 设置轴型
	 */
	public void setAxle(String axle) {
		// Stores the value and scrolls the picker to the label that matches it exactly. axle must
		// be non-null and spelled as in axleValues. A value with no match is still stored, but the
		// picker stays where it was.
		this.axle = axle;
		for (int i = 0; i < axleValues.length; i++) {
			if (axle.equals(axleValues[i].toString())) {
				axlePicker.setScrollPosition1(i);
			}
		}
	}

	private void initPicker() {
		
		axleOptions = Arrays.asList(axleValues);

		axlePicker.setDataList(axleOptions);
		axlePicker.setScrollPosition1(2);
	}

	private void initViews() {
		contentView = View.inflate(context,	R.layout.fdnavi_fdsetting_dialog_vehicle_axle_number_por,	null);
		cancelButton = (Button) contentView.findViewById(R.id.btn_axleNumber_cancel);
		okButton = (Button) contentView.findViewById(R.id.btn_axleNumber_ok);
		axlePicker = (EasyPickerView) contentView.findViewById(R.id.loopView_axleNumber);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the label under the picker when OK is pressed, so the axle field is not
				// changed by this choice.
				String selected = axlePicker.getCurString();
				if (listener != null)
					listener.onAxleSelected(selected);
				dialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		axlePicker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
			@Override
			public void onScrollStopped(int clickedPosition) {

			}

			@Override
			public void onScrollChanged(int dy) {

			}
		});
	}

	@Override
	public void show2() {
		super.show2();
	}

	public void setOnAxleSelectedListener(OnAxleSelectedListener listener) {
		this.listener = listener;
	}

}
