/*
 * Applies the selected vehicle type at startup by choosing an en-route restriction URL index,
 * setting the camera manager's van mode and turning on autoRefresh. It then asks the settings
 * controller to push vehicle info and registers a callback that redoes the same mapping whenever
 * the default car changes, followed by the route profile for the type. For type 0 with the
 * first-remind preference set it shows a tip dialog and returns without calling finish; in every
 * other case the task finishes at once.
 */
package com.ellaza.android.account;

import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.CarManager;
import com.fenmerex.navi.util.url.UrlHelper2;
import com.fenmerex.navi.viewer.widget.dialog.TruckTipDialog;
import com.ellaza.android.MainActivity;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.manager.CameraManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.LayoutUtils;

public class CheckTruckInformationTask2 extends Task{
	public static final String TASK_NAME = "CheckTruckInformationTask";

	@Override
	public void execute() {
		//选的车型状态
        final int type = NaviStateManager.getInstance().getVehicleType();
        
        // Types 0 and 1 get identical settings (index 26, van mode off); every other value, 2 or
        // unknown, takes index 14 with van mode on.
        if (type == 0) {
            // 默认模式
			FDLogic.getInstance().setEnrouteRestrictionState(UrlHelper2.getInstance().getUrl(26));
			CameraManager.getInstance().setVanMode(false);
			NaviStateManager.getInstance().autoRefresh = true;
        } else if (type == 1) {
            // 小车模式
			FDLogic.getInstance().setEnrouteRestrictionState(UrlHelper2.getInstance().getUrl(26));
			CameraManager.getInstance().setVanMode(false);
			NaviStateManager.getInstance().autoRefresh = true;
        }else{
        	FDLogic.getInstance().setEnrouteRestrictionState(UrlHelper2.getInstance().getUrl(14));
			CameraManager.getInstance().setVanMode(true);
			NaviStateManager.getInstance().autoRefresh = true;
        }
        // Runs after the startup state is set and before the listener is registered, so it works
        // with the values chosen above.
        TruckInformationSettingController.getInstance().changeVehicleInfo();
        
        //监听车型改变
        TruckInformationSettingController.getInstance().setListener(new CarManager.Callback2() {
			
			// Unlike the startup branch, only type 2 turns van mode on here; 0, 1 and any other
			// value fall to index 26 with van mode off.
			@Override
			public void onDefaultCarChange() {
				// The type is re-read on each callback rather than captured from the enclosing
				// execute call.
				int vehicleType = NaviStateManager.getInstance().getVehicleType();
				if (vehicleType == 1) {
					FDLogic.getInstance().setEnrouteRestrictionState(UrlHelper2.getInstance().getUrl(26));
	    			CameraManager.getInstance().setVanMode(false);
	    			NaviStateManager.getInstance().autoRefresh = true;
				}else if(vehicleType == 2){
					FDLogic.getInstance().setEnrouteRestrictionState(UrlHelper2.getInstance().getUrl(14));
	    			CameraManager.getInstance().setVanMode(true);
	    			NaviStateManager.getInstance().autoRefresh = true;
				}else{
					FDLogic.getInstance().setEnrouteRestrictionState(UrlHelper2.getInstance().getUrl(26));
	    			CameraManager.getInstance().setVanMode(false);
	    			NaviStateManager.getInstance().autoRefresh = true;
				}
				// The route profile is applied after the restriction and camera state, using the
				// type just read.
				NaviStateManager.getInstance().applyRouteProfile(vehicleType);
			}
		});
        // Startup counterpart of the callback's applyRouteProfile call, using the type read at the
        // top of execute.
        NaviStateManager.getInstance().applyRouteProfile(type);
        //首次车辆信息提示，普通车模式
        if (type == 0 && AppPreferences.firstRemind.get()) {
            TruckTipDialog truckTipDialog = new TruckTipDialog(GlobalUtil.getMainActivity());
            Window dialogWindow = truckTipDialog.getWindow();
            // In portrait the dialog is pinned to the top and pushed down by a third of the screen
            // height, e.g. 1920 px gives lp.y = 640.
            int heightPixels = GlobalUtil.getContext().getResources().getDisplayMetrics().heightPixels;
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (LayoutUtils.isLandscape()) {
                dialogWindow.setGravity(Gravity.CENTER);
            } else {
                dialogWindow.setGravity(Gravity.TOP);
                lp.y = heightPixels / 3;
            }

            // The changed gravity and offset only take effect once the attributes are written back
            // to the window.
            dialogWindow.setAttributes(lp);
            truckTipDialog.setCanceledOnTouchOutside(false);
            truckTipDialog.show();
            MainActivity.getInstance();
            // Publishes the dialog through MainActivity's static dialog field; the getInstance
            // result above is not used.
            MainActivity.dialog = truckTipDialog;
        } else {
            finish();
        }
	}
	
	/**
	 * Uses the FC9 color when enable is true and the black color otherwise; the black value is
	 * looked up on every call.
	 */
	private void updateTextColor(TextView mTextView, boolean enable) {
    	int mBlackColor = GlobalUtil.getResources().getColor(R.color.fdnavi_black);
        int color = enable ? GlobalUtil.getResources().getColor(R.color.fdnavi_FC9) : mBlackColor;
        mTextView.setTextColor(color);
    }
	
}
