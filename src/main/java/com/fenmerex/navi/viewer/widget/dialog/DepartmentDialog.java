/*
 * Offers four fixed department labels in a wheel picker within a bottom-anchored dialog and passes
 * the confirmed choice to DepartmentListener. The constructor sets up the CustomDialog with no
 * built-in buttons, inflates the department layout, wires its own OK and Cancel buttons, then
 * loads the picker. OK sends the picker's current label and index and dismisses; Cancel just
 * dismisses.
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

public class DepartmentDialog extends BaseDialog{
	private static final float ITEM_SCALE = 1.5f;
	private EasyPickerView picker;
	private View contentView;
	List<String> items = new ArrayList<String>();
	String[] departments = new String[] { "交警",
			"路政超载", "联合超载", "其他" };
	private Button okButton;
	private Button cancelButton;
    private DepartmentListener listener;
	private String selected;
 
	public String getSelected() {
		return selected;
	}

	/**
	 * Moves the picker to the index of the matching label; for example, the last of the four goes
	 * to index 3. Unmatched text changes only the stored field, and null throws
	 * NullPointerException.
	 */
	public void setSelected(String selected) {
		this.selected = selected;
		for (int i = 0; i < items.size(); i++) {
			if (selected.equals(items.get(i))) {
				 picker.setScrollPosition1(i);
			}
		}
	}

	

	private DepartmentDialog(String selected) {
	
		this.selected = selected;
	}
	
	public DepartmentDialog() {
		dialog = new CustomDialog(context);
		dialog.setTitle("");
		dialog.setMessage("");
		dialog.setStateMode(CustomDialog.DialogStateMode.BOTTOM_PORTRAIT);
		dialog.setButtonMode(CustomDialog.ButtonMode.none);

		// The picker must exist before fillItems gives it the list, so initViews runs first.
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
		for (int i = 0; i < departments.length; i++) {
			items.add(departments[i]);
		}
		picker.setDataList(items);
	}

	
	
    private void initViews() {
    	contentView = View.inflate(context, R.layout.fdnavi_fdreport_dialog_check_department_por, null);
    	cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
    	okButton = (Button) contentView.findViewById(R.id.btn_ok);
		picker = (EasyPickerView) contentView.findViewById(R.id.loopView);

		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The reported name is whatever the picker shows now; getSelected is not updated
				// by this click.
				String name = picker.getCurString();
				int curIndex = picker.getCurIndex();
				
				if(listener!=null){
					listener.onSelected(name,curIndex);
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
		
		// These callbacks do nothing; the scroll position matters only at the moment OK reads it.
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
	public void setListener(DepartmentListener listener) {
		this.listener = listener;
	}

	public interface DepartmentListener{
		void onSelected(String string,int index);
	}
	
}
