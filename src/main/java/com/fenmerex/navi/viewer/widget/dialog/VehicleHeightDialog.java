/*
 * Shows a bottom-anchored picker of vehicle heights and reports the one the user confirms. The
 * constructor inflates the layout and wires the buttons in initViews, then fills the picker in
 * initHeights, which needs heightPicker to be found first. Callers set a listener, may preselect a
 * value with setHeight, and then call show2. OK passes the picker's current string to the listener
 * and dismisses.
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
import java.util.List;

public class VehicleHeightDialog extends BaseDialog {

	/** 回调接口 */
	public interface OnHeightSelectedListener {
		public void onHeightSelected(String height);
	}

	private EasyPickerView heightPicker;
	private Button cancelButton;
	private Button okButton;
	private View contentView;
	List<String> heights = new ArrayList<String>();
	/**
	 * The lowest height in the list; initHeights steps up from this value in tenths.
	 */
	private static final float BASE_HEIGHT = 1.5f;

	private OnHeightSelectedListener listener;
	private String height;

	public VehicleHeightDialog() {
		super();
		dialog = new CustomDialog(context);
		dialog.setTitle("");
		dialog.setMessage("");
		dialog.setStateMode(CustomDialog.DialogStateMode.BOTTOM_PORTRAIT);
		dialog.setButtonMode(CustomDialog.ButtonMode.none);
		// 初始化控件
		initViews();
		// 初始化高度列表
		initHeights();

		dialog.setDividerMargins(0, 0, 0, 0);
		dialog.setCustomContent(contentView);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();

		dialog.setMaxWidth(width);
	}

	private VehicleHeightDialog(String axle) {
		super();
		this.height = axle;
	}

	/***
	 * 获取高度
	 */
	public String getHeight() {
		return height;
	}

	/***
	 * 设置高度
	 */
	public void setHeight(String height) {
		// Stores the value and scrolls to the entry whose text equals it exactly. height must be
		// non-null and formatted the way initHeights produced it; otherwise the picker keeps its
		// position.
		this.height = height;
		for (int i = 0; i < heights.size(); i++) {
			if (height.equals(heights.get(i))) {
				heightPicker.setScrollPosition1(i);
			}
		}
	}

	private void initHeights() {
		// Builds 31 entries for i from 0 to 30, each being BASE_HEIGHT plus i tenths written as
		// float text, so the list runs from 1.5 to about 4.5. For example, i = 5 gives 2.0. Float
		// rounding decides the exact digits of each string.
		for (int i = 0; i <= 30; i++) {
			heights.add(BASE_HEIGHT + i / 10.0f  + "");
		}
		heightPicker.setDataList(heights);
	}

	private void initViews() {
		contentView = View.inflate(context,	R.layout.fdnavi_fdreport_dialog_vehicle_height_por,	null);
		cancelButton = (Button) contentView.findViewById(R.id.btn_axleNumber_cancel);
		okButton = (Button) contentView.findViewById(R.id.btn_axleNumber_ok);
		heightPicker = (EasyPickerView) contentView.findViewById(R.id.loopView_axleNumber);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the displayed string when OK is pressed, so the height field is not
				// changed by this choice.
				String selected = heightPicker.getCurString();
				if (listener != null)
					listener.onHeightSelected(selected);
				dialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		heightPicker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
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

	public void setOnHeightSelectedListener(OnHeightSelectedListener listener) {
		this.listener = listener;
	}
}
