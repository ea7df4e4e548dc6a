package com.welvivik.mvvm.module.analysis;

import android.os.Bundle;
import android.view.View;

import com.welvivik.mvvm.framework.TitlebarActivity;

/**
 * Hides the framework title bar because ChooseCarFragment draws its own title, with date
 * navigation.
 */
public class ChooseCarActivity extends TitlebarActivity {
    private ChooseCarFragment mChooseCarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getTitleBarView() != null) {
            getTitleBarView().setVisibility(View.GONE);
        }
        if (savedInstanceState == null) {
            mChooseCarFragment = new ChooseCarFragment();
            showFragment(mChooseCarFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }

    /**
     * super is called only when no fragment is held. The fragment decides whether to close the
     * calendar popup or finish the activity.
     */
    @Override
    public void onBackPressed() {
        if (mChooseCarFragment != null) {
            mChooseCarFragment.onBack();
        } else {
            super.onBackPressed();
        }
    }
}
