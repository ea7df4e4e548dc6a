/*
 * Hosts a MonitorTrackFragment inside the title-bar activity and hands it the launching intent's
 * extras, or null when there is no intent.
 */
package com.welvivik.mvvm.module.monitoring;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.welvivik.mvvm.framework.TitlebarActivity;

public class MonitorTrackActivity extends TitlebarActivity {

    private MonitorTrackFragment mMonitorTrackFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation with saved state, no new fragment is shown, and mMonitorTrackFragment
        // stays null.
        if (savedInstanceState == null) {
            mMonitorTrackFragment = new MonitorTrackFragment();
            showFragment(mMonitorTrackFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
