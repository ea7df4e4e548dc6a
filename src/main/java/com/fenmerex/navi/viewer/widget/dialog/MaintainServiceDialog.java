/*
 * Shows a bottom-anchored portrait dialog with one picker of three maintenance-service labels, and
 * reports the picked label and index to an OnSelectListener when OK is pressed. The constructor
 * sets up the inherited CustomDialog, wires the views in initViews, fills the picker in
 * populateItems, then installs the content with its width capped at the display width. Cancel only
 * dismisses the dialog, while OK notifies a listener, if one is set, and then dismisses.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.fenmerex.navi.util.EasyPickerView;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class MaintainServiceDialog extends BaseDialog {

	private View contentView;
	private Button cancelButton;
	private Button okButton;
	private EasyPickerView picker;
	private OnSelectListener listener;
	/**
	 * Mirrors options in order after populateItems; empty before that.
	 */
	List<String> items = new ArrayList<>();

	String[] options = { "常规维修保养", "轮胎服务", "其他" };

	private String selected;

	/**
	 * Stores the value only; the dialog and its views are left unbuilt.
	 */
	private MaintainServiceDialog(String selected) {
		this.selected = selected;
	}

	public String getSelected() {
		return selected;
	}

	/**
	 * Uses equals, so selected must be non-null; a match such as the last label scrolls the picker
	 * to index 2, and no match leaves the picker still while the field is still set.
	 */
	public void setSelected(String selected) {
		this.selected = selected;
		for (int i = 0; i < items.size(); i++) {
			if (selected.equals(items.get(i))) {
				picker.setScrollPosition1(i);
			}
		}
	}

	public MaintainServiceDialog() {
		dialog = new CustomDialog(context);
		dialog.setTitle("");
		dialog.setMessage("");
		dialog.setStateMode(CustomDialog.DialogStateMode.BOTTOM_PORTRAIT);
		dialog.setButtonMode(CustomDialog.ButtonMode.none);
		// initViews has to come first, because populateItems passes the list to the picker it
		// finds.
		initViews();
		populateItems();

		dialog.setDividerMargins(0, 0, 0, 0);
		dialog.setCustomContent(contentView);

		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth(); // 手机的宽度
		// Caps the content at the default display's width in pixels.
		dialog.setMaxWidth(width);
	}

	private void populateItems() {
		for (int i = 0; i < options.length; i++) {
			items.add(options[i]);
		}
		picker.setDataList(items);
	}

	private void initViews() {
		contentView = View.inflate(context, R.layout.fdnavi_fdreport_dialog_maintain_service_por, null);
		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		okButton = (Button) contentView.findViewById(R.id.btn_ok);
		picker = (EasyPickerView) contentView.findViewById(R.id.loopView);

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This local hides the field selected; the click reads the picker and leaves the
				// field as it was.
				String selected = picker.getCurString();
				int mSelectedIndex = picker.getCurIndex();
				if (listener != null) {
					listener.onSelected(selected, mSelectedIndex);
				}
				dialog.dismiss();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Nothing reacts to scrolling; the value is taken only when OK is clicked.
		picker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {

			@Override
			public void onScrollChanged(int curIndex) {
			}

			@Override
			public void onScrollStopped(int curIndex) {
			}
		});
	}

	@Override
	public void show2() {
		super.show2();
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	public interface OnSelectListener {
		void onSelected(String selected, int index);
	}

}
