/*
 * Shows the service hall as a three-tab pager of expiring items, business progress and application
 * records. The fragment list and the title list are matched by position, and the TAB_ constants
 * index both. initView sets up the pager and title bar, then initData selects the tab asked for by
 * the launching Intent.
 */
package com.welvivik.mvvm.module.truckservice;

import androidx.fragment.app.Fragment;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.databinding.ActivityTabpagerBinding;
import com.welvivik.mvvm.framework.BaseTabPagerActivity;
import com.welvivik.mvvm.module.truckservice.fragment.BusinessScheduleFragment;
import com.welvivik.mvvm.module.truckservice.fragment.ExpiringFragment;
import com.welvivik.mvvm.module.truckservice.fragment.MyApplyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 义务服务大厅
 */
public class TruckServiceActivity extends BaseTabPagerActivity {
    /**
     * Intent extra key that initData reads; its value should be one of the TAB_ indices below.
     */
    public static final String KEY_TAB                                  = "tab";
    public static final  int                       TAB_EXPIRING   = 0;
    public static final  int                       TAB_SCHEDULE   = 1;
    public static final  int                             TAB_RECORDING                  = 2;



    /**
     * The order here fixes the tab indices: 0 is ExpiringFragment, 1 is BusinessScheduleFragment
     * and 2 is MyApplyFragment.
     */
    @Override
    protected List<Fragment> pagerFragment() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new ExpiringFragment());
        fragments.add(new BusinessScheduleFragment());
        fragments.add(new MyApplyFragment());
        return fragments;
    }

    @Override
    protected List<String> pagerTitleString() {
        List<String> titles = new ArrayList<>();
        titles.add("即将到期");
        titles.add("业务进度");
        titles.add("申请记录");
        return titles;
    }

    @Override
    public void initView() {
        super.initView();
        // With three pages, a limit of 2 keeps every page in memory whichever tab is showing.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.titlebar.setTitle(R.string.string_tab_service_hall);
    }

    @Override
    public void initData() {
        // Used when there is no Intent; an Intent without the extra also falls back to
        // TAB_EXPIRING.
        int tab = 0;
        if (getIntent() != null) {
            tab = getIntent().getIntExtra(KEY_TAB, TAB_EXPIRING);
        }
        binding.tabs.getTabAt(tab).select();
    }
}
