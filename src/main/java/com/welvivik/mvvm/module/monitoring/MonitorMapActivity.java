/*
 * Hosts MonitorMapFragment, handing the launching intent's extras to showFragment, and forwards
 * key presses to that fragment.
 */
package com.welvivik.mvvm.module.monitoring;

import android.os.Bundle;
import android.view.KeyEvent;

import com.welvivik.mvvm.framework.TitlebarActivity;
import com.welvivik.mvvm.module.cars.IMyCarListView;

/**
 * A page that displays all car locations in the map.
 */
public class MonitorMapActivity extends TitlebarActivity  implements IMyCarListView {

    private MonitorMapFragment mMonitorMapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is created only on a fresh start; after a state restore mMonitorMapFragment
        // stays null, so onKeyDown falls back to the default handling.
        if (savedInstanceState == null) {
            mMonitorMapFragment = new MonitorMapFragment();
            showFragment(mMonitorMapFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the fragment exists it consumes every key press, because onKeyDownChild returns
        // true for all keys.
        if (mMonitorMapFragment != null) {
            return mMonitorMapFragment.onKeyDownChild(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
