/*
 * Shows a bottom-anchored picker of the seven entries in nationalStandards and passes the entry
 * under the picker to NationalStandardSelectListener when OK is pressed. The no-arg constructor
 * inflates the layout, fills the picker starting on the third entry, then mounts the view in the
 * CustomDialog. setSelected can later move the picker to a stored value.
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
import java.util.Arrays;
import java.util.List;

public class NationalStandardDialog extends BaseDialog {

	/**
	 * Shared static array that both populatePicker and setSelected index into, so its order fixes
	 * each entry's picker position.
	 */
	public static String[] nationalStandards = new String[] { "国1", "国2", "国3",
			"国4", "国5", "国6", "新能源" };

	List<String> items = new ArrayList<String>();

	private EasyPickerView picker;

	private View dialogView;

	private Button okButton;

	private Button cancelButton;

	private String selected;

	private NationalStandardSelectListener listener;

	public NationalStandardDialog() {

		dialog = new CustomDialog(context);
		dialog.setTitle("");
		dialog.setMessage("");
		dialog.setStateMode(DialogStateMode.BOTTOM_PORTRAIT);
		dialog.setButtonMode(ButtonMode.none);
		initViews();
		// Must follow initViews, which assigns the picker this call fills.
		populatePicker();
		dialog.setDividerMargins(0, 0, 0, 0);
		dialog.setCustomContent(dialogView);

		// 竖屏宽度限制为全屏
		int width = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		dialog.setMaxWidth(width);
	}

	/**
	 * Stores the type only; this path builds no dialog and inflates no views.
	 */
	private NationalStandardDialog(String type) {
		selected = type;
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
	public void setListener(NationalStandardSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 被选中节点的值
	 */
	public String getSelected() {
		return selected;
	}

	/**
	 * Finds the value in nationalStandards and scrolls to its index, e.g. "国5" moves the picker to
	 * position 4. Unknown values leave the picker unchanged, and a null value throws on equals.
	 */
	public void setSelected(String value) {
		this.selected = value;
		for (int ii = 0; ii < nationalStandards.length; ii++) {
			if (selected.equals(nationalStandards[ii].toString())) {
				picker.setScrollPosition1(ii);
			}
		}
	}

	private void populatePicker() {
		// Arrays.asList returns a fixed-size list backed by the array, replacing the empty
		// ArrayList created at field initialisation.
		items = Arrays.asList(nationalStandards);
		picker.setDataList(items);
		// Index 2 starts the picker on "国3" until setSelected moves it.
		picker.setScrollPosition1(2);
	}

	private void initViews() {
		dialogView = View.inflate(context,
				R.layout.fdnavi_fdsetting_dialog_vehicle_national_standard_por,
				null);
		cancelButton = (Button) dialogView
				.findViewById(R.id.btn_nationalStandard_cancel);
		okButton = (Button) dialogView
				.findViewById(R.id.btn_nationalStandard_ok);

		picker = (EasyPickerView) dialogView
				.findViewById(R.id.loopView_nationalStandard);

		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Read from the picker at click time; the selected field is not consulted.
				String standardResult = picker.getCurString();

				if (listener != null) {
					listener.onSelected(standardResult);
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

	public interface NationalStandardSelectListener {
		void onSelected(String value);
	}
}
