/*
 * Lets the user pick one of three fixed passability labels from a wheel picker in a
 * bottom-anchored dialog and reports it through PassabilityListener. It inflates the
 * construction-type layout and leaves that layout's title text unchanged. OK hands the picker's
 * current label and index to the listener, if any, and dismisses; Cancel dismisses without a
 * callback.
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

public class PassabilityDialog extends BaseDialog{

	private EasyPickerView picker;
	private View contentView;
	/**
	 * Kept in the same order as passabilityOptions, so indices 0 to 2 match between this list, the
	 * picker and the callback.
	 */
	List<String> items = new ArrayList<String>();
	String[] passabilityOptions = new String[] { "可以通行",
			"不能通行", "单向道行" };
	private Button okButton;
	private Button cancelButton;
    private PassabilityListener listener;
	private String selected;


	public String getSelected() {
		return selected;
	}

	/**
	 * Scrolls the picker to the matching label; for example, the last one goes to index 2. Unknown
	 * text moves nothing, and null throws NullPointerException.
	 */
	public void setSelected(String selected) {
		this.selected = selected;
		for (int i = 0; i < items.size(); i++) {
			if (selected.equals(items.get(i))) {
				 picker.setScrollPosition1(i);
			}
		}
	}
	


	private PassabilityDialog(String selected) {
		this.selected = selected;
	}

	public PassabilityDialog() {
		dialog = new CustomDialog(context);
		dialog.setTitle("");
		dialog.setMessage("");
		dialog.setStateMode(CustomDialog.DialogStateMode.BOTTOM_PORTRAIT);
		dialog.setButtonMode(CustomDialog.ButtonMode.none);

		// fillItems passes the list to the picker, which exists only after initViews has run.
		initViews();
		fillItems();

		dialog.setDividerMargins(0, 0, 0, 0);
		dialog.setCustomContent(contentView);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The default display's pixel width becomes the dialog's maximum width.
		int width = wm.getDefaultDisplay().getWidth();
		dialog.setMaxWidth(width);
	}

	private void fillItems() {
		for (int i = 0; i < passabilityOptions.length; i++) {
			items.add(passabilityOptions[i]);
		}
		picker.setDataList(items);
	}
    private void initViews() {
    	contentView = View.inflate(context, R.layout.fdnavi_fdreport_dialog_construction_type_por, null);
    	cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
    	okButton = (Button) contentView.findViewById(R.id.btn_ok);
		picker = (EasyPickerView) contentView.findViewById(R.id.loopView);

		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String curString = picker.getCurString();
				int curIndex = picker.getCurIndex();

	
				// Without a listener, the choice is simply discarded as the dialog closes.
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
	public void setListener(PassabilityListener listener) {
		this.listener = listener;
	}

	public interface PassabilityListener{
		void onSelected(String string,int index);
	}
	
	
	

}
