/*
 * Lets the user pick one of four fixed accident-type labels from a wheel picker in a
 * bottom-anchored dialog and hands the choice to a listener. The constructor builds the
 * CustomDialog, inflates and wires the content view, then loads the labels into the picker.
 * Pressing OK reports the label the picker rests on, with its index, to AccidentTypeListener and
 * dismisses; Cancel only dismisses.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.content.Context;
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

public class AccidentTypeDialog extends BaseDialog{

	private EasyPickerView picker;
	private TextView titleView;
	private View contentView;
	/**
	 * Filled once in array order, so a position here is the same index the picker reports and the
	 * listener receives.
	 */
	List<String> items = new ArrayList<String>();
	String[] accidentTypes = new String[] { "追尾",
			"剐蹭", "故障", "严重" };
	private Button okButton;
	private Button cancelButton;
    private AccidentTypeListener listener;
	private String selected;


	public String getSelected() {
		return selected;
	}

	/**
	 * Scrolls the picker to the entry whose text equals the argument; for example, the third label
	 * moves it to index 2. An unknown label only updates the field, and a null argument throws
	 * NullPointerException because equals is called on it.
	 */
	public void setSelected(String selected) {
		this.selected = selected;
		for (int i = 0; i < items.size(); i++) {
			if (selected.equals(items.get(i))) {
				 picker.setScrollPosition1(i);
			}
		}
	}



	private AccidentTypeDialog(String selected) {
		this.selected = selected;
	}

	public AccidentTypeDialog() {
		dialog = new CustomDialog(context);
		dialog.setTitle("");
		dialog.setMessage("");
		dialog.setStateMode(CustomDialog.DialogStateMode.BOTTOM_PORTRAIT);
		dialog.setButtonMode(CustomDialog.ButtonMode.none);

		// Order matters: fillItems passes the list to the picker that initViews looks up, so
		// swapping them would dereference a null picker.
		initViews();
		fillItems();

		dialog.setDividerMargins(0, 0, 0, 0);
		dialog.setCustomContent(contentView);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		dialog.setMaxWidth(width);
	}

	private void fillItems() {
		for (int i = 0; i < accidentTypes.length; i++) {
			items.add(accidentTypes[i]);
		}
		picker.setDataList(items);
	}
    private void initViews() {
    	contentView = View.inflate(context, R.layout.fdnavi_fdreport_dialog_construction_type_por, null);
    	cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
    	okButton = (Button) contentView.findViewById(R.id.btn_ok);
		picker = (EasyPickerView) contentView.findViewById(R.id.loopView);
		titleView = (TextView) contentView.findViewById(R.id.txt_title);
		titleView.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_accident_set_type));
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// What is reported comes from the picker's resting position, not from the selected
				// field, which OK never updates.
				String curString = picker.getCurString();
				int curIndex = picker.getCurIndex();


				if(listener!=null){
					listener.onSelected(curString,curIndex);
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



		picker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {

			@Override
			public void onScrollChanged(int index) {
			}

			@Override
			public void onScrollStopped(int index) {
			}
		});
    }


	@Override
	public void show2() {

		super.show2();
	}
	public void setListener(AccidentTypeListener listener) {
		this.listener = listener;
	}

	public interface AccidentTypeListener{
		void onSelected(String string, int index);
	}
}
