/*
 * Hosts two fragments in one container and switches between them with a radio group: a trip data
 * web page and a monitoring track page. MyTabAdapter either reuses both fragments restored by the
 * fragment manager under their class-name tags or creates them, hands them the intent extras and
 * adds both. showTab then hides one and shows the other. On first creation the data tab is shown
 * directly; after recreation the restored visibility is left as it is.
 */
package com.welvivik.mvvm.module.analysis;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentTransaction;

import com.welvivik.foundation.umeng.ShareHelper;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.framework.TitlebarActivity;
import com.welvivik.mvvm.module.monitoring.MonitorTrackFragment;

public class AnalysisDetailActivity extends TitlebarActivity {
    private static final String TAG = "AnalysisDetailActivity";
    private MyTabAdapter mMyTabAdapter;
    private RadioGroup radiogroup1;

    /**
     * The layout returned here must contain radiogroup1 and container1, which onCreate and
     * MyTabAdapter look up by id.
     */
    @Override
    protected int onInitContentView() {
        return R.layout.trip_analysis_detail_layout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each activity result to ShareHelper after the default handling.
        ShareHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        radiogroup1 = findViewById(R.id.radiogroup1);
        // The listener reads mMyTabAdapter only when the checked button changes, so the adapter
        // created a few lines below only has to exist before the user taps a tab.
        radiogroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                mMyTabAdapter.showTab(checkedId);
            }
        });

        mMyTabAdapter = new MyTabAdapter();
        // Only a fresh start shows the data tab explicitly; on recreation the fragment manager
        // brings the fragments back with their hidden or shown state.
        if (savedInstanceState == null) {
            mMyTabAdapter.showTab(R.id.raidobutton_data);
        }
    }

    private class MyTabAdapter {
        public static final int TAB_ID_TRIP_DATA = R.id.raidobutton_data;
        public static final int TAB_ID_TRIP_MAP = R.id.radiobutton_track;
        /**
         * Fresh instances by default; the constructor swaps both for restored ones when both
         * tagged fragments already exist.
         */
        private TripDataFragment mTripDataFragment = new TripDataFragment();
        private MonitorTrackFragment mMonitorTrackFragment = new MonitorTrackFragment();

        public MyTabAdapter() {
            TripDataFragment restoredData = (TripDataFragment) getSupportFragmentManager()
                    .findFragmentByTag(TripDataFragment.class.getSimpleName());
            MonitorTrackFragment restoredTrack = (MonitorTrackFragment) getSupportFragmentManager()
                    .findFragmentByTag(MonitorTrackFragment.class.getSimpleName());
            // Restored fragments are reused only when both tags are found, and then no arguments
            // are set and nothing is added.
            if (restoredData != null && restoredTrack != null) {
                mTripDataFragment = restoredData;
                mMonitorTrackFragment = restoredTrack;
                return;
            }
            Bundle args = new Bundle();
            if (getIntent() != null && getIntent().getExtras() != null) {
                args = getIntent().getExtras();
            }

            mTripDataFragment.setArguments(args);
            // The flag is put after TripDataFragment received the bundle, and MonitorTrackFragment
            // gets that same bundle with isHideChangeDate set to true.
            args.putBoolean("isHideChangeDate", true);
            mMonitorTrackFragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The tags are the class simple names, matching the findFragmentByTag lookups above;
            // both fragments share container1 and neither is hidden here, so showTab must pick
            // one.
            transaction.add(R.id.container1, mMonitorTrackFragment, mMonitorTrackFragment.getClass().getSimpleName());
            transaction.add(R.id.container1, mTripDataFragment, mTripDataFragment.getClass().getSimpleName());
            transaction.commit();
        }

        public void showTab(int id) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Any id other than the two tab ids leaves the begun transaction uncommitted, so
            // nothing changes.
            if (id == TAB_ID_TRIP_DATA) {
                transaction.hide(mMonitorTrackFragment);
                transaction.show(mTripDataFragment);
                transaction.commit();
            } else if (id == TAB_ID_TRIP_MAP) {
                transaction.show(mMonitorTrackFragment);
                transaction.hide(mTripDataFragment);
                transaction.commit();
            }
        }
    }
}
