/*
 * Asks the user whether to quit the app, end the current navigation, or cancel, in a
 * bottom-anchored dialog. The shown flag picks one of two layouts and decides whether the
 * end-navigation option is visible and the background transparent; show2 applies the transparency
 * again, and so does a return to portrait. Each button logs its choice through UDSEventManager,
 * clears confirmed and dismisses, while quitting and ending navigation also call MapControlAspect.
 * Callers can read getConfirmed and getNavigationExited to learn the outcome.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenmerex.navi.util.DeviceTypeHelper;
import com.fenmerex.navi.viewer.widget.adapter.FootprintDeleter;
import com.ellaza.android.controller.MapControlAspect;
import com.ellaza.android.controller.TrailRecordController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.fenmerex.uds.UDSEventManager;

public class ExitConfirmDialog extends BaseDialog {
	/**
	 * Reset to false in show2 and set true only by exitNavigation, so it tells whether the last
	 * showing ended navigation.
	 */
	private boolean navigationExited = false;
	// 显示时置为true，点击任一按钮后置为false
	private boolean confirmed = false;
	private View dialogView;
	private View exitAppView;
	private View endNavigationView;
	private View exitLineView;
	private View cancelView;
	private boolean showOnDismiss=false;//是否显示结束导航按钮
	public ExitConfirmDialog(boolean shown) {
		dialog = new CustomDialog(context);
		dialog.setTitle("");
		dialog.setMessage("");
		dialog.setStateMode(CustomDialog.DialogStateMode.BOTTOM_PORTRAIT);
		dialog.setButtonMode(CustomDialog.ButtonMode.none);
		initViews(shown);
		// Kept so that show2 can reapply the transparent background each time the dialog is shown.
		showOnDismiss=shown;
		bindListeners();
		// When false, the end-navigation option is hidden, leaving quit and cancel.
		if (shown) {
			dialog.setTransparentBackground();
			endNavigationView.setVisibility(View.VISIBLE);
		} else {
			endNavigationView.setVisibility(View.GONE);
		}
		dialog.setDividerMargins(0, 0, 0, 0);
		dialog.setCustomContent(dialogView);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		dialog.setMaxWidth(width);

		dialog.setOrientationListener(new CustomDialog.OrientationListener() {

			@Override
			public void onOrientationChanged(boolean isLandscape) {
				// Turning to landscape closes the dialog whatever the flag is; back in portrait, a
				// flagged dialog gets its transparent background again.
				if (dialog!=null) {
					if(isLandscape)
					{
						dialog.dismiss();
					}
					if(!isLandscape&&shown)
					{
						dialog.setTransparentBackground();
						
					}
				}
			}
		});

	}

	/**
	 * 初始化view,并获取对应控件
	 */
	private void initViews(boolean shown) {
		if (shown) {
			dialogView = View.inflate(context,
					R.layout.fdnavi_fdmap_dialog_exit_app_or_navi_land, null);
		} else {
			dialogView = View.inflate(context,
					R.layout.fdnavi_fdmap_dialog_exit_app_or_navi_p, null);
		}
		exitAppView = dialogView.findViewById(R.id.exit_app);
		endNavigationView = dialogView.findViewById(R.id.end_navigation);
		exitLineView = dialogView.findViewById(R.id.exit_line);
		cancelView = dialogView.findViewById(R.id.exit_cancel);

		// On any of these four device kinds, the exit label is replaced by a string resource
		// instead of the layout's own text.
		if (DeviceTypeHelper.isFirstHomeDevice() || DeviceTypeHelper.isSecondHomeDevice() || DeviceTypeHelper.isThirdHomeDevice()
				|| DeviceTypeHelper.isFourthHomeDevice()) {
			TextView exitApp = (TextView) dialogView.findViewById(R.id.txt_exitapp);
			String home = context.getResources()
					.getString(R.string.fdnavi_fd_map_dialog_home);
			exitApp.setText(home);
		}
	}

	/**
	 * 返回是否退出导航
	 */
	public boolean getNavigationExited() {
		return navigationExited;
	}

	public boolean getConfirmed() {
		return confirmed;
	}

	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}
	
	/**
	 * 绑定监听器
	 */
	private void bindListeners() {

		exitAppView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 用户选择退出软件
				exitSoftware();
			}
		});

		endNavigationView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 用户选择退出导航
				TrailRecordController.InstanceHolder.instance.saveRouteRecord(false);
				FootprintDeleter.clear();
				exitNavigation();

			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 用户放弃处理事件
				cancelExit();
			}
		});
	}
	@Override
	public void show2() {
		navigationExited = false;
		confirmed = true;
		if (showOnDismiss) {
			dialog.setTransparentBackground();
		}

		super.show2();
	}

	/**
	 * Logs, dismisses and clears confirmed before asking MapControlAspect to exit the app.
	 */
	private void exitSoftware() {
		UDSEventManager.getInstance().addGuidExit("退出软件");
		dialog.dismiss();
		confirmed = false;
		MapControlAspect.InstanceHolder.INSTANCE.exitApp();

	}

	private void cancelExit() {
		UDSEventManager.getInstance().addGuidExit("取消");
		confirmed = false;
		dialog.dismiss();
	}

	private void exitNavigation() {
		UDSEventManager.getInstance().addGuidExit("退出导航");
		// navigationExited is already true when exitNavi runs and stays true after the dismiss,
		// until the next show2.
		navigationExited = true;
		confirmed = false;
		MapControlAspect.InstanceHolder.INSTANCE.exitNavi(false);
		dialog.dismiss();
	}


}
