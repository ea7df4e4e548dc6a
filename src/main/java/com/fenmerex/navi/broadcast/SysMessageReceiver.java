/*
 * Broadcast receiver that acts only when DeviceTypeHelper.isSanyi() is true and forwards two
 * system events to OutNaviController. A standard broadcast with key type 10017 always stores the
 * headlight state in the controller. Applying that state, and clearing the controller on the
 * ACC-off action, happen only when AppConstants.hasRegistered and isFirstLaunch are both true;
 * otherwise they are just logged.
 */
package com.fenmerex.navi.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenmerex.navi.util.DeviceTypeHelper;
import com.ellaza.android.AppConstants;
import com.ellaza.android.controller.OutNaviController;

public class SysMessageReceiver extends BroadcastReceiver
{
    private static final String LOG_TAG = "FenmeRex";
    private static final String EXTRA_KEY_TYPE = "KEY_TYPE";
    private static final String EXTRA_HEADLIGHT_KEY = "EXTRA_HEADLIGHT_STATE";
    private static final String STANDARD_BROADCAST_ACTION = "HYNAVI_STANDARD_BROADCAST_RECV";
    public static final String ACC_OFF_ACTION = "com.yecon.action.ACC_OFF";
    private static final int HEADLIGHT_KEY_TYPE = 10017;
    private Context context = null;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (DeviceTypeHelper.isSanyi() == false)
        {
            Log.i(LOG_TAG , "SysMessageReceiver isSanyi  = false");
            return;
        }
        this.context = context;
        String act = intent.getAction();
        if (act == null)
        {
            return;
        }

        Log.i(LOG_TAG , "SysMessageReceiver act = " + act);

        if (act.equals(STANDARD_BROADCAST_ACTION))
        {
            // A missing KEY_TYPE extra yields 0, which never matches 10017, so such broadcasts are
            // ignored.
            int mKeyType = intent.getIntExtra(EXTRA_KEY_TYPE , 0);
            Log.i(LOG_TAG , "SysMessageReceiver mKeyType = " + mKeyType);
            if (mKeyType == HEADLIGHT_KEY_TYPE)
            {
                setLightStatus(intent);
            }
        }

        // Checked separately rather than with else; the two action strings differ, so at most one
        // branch runs.
        if (act.equals(ACC_OFF_ACTION))
        {
            handleAccOff();
        }
    }

    private void setLightStatus(Intent intent)
    {
        // A missing headlight extra reads as 0 through Bundle.getInt; getExtras() itself must be
        // non-null here.
        int LightState = intent.getExtras().getInt(EXTRA_HEADLIGHT_KEY);
        Log.i(LOG_TAG , "SysMessageReceiver SetLightStatus = " + LightState);
        OutNaviController.InstanceHolder.INSTANCE.setLightState(LightState);
        // The state is stored regardless; only applying it waits on both flags.
        if (AppConstants.hasRegistered && AppConstants.isFirstLaunch){
            OutNaviController.InstanceHolder.INSTANCE.applyLightMode();
        }else {
            Log.i(LOG_TAG , "SysMessageReceiver Configs.isRunning = " + AppConstants.hasRegistered);
        }
    }

    private void handleAccOff(){
        if (AppConstants.hasRegistered && AppConstants.isFirstLaunch){
            OutNaviController.InstanceHolder.INSTANCE.clear();
        }else {
            Log.i(LOG_TAG , "SysMessageReceiver Acc Configs.isRunning = " + AppConstants.hasRegistered);
        }
    }
}
