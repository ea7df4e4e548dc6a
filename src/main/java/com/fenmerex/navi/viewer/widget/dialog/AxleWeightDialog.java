/*
 * Shows a bottom-anchored picker of the values 1 to 49 and passes the entry under the picker to
 * AxleWeightSelectListener when OK is pressed. The no-arg constructor builds the views, fills the
 * picker and then mounts the view in the CustomDialog. setSelected can later move the picker to a
 * stored value.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

import com.fenmerex.navi.util.EasyPickerView;
import com.fenmerex.navi.util.EasyPickerView.OnScrollChangedListener;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.android.widget.CustomDialog.ButtonMode;
import com.ellaza.android.widget.CustomDialog.DialogStateMode;

import java.util.ArrayList;
import java.util.List;

public class AxleWeightDialog extends BaseDialog {

	List<String> items = new ArrayList<String>();

	private EasyPickerView picker;

	private View dialogView;

	private Button okButton;

	private Button cancelButton;

	private String selected;

	private AxleWeightSelectListener listener;

	private static final int DEFAULT_INDEX = 1;

	/**
	 * Stores the value only; this path builds no dialog and inflates no views.
	 */
	private AxleWeightDialog(String number) {
		selected = number;
	}

	/**
	 * 默认构造方法
	 */
	public AxleWeightDialog() {

		dialog = new CustomDialog(context);
		dialog.setTitle("");
		dialog.setMessage("");
		dialog.setStateMode(DialogStateMode.BOTTOM_PORTRAIT);
		dialog.setButtonMode(ButtonMode.none);
		// Must run before populateItems, because initViews assigns the picker that populateItems
		// fills.
		initViews();
		populateItems();
		dialog.setDividerMargins(0, 0, 0, 0);
		dialog.setCustomContent(dialogView);

		// 竖屏宽度限制为全屏
		int width = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		dialog.setMaxWidth(width);
	}

	@Override
	public void show2() {
		super.show2();
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public void setListener(AxleWeightSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 被选中节点的值
	 */
	public String getSelected() {
		return selected;
	}

	/**
	 * Scrolls the picker to the entry whose text equals value; a value not in the list leaves the
	 * picker where it is. A null value throws, since equals is called on it. getSelected returns
	 * this stored string, not the picker's current entry.
	 */
	public void setSelected(String value) {
		selected = value;
		for (int ii = 0; ii < items.size(); ii++) {
			if (selected.equals(items.get(ii))) {
				picker.setScrollPosition1(ii);
			}
		}
	}

	private void populateItems() {
		for (int ii = 0; ii < 49; ii++) {
			// ii + 1 is added as an int before the string join, so ii = 0 gives "1" and ii = 48
			// gives "49".
			items.add(ii + 1 + "");
		}
		picker.setDataList(items);
	}

	private void initViews() {
		dialogView = View.inflate(context,
				R.layout.fdnavi_fdreport_dialog_vehicle_weight_por, null);
		cancelButton = (Button) dialogView.findViewById(R.id.btn_axleNumber_cancel);
		okButton = (Button) dialogView.findViewById(R.id.btn_axleNumber_ok);

		picker = (EasyPickerView) dialogView.findViewById(R.id.loopView_axleNumber);

		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Read from the picker at click time; the selected field is not consulted.
				String weightResult = picker.getCurString();

				if (listener != null) {
					listener.onWeightSelected(weightResult);
				}
				dialog.dismiss();
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		picker.setOnScrollChangedListener(new OnScrollChangedListener() {

			@Override
			public void onScrollChanged(int scrollY) {
			}

			@Override
			public void onScrollStopped(int percent) {
			}
		});
	}

	public interface AxleWeightSelectListener {
		void onWeightSelected(String value);
	}
}
