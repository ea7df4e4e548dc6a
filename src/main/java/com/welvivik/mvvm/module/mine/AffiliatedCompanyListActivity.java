/*
 * Shows either the user's own companies or the recommended ones, chosen by the list_type_key
 * extra. It relays the view model's events to the refresh layout, a toast and the system
 * permission settings. It also creates the RxPermissions instance that item rows use to request
 * the call permission.
 */
package com.welvivik.mvvm.module.mine;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.welvivik.library_base.utils.PermissionSettingUtil;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.databinding.ActivityAffiliatedCompanylistBinding;
import com.welvivik.mvvmbase.base.BaseActivity;
import com.kingja.loadsir.core.LoadSir;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class AffiliatedCompanyListActivity extends BaseActivity<ActivityAffiliatedCompanylistBinding, AffiliatedCompanyListViewModel> {
    public static String LIST_TYPE_KEY = "list_type_key";
    /**
     * These are the values of the list_type_key extra; the view model compares against
     * MY_COMPANYLIST to choose which request to make.
     */
    public static int MY_COMPANYLIST = 0;
    public static int RECOMMEND_COMPANYLIST = 1;
    public RxPermissions rxPermissions;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so it is set before any base-class setup runs; initData
        // hands this same instance to the view model.
        rxPermissions = new RxPermissions(this);
        super.onCreate(savedInstanceState);
    }
    @Override
    public void initParam() {
        // A missing extra defaults to 0, which is MY_COMPANYLIST.
        this.type = getIntent().getIntExtra(LIST_TYPE_KEY, 0);
    }

    @Override
    public void initView() {
        if (MY_COMPANYLIST == type) {
            binding.titlebar.setTitle(getString(R.string.title_my_affiliated_company_list));
        } else {
            binding.titlebar.setTitle(getString(R.string.title_affiliated_company_list));
        }
    }

    @Override
    public void initData() {
        viewModel.initData(this.type);
        viewModel.setRxPermission(rxPermissions);
    }

    @Override
    public void showEmptyView() {
        // Registers the refresh layout with LoadSir's default setup so an empty state can be shown
        // over it.
        LoadSir.getDefault().register(binding.twinklingRefreshLayout);
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        //上拉刷新完成
        viewModel.uc.finishLoadmore.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                binding.twinklingRefreshLayout.finishLoadmore();
            }
        });
        //没有更多了
        viewModel.uc.noMore.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                alert("没有更多了");
            }
        });
        //获取拨打电话权限
        viewModel.uc.settingDialog.observe(this, o -> {
            // Fired when the call permission was denied without a rationale; it sends the user to
            // the system settings for that permission.
            PermissionSettingUtil.startSystemSettingPermission(this, "电话");
        });
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_affiliated_companylist;
    }
}
