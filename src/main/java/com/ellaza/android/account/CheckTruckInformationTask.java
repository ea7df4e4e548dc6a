/*
 * Applies the current vehicle type from NaviStateManager to the enroute restriction state, camera
 * van mode and route profile. It then registers a listener on TruckInformationSettingController
 * that applies the same settings again whenever the default car changes. At start, types 0 and 1
 * get getUrl(26) with van mode off, and any other type gets getUrl(14) with van mode on. The
 * listener sends type 2 to the van branch and every other type, including 0, to the non-van
 * branch. The task finishes as soon as the listener is set, so the launch sequence does not wait
 * for a car change.
 */
package com.ellaza.android.account;

import android.widget.TextView;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.url.UrlHelper2;
import com.fenmerex.navi.utils.CarManager;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.manager.CameraManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

public class CheckTruckInformationTask extends Task {
    public final static String TASK_NAME = "CheckTruckInformationTask";

    @Override
    public void execute() {
        int vehicleType = NaviStateManager.getInstance().getVehicleType();
        if (vehicleType == 0) {
            FDLogic.getInstance().setEnrouteRestrictionState(UrlHelper2.getInstance().getUrl(26));
            CameraManager.getInstance().setVanMode(false);
            NaviStateManager.getInstance().autoRefresh = true;
        } else if (vehicleType == 1) {
            FDLogic.getInstance().setEnrouteRestrictionState(UrlHelper2.getInstance().getUrl(26));
            CameraManager.getInstance().setVanMode(false);
            NaviStateManager.getInstance().autoRefresh = true;
        } else {
            FDLogic.getInstance().setEnrouteRestrictionState(UrlHelper2.getInstance().getUrl(14));
            CameraManager.getInstance().setVanMode(true);
            NaviStateManager.getInstance().autoRefresh = true;
        }
        // Runs for every type after the branch and receives the raw vehicleType, not the branch
        // that was taken.
        NaviStateManager.getInstance().applyRouteProfile(vehicleType);
        // The listener below is not registered yet when this call runs, so this refresh does not
        // reach that callback.
        TruckInformationSettingController.getInstance().changeVehicleInfo();
        TruckInformationSettingController.getInstance().setListener(new CarManager.Callback2() {
            @Override
            public void onDefaultCarChange() {
                // Reads the type again at callback time instead of capturing the value read when
                // execute ran, so it sees the newly selected default car.
                int vehicleType = NaviStateManager.getInstance().getVehicleType();
                if (vehicleType == 1) {
                    FDLogic.getInstance().setEnrouteRestrictionState(UrlHelper2.getInstance().getUrl(26));
                    CameraManager.getInstance().setVanMode(false);
                    NaviStateManager.getInstance().autoRefresh = true;
                } else if (vehicleType == 2) {
                    FDLogic.getInstance().setEnrouteRestrictionState(UrlHelper2.getInstance().getUrl(14));
                    CameraManager.getInstance().setVanMode(true);
                    NaviStateManager.getInstance().autoRefresh = true;
                } else {
                    FDLogic.getInstance().setEnrouteRestrictionState(UrlHelper2.getInstance().getUrl(26));
                    CameraManager.getInstance().setVanMode(false);
                    NaviStateManager.getInstance().autoRefresh = true;
                }
                NaviStateManager.getInstance().applyRouteProfile(vehicleType);
            }
        });
        // The callback stays attached to the controller after this task has finished.
        finish();
    }

    private void setRestrictionTextColor(TextView tv, boolean isRestrictionOn) {
        int mColor = GlobalUtil.getResources().getColor(R.color.fdnavi_black);
        mColor = (isRestrictionOn) ? GlobalUtil.getResources().getColor(R.color.fdnavi_FC9) : mColor;
        tv.setTextColor(mColor);
    }
}
