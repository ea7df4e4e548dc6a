/*
 * Shows three fixed lane labels in a wheel picker in a bottom-anchored dialog and sends the user's
 * confirmed pick to LaneSelectListener. It reuses the construction-type layout and replaces that
 * layout's title with the lane string resource. The constructor builds the CustomDialog, wires OK
 * and Cancel, fills the picker and limits the width to the display; OK reports the picker's
 * current label and index then dismisses, and Cancel only dismisses.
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

public class LanePickerDialog extends BaseDialog{

	private EasyPickerView picker;
	private TextView titleView;
	private View contentView;
	/**
	 * Mirrors laneOptions in order, so the picker's index 0, 1 or 2 names the same label here.
	 */
	List<String> items = new ArrayList<String>();
	String[] laneOptions = new String[] { "左侧车道",
			"中间车道", "右侧车道" };
	private Button okButton;
	private Button cancelButton;
    private LaneSelectListener listener;
	private String selected;


	public String getSelected() {
		return selected;
	}

	/**
	 * For example, passing the middle label scrolls the picker to index 1. Text not in the list
	 * only updates the field, and null throws NullPointerException because equals is called on it.
	 */
	public void setSelected(String selected) {
		this.selected = selected;
		for (int i = 0; i < items.size(); i++) {
			if (selected.equals(items.get(i))) {
				 picker.setScrollPosition1(i);
			}
		}
	}



	private LanePickerDialog(String selected) {

		this.selected = selected;
	
	}

	public LanePickerDialog() {
		dialog = new CustomDialog(context);
		dialog.setTitle("");
		dialog.setMessage("");
		dialog.setStateMode(CustomDialog.DialogStateMode.BOTTOM_PORTRAIT);
		dialog.setButtonMode(CustomDialog.ButtonMode.none);

		// initViews goes first because fillItems needs the picker that it looks up.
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
		for (int i = 0; i < laneOptions.length; i++) {
			items.add(laneOptions[i]);
		}
		picker.setDataList(items);
	}
    private void initViews() {
    	contentView = View.inflate(context, R.layout.fdnavi_fdreport_dialog_construction_type_por, null);
    	cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
    	okButton = (Button) contentView.findViewById(R.id.btn_ok);
		picker = (EasyPickerView) contentView.findViewById(R.id.loopView);
		titleView = (TextView) contentView.findViewById(R.id.txt_title);
		titleView.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_danger_set_lane));
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taken from the picker's current position; the selected field is neither read nor
				// updated here.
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
		
		

		// These handlers are empty, so nothing reacts until OK reads the picker.
		picker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
			
			@Override
			public void onScrollStopped(int index) {
			}
			
			@Override
			public void onScrollChanged(int index) {
			}
		});
    }


	@Override
	public void show2() {

		super.show2();
	}
	public void setListener(LaneSelectListener listener) {
		this.listener = listener;
	}

	public interface LaneSelectListener{
		void onSelected(String string,int index);
	}
}
