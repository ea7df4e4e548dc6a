/*
 * Prompts the user to add truck vehicle information and offers a reminder toggle whose state is
 * saved to AppPreferences.firstRemind. The views are found and wired in onCreate, so they exist
 * only after the dialog has first been shown. Add opens the vehicle add page, later finishes the
 * CheckTruckInformationTask2 task, and the back key shows or hides an exit confirmation instead of
 * dismissing this dialog.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenmerex.navi.page.setting.SettingVehicleAddPage;
import com.ellaza.android.account.CheckTruckInformationTask2;
import com.ellaza.android.account.ViewerRegistry;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;

/**
 * 添加车辆信息提示
 */
public class TruckTipDialog extends AlertDialog implements View.OnClickListener {

	private Button addButton;
	private Button laterButton;
	private ViewGroup noRemindLayout;
	private Button noRemindCheck;
	private ViewGroup remindInfoLayout;
	private ExitConfirmDialog backGuard = new ExitConfirmDialog(false);

	public TruckTipDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fdnavi_fdsetting_truck_tip_dialog);
		addButton = ((Button) findViewById(R.id.btn_add));
		laterButton = ((Button) findViewById(R.id.btn_later));
		noRemindLayout = ((ViewGroup) findViewById(R.id.lay_check_no_remind));
		noRemindCheck = ((Button) findViewById(R.id.check_no_remind));
		remindInfoLayout = ((ViewGroup) findViewById(R.id.lay_remind_info_detail));
		addButton.setOnClickListener(this);
		laterButton.setOnClickListener(this);
		noRemindLayout.setOnClickListener(this);
		// The toggle starts selected, with its detail text shown.
		noRemindCheck.setSelected(true);
		remindInfoLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_add) {
			dismiss();
			// 记录下次是否显示
			if (noRemindCheck.isSelected()) {
				AppPreferences.firstRemind.set(false);
			} else {
				AppPreferences.firstRemind.set(true);
			}
			SettingVehicleAddPage page = new SettingVehicleAddPage();
			page.getPageData().setFromTag("CheckTruckInformationTask");
			PageManager.go(page);
		} else if (v.getId() == R.id.btn_later) {
			dismiss();
			// 记录下次是否显示
			if (noRemindCheck.isSelected()) {
				AppPreferences.firstRemind.set(false);
			} else {
				AppPreferences.firstRemind.set(true);
			}
			ViewerRegistry.getInstance().getTask(CheckTruckInformationTask2.class).finish();
			
		} else if (v.getId() == R.id.lay_check_no_remind) {
			// Flips the toggle and shows the detail text only while the toggle is selected.
			boolean check = !noRemindCheck.isSelected();
			noRemindCheck.setSelected(check);
			if (check) {
				remindInfoLayout.setVisibility(View.VISIBLE);
			} else {
				remindInfoLayout.setVisibility(View.GONE);
			}
			// 记录下次是否显示
			AppPreferences.firstRemind.set(check);
			
		}
	}

	@Override
	public void onBackPressed() {
		// Back never reaches the default handler, so the tip stays open; each press alternately
		// shows and hides the exit confirmation.
		if (backGuard != null) {
			if (!backGuard.isShowing()) {
				backGuard.show2();
			} else {
				backGuard.dismiss();
			}
		}
	}

}
