package com.welvivik.mvvm.module.main;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvivik.library_base.user.UserDataSource;
import com.welvivik.mvvm.BR;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.databinding.ActivityMainBinding;
import com.welvivik.mvvm.module.home.fragment.HomeFragment;
import com.welvivik.mvvm.module.mine.MineFragment;
import com.welvivik.mvvm.module.truckservice.TruckServiceActivity;
import com.welvivik.mvvmbase.base.BaseActivity;

/**
 * The app's main screen: the home and mine tabs, and the truck service tab that opens the
 * service hall. Without a logged-in user the login screen opens first.
 */
public class MainActivity extends BaseActivity<ActivityMainBinding, MainViewModel> {
    private HomeFragment homeFragment;
    private MineFragment mineFragment;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initView() {
        FragmentManager fm = getSupportFragmentManager();
        homeFragment = (HomeFragment) fm.findFragmentByTag("home");
        mineFragment = (MineFragment) fm.findFragmentByTag("mine");
        FragmentTransaction init = fm.beginTransaction();
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            init.add(R.id.fl_content, homeFragment, "home");
        }
        if (mineFragment == null) {
            mineFragment = new MineFragment();
            init.add(R.id.fl_content, mineFragment, "mine").hide(mineFragment);
        }
        init.commit();
        binding.tabHome.setSelected(!homeFragment.isHidden());
        binding.tabMine.setSelected(homeFragment.isHidden());
        binding.tabHome.setOnClickListener(v -> showTab(binding.tabHome, homeFragment));
        binding.tabMine.setOnClickListener(v -> showTab(binding.tabMine, mineFragment));
        binding.tabService.setOnClickListener(v -> {
            if (UserDataSource.getInstance().checkAuthenticatedElseJump()) {
                startActivity(new android.content.Intent(this, TruckServiceActivity.class));
            }
        });
    }

    private void showTab(View tab, Fragment fragment) {
        binding.tabHome.setSelected(tab == binding.tabHome);
        binding.tabMine.setSelected(tab == binding.tabMine);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragment == homeFragment ? mineFragment : homeFragment).show(fragment).commit();
    }

    @Override
    public void initData() {
        if (UserDataSource.getInstance().checkAuthenticatedElseJump()) {
            viewModel.downloadUserInfo();
            viewModel.initNav();
        }
    }
}
