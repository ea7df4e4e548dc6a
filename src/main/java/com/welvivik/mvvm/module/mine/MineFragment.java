/*
 * Shows the "mine" tab as three section lists whose rows are built once in initView and then
 * refreshed from the view model's user data. Tapping a row opens the screen chosen by that row's
 * title, but only after the user authentication check passes. The fragment creates an
 * RxPermissions bound to itself and passes it to MineViewModel in initData before asking it to
 * load data. It opens the system permission settings when the view model signals a refused phone
 * permission.
 */
package com.welvivik.mvvm.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.hybrid.NewWebviewActivity;
import com.welvivik.library_base.user.UserDataSource;
import com.welvivik.library_base.utils.PermissionSettingUtil;
import com.welvivik.library_base.widget.section.OnSectionListItemListener;
import com.welvivik.library_base.widget.section.SectionItemView;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.databinding.FragmentMineBinding;
import com.welvivik.mvvm.framework.HTMLUrls;
import com.welvivik.mvvm.module.cars.carlist.MyCarListActivity;
import com.welvivik.mvvm.module.certification.RealNameIdentifyActivity;
import com.welvivik.mvvm.module.mine.event.NavInitEvent;
import com.welvivik.mvvmbase.base.BaseFragment;
import com.welvivik.mvvmbase.utils.KLog;
import com.welvivik.nav.FDNavUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class MineFragment extends BaseFragment<FragmentMineBinding, MineViewModel> implements OnSectionListItemListener {


    /**
     * These titles serve as both row labels and switch case labels in onClick. The switch compiles
     * only because they are final fields initialized with string literals, so they must stay
     * constant expressions.
     */
    private final String ITEM_REALNAME = "实名认证";
    private final String ITEM_MYSOURCES = "我的货源";
    private final String ITEM_MYCARS = "我的车辆";
    private final String ITEM_COMPANYS = "我的二网公司";
    private final String ITEM_MYNAV = "我的导航";
    private final String ITEM_SETTING = "设置";
    private RxPermissions rxPermissions;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Kept here until initData hands it to the view model, whose call-service command
        // dereferences it.
        rxPermissions = new RxPermissions(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        binding.sectionRealNameList.addItem(ITEM_REALNAME, "", true, R.mipmap.ic_mine_realname, false, this, ITEM_REALNAME);
        binding.sectionList
                .addItem(ITEM_MYSOURCES, "", true, R.mipmap.ic_mine_mysource, this, ITEM_MYSOURCES);
        binding.sectionList
                .addItem(ITEM_MYCARS, "", true, R.mipmap.ic_mine_mycars, this, ITEM_MYCARS);
        binding.sectionList
                .addItem(ITEM_COMPANYS, "", true, R.mipmap.ic_mine_mycompany, true, this, ITEM_COMPANYS);
        binding.sectionList
                .addItem(ITEM_MYNAV, "", true, R.mipmap.ic_mine_nav, false, this, ITEM_MYNAV);
        binding.sectionSetting.addItem(ITEM_SETTING, "", true, R.mipmap.ic_mine_setting, false, this, ITEM_SETTING);
        viewModel.userBeanLiveData.observe(this, (userBean) -> {
            // Empty user data leaves the rows untouched. Otherwise each count becomes a row
            // description; a car count of 3, for example, shows "3" beside the cars row. The
            // real-name row is marked certified in green, with its arrow hidden, whenever any user
            // data arrives.
            if (ObjectUtils.isEmpty(userBean)) return;
            binding.sectionList.get(ITEM_MYSOURCES).setDesc(String.valueOf(userBean.getCargoCount()));
            binding.sectionList.get(ITEM_MYCARS).setDesc(String.valueOf(userBean.getCarCount()));
            binding.sectionList.get(ITEM_COMPANYS).setDesc(String.valueOf(userBean.getOaTenantCount()));
            binding.sectionRealNameList.get(ITEM_REALNAME).setDesc("已认证", getResources().getColor(R.color.Green)).showMore(false);
        });

    }

    @Override
    public void initData() {
        viewModel.setRxPermissions(rxPermissions);
        viewModel.initData();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.settingDialog.observe(this, (v) -> {
            // Reached when the view model's call-permission request is refused with no rationale
            // to show; it sends the user to the system permission settings with the phone label.
            PermissionSettingUtil.startSystemSettingPermission(getContext(), "电话");
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        KLog.d("MineFragment" + hidden);
    }

    @Override
    public void onClick(String title, SectionItemView v) {
        // When the check returns false, the tap is dropped and no screen opens.
        if (!UserDataSource.getInstance().checkAuthenticatedElseJump()) return;
        switch (title) {
            case ITEM_REALNAME:
                startActivity(RealNameIdentifyActivity.class);
                break;
            case ITEM_MYSOURCES:
                Bundle bundle = new Bundle();
                // The URL is the HTML5 host plus mySource/mySourceList.html, with a query of
                // tenant name, tenant id and phone from the stored user plus fromMySourceList=2.
                bundle.putString("url", String.format("%s%s?tenantName=%s&tenantId=%s&contactNumber=%s&fromMySourceList=%s", HTMLUrls.HOST_HTML5, "mySource/mySourceList.html", UserDataSource.getInstance().getUserBean().getOaTenantName(), UserDataSource.getInstance().getUserBean().getOaTenantId(), UserDataSource.getInstance().getUserBean().getPhone(), 2));
                bundle.putBoolean("hideNavigationBar", true);
                startActivity(NewWebviewActivity.class, bundle);
                break;
            case ITEM_MYCARS:
                startActivity(new Intent(getActivity(), MyCarListActivity.class));

                break;
            case ITEM_COMPANYS:
                startActivity(new Intent(getActivity(), AffiliatedCompanyListActivity.class)
                        .putExtra(AffiliatedCompanyListActivity.LIST_TYPE_KEY, AffiliatedCompanyListActivity.MY_COMPANYLIST)
                );
                break;
            case ITEM_MYNAV:
                // If navigation is not initialized yet, the user is told to retry and a
                // NavInitEvent is posted. This tap opens nothing, so another tap is needed once
                // initialization is done.
                if (FDNavUtils.isNavInited()) {
                    startActivity(MyNavActivity.class);
                } else {
                    alert("正在初始化导航,请稍后再试");
                    EventBusManager.post(new NavInitEvent());
                }

                break;
            case ITEM_SETTING:
                startActivity(SystemSettingActivity.class);
                break;
        }
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_mine;
    }

    @Override
    public int initVariableId() {
        // data-binding variable id
        return 1;
    }

}
