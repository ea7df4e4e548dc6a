/*
 * Drives the home tab on top of HomeViewModel. initView hands a MainViewModel to the view model,
 * sets up the grid and two pagers, registers observers for recommended companies, phone lists, the
 * user record and banners, and then calls initData. The user observer rebuilds the title bar on
 * every user change: the tenant name, a phone button, a tenant picker when there is more than one
 * tenant, and the mail group. Phone dialogs request CALL_PHONE through RxPermissions before
 * dialing. The banner roll stops on hide and in onStop and restarts when the fragment is shown
 * again.
 */
package com.welvivik.mvvm.module.home.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.welvivik.hybrid.NewWebviewActivity;
import com.welvivik.library_base.user.UserDataSource;
import com.welvivik.library_base.utils.PermissionSettingUtil;
import com.welvivik.library_base.widget.BottomSheetDialog;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.app.AppViewModelFactory;
import com.welvivik.mvvm.databinding.FragmentHomePageBinding;
import com.welvivik.mvvm.module.home.HomeViewModel;
import com.welvivik.mvvm.module.home.entity.CompanyList;
import com.welvivik.mvvm.module.home.entity.CompanyPrincipalInfoList;
import com.welvivik.mvvm.module.home.entity.HomeBannerInfoList;
import com.welvivik.mvvm.module.main.MainViewModel;
import com.welvivik.mvvmbase.base.BaseFragment;
import com.welvivik.mvvmbase.utils.GlideRoundTransform;
import com.welvivik.mvvmbase.utils.KLog;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding3.view.RxView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class HomeFragment extends BaseFragment<FragmentHomePageBinding, HomeViewModel> {

    /**
     * Fetched from this fragment's own ViewModel store in getMainViewModel and then handed to
     * HomeViewModel.
     */
    private MainViewModel mainViewModel;
    /**
     * Created at the start of onCreate, before super.onCreate. The phone-dialog handlers use it to
     * ask for CALL_PHONE when a row is tapped.
     */
    private RxPermissions rxPermissions;


    /**
     * Runs when the fragment is shown or hidden without being destroyed. The banner stops paging
     * while hidden and starts again once visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        KLog.d("homefragment" + hidden);
        if (hidden) {
            binding.vpBanner.stopRoll();
        } else {
            binding.vpBanner.startRoll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        binding.vpBanner.stopRoll();
    }

    public void getMainViewModel() {
        // Reads the application through getActivity(), so the fragment must be attached when this
        // runs.
        mainViewModel = ViewModelProviders.of(HomeFragment.this, AppViewModelFactory.getInstance(getActivity().getApplication())).get(MainViewModel.class);
        viewModel.setMainViewModel(mainViewModel);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        rxPermissions = new RxPermissions(this);
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void initView() {
        // Runs first, so HomeViewModel already holds its MainViewModel before any observer below
        // or initData.
        getMainViewModel();
        // Lays the grid out in five columns per row.
        binding.rvGrid.setLayoutManager(new GridLayoutManager(getContext(), 5));
        initVpTruckerservice();
        initVpBanner();

        // Reads entries 0 and 1 directly. A null list, or one with fewer than two entries, throws
        // and the exception is caught. With a single entry the first line is set and the second
        // keeps its old text. Each line reads "name ( tel )".
        viewModel.recommendCompanys.observe(this, responseList -> {
            try {
                binding.tvFirstcompany.setText(responseList.get(0).tenantName + " ( " + responseList.get(0).tenantTel + " )");
                binding.tvSecondcompany.setText(responseList.get(1).tenantName + " ( " + responseList.get(1).tenantTel + " )");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // An empty or null list shows only an alert. Otherwise each record's toString becomes one
        // row, so a tapped row index maps straight back to the same record's tenantTel.
        viewModel.insurancePrincipalPhones.observe(this, companyInfos -> {
            if (ObjectUtils.isEmpty(companyInfos)){
                alert("暂无电话");
                return;
            }
            List<String> dataList = new ArrayList<>();
            for (CompanyPrincipalInfoList.CompanyPrincipalInfo responseBean : companyInfos) {
                dataList.add(responseBean.toString());
            }
            new BottomSheetDialog(getContext(), dataList).setOnSheetItemClickListener(index -> {
                // requestEach emits the CALL_PHONE result. If granted, the number is dialed at
                // once. A denial with no rationale to show ("don't ask again") opens the system
                // settings. A plain denial does nothing.
                rxPermissions.requestEach(Manifest.permission.CALL_PHONE).subscribe(permission -> {
                    if (permission.granted) {
                        PhoneUtils.call(companyInfos.get(index).tenantTel);
                    } else if (!permission.shouldShowRequestPermissionRationale) {
                        PermissionSettingUtil.startSystemSettingPermission(getContext(), "电话");
                    }
                });
            }).showDialog();

        });
        viewModel.userBeanLiveData.observe(this, basicUserInformation -> {
            // Runs on every emission, including an empty user, before the branch below.
            viewModel.initCarVpData(basicUserInformation);
            if (ObjectUtils.isNotEmpty(basicUserInformation)) {
                // For a non-empty user this shows the total points and the source group and loads
                // sources; otherwise the points read 0 and the group is hidden.
                binding.tvMyintegral.setText(String.valueOf(basicUserInformation.getTotalIntegral()));
                binding.groupSource.setVisibility(View.VISIBLE);
                viewModel.requestSourceData();
            } else {
                binding.tvMyintegral.setText(String.valueOf(0));
                binding.groupSource.setVisibility(View.GONE);
            }

            //标题栏处理
            if (ObjectUtils.isNotEmpty(basicUserInformation) && ObjectUtils.isNotEmpty(basicUserInformation.getOaTenantId())) {
                //标题显示公司名称
                binding.titlebar.setTitle(basicUserInformation.getOaTenantName());

                // Reached only for a non-empty user with a tenant id. Tapping the button asks the
                // view model for principal phones, and the result arrives through the observer
                // registered just below.
                binding.titlebar.setRightImageButton(R.mipmap.ic_callcompany, v -> {
                    viewModel.requestCompanyPrincipalPhone();
                });
                // This observer body runs again on each user change. The hasObservers check stops
                // a second observer from being added, which would open a second dialog per result.
                // The check only covers the next statement.
                if (!viewModel.companyPrincipalPhones.hasObservers())
                viewModel.companyPrincipalPhones.observe(this, companyInfos -> {
                    if (ObjectUtils.isEmpty(companyInfos)){
                        alert("暂无电话");
                        return;
                    }
                    List<String> dataList = new ArrayList<>();
                    for (CompanyPrincipalInfoList.CompanyPrincipalInfo responseBean : companyInfos) {
                        dataList.add(responseBean.toString());
                    }
                    new BottomSheetDialog(getContext(), dataList).setOnSheetItemClickListener(index -> {
                        rxPermissions.requestEach(Manifest.permission.CALL_PHONE).subscribe(permission -> {
                            if (permission.granted) {
                                PhoneUtils.call(companyInfos.get(index).tenantTel);
                            } else if (!permission.shouldShowRequestPermissionRationale) {
                                PermissionSettingUtil.startSystemSettingPermission(getContext(), "电话");
                            }
                        });
                    }).showDialog();

                });

                // With more than one tenant, the title shows an arrow, and tapping it requests the
                // company list.
                if (basicUserInformation.getOaTenantCount() > 1) {
                    //多个租户
                    binding.titlebar.showTitleArrow(true);
                    binding.titlebar.setTitleOnclickListener(view -> {
                        viewModel.requestCompanys();
                    });

                    // Uses the same one-time registration check as the principal-phone observer.
                    if (!viewModel.companys.hasObservers())
                    viewModel.companys.observe(this, companyInfos -> {
                        if (ObjectUtils.isEmpty(companyInfos)){
                            alert("暂无公司列表");
                            return;
                        }
                        List<String> dataList = new ArrayList<>();
                        for (CompanyList.CompanyInfo responseBean : companyInfos) {
                            dataList.add(responseBean.tenantName);
                        }
                        // Rows are tenant names. The current tenant name comes from
                        // userBeanLiveData at emission time, not from this observer's argument.
                        // Picking a row passes that company's tenantId to changeCompany.
                        new BottomSheetDialog(getContext(), dataList, viewModel.userBeanLiveData.getValue().getOaTenantName()).setOnSheetItemClickListener(index -> {
                            viewModel.changeCompany(companyInfos.get(index).tenantId);
                        }).showDialog();
                    });
                } else {
                    //单个租户显示
                    binding.titlebar.showTitleArrow(false);
                    // Clearing the listener undoes a picker set up by an earlier multi-tenant
                    // emission.
                    binding.titlebar.setTitleOnclickListener(null);
                }

                // 根据开关控制邮箱的显示
                if (basicUserInformation.getLetterSwitch() == 1) {
                    // Only a letterSwitch of exactly 1 shows the mail group; any other value hides
                    // it.
                    binding.groupMail.setVisibility(View.VISIBLE);
                } else {
                    binding.groupMail.setVisibility(View.GONE);
                }


            } else {
                // With no user or no tenant id, the default home title comes back and the right
                // button is removed with a 0 resource and a null listener. Observers registered
                // earlier stay in place.
                binding.titlebar.showTitleArrow(false);
                binding.titlebar.setTitleOnclickListener(null);
                binding.titlebar.setTitle(R.string.string_tab_home);
                binding.titlebar.setRightImageButton(0, null);

            }

        });
        // Called only after every observer in this method has been registered.
        viewModel.initData();
    }


    private void initVpTruckerservice() {
        binding.vpTruckerservice.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dp_8));
        binding.vpTruckerservice.setOffscreenPageLimit(3);
    }

    /**
     * 初始化banner
     */
    private void initVpBanner() {
        // The request goes out before the observer is added. An observer still receives the latest
        // LiveData value once it becomes active, so an early result is not lost.
        viewModel.requestBannerData();
        viewModel.banners.observe(this, itemBeans -> {
            // Two or more banners use the rolling pager with one dot each; for example, three
            // banners give three dots. One banner, or none, uses the single image view instead.
            if (itemBeans != null && itemBeans.size() > 1) {
                binding.ivOneImage.setVisibility(View.GONE);
                binding.vpBanner.setVisibility(View.VISIBLE);
                binding.vpBanner.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dp_20));
                binding.vpBanner.setImageUrlsAndAdapter(itemBeans);
                binding.vpBanner.relevancePoint(initDots(itemBeans));
                binding.vpBanner.setOnItemClickListener(position -> {
                    // The page opens only when checkAuthenticatedElseJump returns true. The
                    // position indexes the same list that filled the pager.
                    if (UserDataSource.getInstance().checkAuthenticatedElseJump()) {
                        jumpWebView(itemBeans.get(position).title, itemBeans.get(position).targetUrl);
                    }
                });
                binding.vpBanner.startRoll();
            } else {
                binding.vpBanner.setVisibility(View.GONE);
                binding.ivOneImage.setVisibility(View.VISIBLE);
                binding.ivOneImage.setAdjustViewBounds(true);
                // With a null or empty list, the single image view stays visible but nothing is
                // loaded into it and no click handler is set.
                if (ObjectUtils.isEmpty(itemBeans)) {
                    return;
                }

                // The placeholder and error image are the same resource, and every loaded image
                // gets GlideRoundTransform.
                RequestOptions options = new RequestOptions()
                        .error(R.mipmap.img_vp_nomal)
                        .transform(new GlideRoundTransform(getContext()))
                        .placeholder(R.mipmap.img_vp_nomal);
                Glide.with(getContext())
                        .load(itemBeans.get(0).imgUrl)
                        .apply(options)
                        .into(binding.ivOneImage);
                // A click opens the first banner's target, again only when
                // checkAuthenticatedElseJump returns true.
                RxView.clicks(binding.ivOneImage).subscribe(o -> {
                    if (UserDataSource.getInstance().checkAuthenticatedElseJump()) {
                        jumpWebView(itemBeans.get(0).title, itemBeans.get(0).targetUrl);
                    }
                });
            }
        });

    }

    private void jumpWebView(String title, String url) {
        // An empty or null url does nothing, so a banner without a target ignores taps.
        if (ObjectUtils.isNotEmpty(url)) {
            Intent intent = new Intent(getActivity(), NewWebviewActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("isNeedHardWare", true);
            startActivity(intent);
        }
    }


    /**
     * 初始化点
     *
     * @param itemBeans
     */
    private List<ImageView> initDots(List<HomeBannerInfoList.HomeBannerInfo> itemBeans) {
        // Old dots are removed first, so a later banner emission does not pile dots on top of the
        // existing ones. The first dot starts selected, and the returned list keeps banner order
        // for relevancePoint.
        binding.llDots.removeAllViews();
        List<ImageView> imageViews = new ArrayList<>();
        for (int i = 0; i < itemBeans.size(); i++) {
            ImageView iv = new ImageView(getContext());
            if (i == 0) {
                iv.setImageResource(R.mipmap.img_select);
            } else {
                iv.setImageResource(R.mipmap.img_normal);
            }
            imageViews.add(iv);
            binding.llDots.addView(iv);
        }
        return imageViews;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_home_page;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

}
