/*
 * Shows a bottom-anchored portrait dialog whose single picker lists three hazard labels under a
 * title taken from a string resource, and passes the picked label and index to an OnSelectListener
 * on OK. The constructor sets up the inherited dialog, then runs initViews and populateItems in
 * that order, and finally installs the content at display width. Both buttons dismiss the dialog,
 * and only OK notifies the listener.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenmerex.navi.util.EasyPickerView;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class DangerTypeDialog extends BaseDialog {

	private View contentView;
	private Button cancelButton;
	private Button okButton;
	private EasyPickerView picker;
	private OnSelectListener listener;
	/**
	 * Filled from options by populateItems; setSelected searches this list, not options.
	 */
	List<String> items = new ArrayList<>();

	String[] options = { "积水", "有深坑", "障碍物" };

	private String selected;

	private TextView titleText;

	/**
	 * Stores the value only, without creating the dialog or its views.
	 */
	private DangerTypeDialog(String selected) {
		this.selected = selected;
	}

	public String getSelected() {
		return selected;
	}

	/**
	 * Each item equal to selected scrolls the picker to that index, e.g. the second label to 1; an
	 * unlisted label changes only the field, and a null one throws on equals.
	 */
	public void setSelected(String selected) {
		this.selected = selected;
		for (int i = 0; i < items.size(); i++) {
			if (selected.equals(items.get(i))) {
				this.picker.setScrollPosition1(i);
			}
		}
	}

	public DangerTypeDialog() {
		dialog = new CustomDialog(context);
		dialog.setTitle("");
		dialog.setMessage("");
		dialog.setStateMode(CustomDialog.DialogStateMode.BOTTOM_PORTRAIT);
		dialog.setButtonMode(CustomDialog.ButtonMode.none);
		initViews();
		// Must follow initViews, since it passes the items to the picker found there.
		populateItems();

		dialog.setDividerMargins(0, 0, 0, 0);
		dialog.setCustomContent(contentView);

		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth(); // 手机的宽度
		dialog.setMaxWidth(width);
	}

	private void populateItems() {
		for (int i = 0; i < options.length; i++) {
			items.add(options[i]);
		}
		picker.setDataList(items);
	}

	private void initViews() {
		// The layout must contain btn_cancel, btn_ok, txt_title and loopView, or the lookups below
		// yield null.
		contentView = View.inflate(context, R.layout.fdnavi_fdreport_dialog_construction_type_por, null);
		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		okButton = (Button) contentView.findViewById(R.id.btn_ok);
		titleText = (TextView) contentView.findViewById(R.id.txt_title);
		picker = (EasyPickerView) contentView.findViewById(R.id.loopView);
		// The title comes from a string resource, not from the layout.
		titleText.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_danger_set_type));

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the label and index at click time, then calls the listener if one is set
				// and dismisses either way.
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

		// Both scroll callbacks do nothing; only the OK click reads the picker.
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
