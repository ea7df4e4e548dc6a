/*
 * Shows the about screen and opens the about-settings page when its view model fires
 * navAboutEvent; the view model only signals, and this activity does the navigation with itself as
 * the context.
 */
package com.welvivik.mvvm.module.mine;

import android.os.Bundle;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.databinding.ActivityAboutBinding;
import com.welvivik.mvvmbase.base.BaseActivity;
import com.welvivik.nav.FDNavUtils;

public class AboutActivity extends BaseActivity<ActivityAboutBinding, AboutViewModel> {

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // The observer is tied to this activity's lifecycle, so the navigation runs only while the
        // screen is active.
        viewModel.navAboutEvent.observe(this, new androidx.lifecycle.Observer() {
            @Override
            public void onChanged(Object o) {
                FDNavUtils.presentAboutSettins( AboutActivity.this);
            }
        });
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_about;
    }
}
