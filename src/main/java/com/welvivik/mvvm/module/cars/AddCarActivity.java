/*
 * Hosts the add-car flow: on first creation it shows AddCarTypeSelectFragment, passing every
 * launch extra on as its arguments.
 */
package com.welvivik.mvvm.module.cars;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.welvivik.mvvm.framework.TitlebarActivity;

public class AddCarActivity extends TitlebarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when restoring, since the framework re-creates the earlier fragment itself.
        if (savedInstanceState == null) {
            Fragment mainFrag = new AddCarTypeSelectFragment();
            Bundle bundle = new Bundle();
            if(getIntent() != null && getIntent().getExtras() != null){
                bundle.putAll(getIntent().getExtras());
            }
            // The arguments are never null, even when the launch intent has no extras.
            mainFrag.setArguments(bundle);
            showFragment(mainFrag, false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
