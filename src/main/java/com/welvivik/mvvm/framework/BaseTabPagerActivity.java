package com.welvivik.mvvm.framework;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welvivik.mvvm.BR;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.databinding.ActivityTabpagerBinding;
import com.welvivik.mvvmbase.base.BaseActivity;
import com.welvivik.mvvmbase.base.BaseViewModel;

import java.util.List;

/**
 * A title bar over tabs and a view pager; subclasses give the pages and their titles in the same
 * order.
 */
public abstract class BaseTabPagerActivity extends BaseActivity<ActivityTabpagerBinding, BaseViewModel> {

    protected abstract List<Fragment> pagerFragment();

    protected abstract List<String> pagerTitleString();

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_tabpager;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initView() {
        final List<Fragment> fragments = pagerFragment();
        final List<String> titles = pagerTitleString();
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        binding.tabs.setupWithViewPager(binding.viewPager);
    }
}
