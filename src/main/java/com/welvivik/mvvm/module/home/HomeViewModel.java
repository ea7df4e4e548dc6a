/*
 * Backs the home screen: the bound layout observes its LiveData events, observable lists and
 * BindingCommands, and the commands open web pages or a company list. Data comes from
 * HttpDataSource requests, whose MySubscriber callbacks either post results to SingleLiveEvents or
 * rebuild the observable lists. The current user first comes from UserDataSource in initData. It
 * is later replaced by each sticky UserInfoChangedEvent, which arrives only after registerRxBus
 * has run. setMainViewModel must be called before a changeCompany response arrives, because that
 * callback asks the MainViewModel to download user info again.
 */
package com.welvivik.mvvm.module.home;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.hybrid.NewWebviewActivity;
import com.welvivik.hybrid.TwoMailActivity;
import com.welvivik.library_base.event.UserInfoChangedEvent;
import com.welvivik.library_base.user.UserBean;
import com.welvivik.library_base.user.UserDataSource;
import com.welvivik.mvvm.R;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.framework.HTMLUrls;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvm.module.home.entity.CompanyList;
import com.welvivik.mvvm.module.home.entity.CompanyPrincipalInfoList;
import com.welvivik.mvvm.module.home.entity.ExpiredCarsList;
import com.welvivik.mvvm.module.home.entity.HomeBannerInfoList;
import com.welvivik.mvvm.module.home.entity.HomeConstants;
import com.welvivik.mvvm.module.home.entity.HomeGridItemBean;
import com.welvivik.mvvm.module.home.entity.SourceInfoList;
import com.welvivik.mvvm.module.main.MainViewModel;
import com.welvivik.mvvm.module.mine.AffiliatedCompanyListActivity;
import com.welvivik.mvvmbase.base.BaseViewModel;
import com.welvivik.mvvmbase.binding.command.BindingCommand;
import com.welvivik.mvvmbase.bus.event.SingleLiveEvent;
import com.welvivik.mvvmbase.utils.KLog;
import com.welvivik.mvvmbase.utils.SPUtils;
import com.welvivik.mvvmbase.utils.ToastUtils;
import com.blankj.utilcode.util.ObjectUtils;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeViewModel extends BaseViewModel {
    /**
     * Page size for the expired-cars request, so at most three cars ever become pages.
     */
    public final int carsShowCount = 3;//顶部视图个数
    public static final int TOPTYPE_NOCOMPANY = 0;//顶部视图类型无挂靠公司
    public static final int TOPTYPE_NOCAR = 1;//顶部视图类型无车
    public static final int TOPTYPE_HAVEEXPIRINGCAR = 2;//顶部视图类型有即将过期的车辆
    /**
     * Compared with the expired field of the third returned car to decide whether an extra page is
     * added after it.
     */
    public static final int TYPE_EXPIRING = 1;//已过期
    private MainViewModel mainViewModel;
    /**
     * Holds the current user, or null before one is known. The source commands also read it back
     * with getValue and do nothing while it is null.
     */
    public SingleLiveEvent<UserBean> userBeanLiveData = new SingleLiveEvent<>();//获取用户信息成功
    public SingleLiveEvent<List<CompanyPrincipalInfoList.CompanyPrincipalInfo>> companyPrincipalPhones = new SingleLiveEvent<>();//获取司负责人信息
    public SingleLiveEvent<List<CompanyPrincipalInfoList.CompanyPrincipalInfo>> insurancePrincipalPhones = new SingleLiveEvent<>();//获取保险负责人信息
    public SingleLiveEvent<List<CompanyList.CompanyInfo>> companys = new SingleLiveEvent<>();//可以选择的公司
    public SingleLiveEvent<List<CompanyList.CompanyInfo>> recommendCompanys = new SingleLiveEvent<>();//推荐公司
    public SingleLiveEvent<List<HomeBannerInfoList.HomeBannerInfo>> banners = new SingleLiveEvent<>();//获取Bannner数据
    /**
     * Holds one of the TOPTYPE constants; it is set only by initCarVpData.
     */
    public ObservableInt topType = new ObservableInt();//顶部视图类型
    //定义车辆viewPager数据
    public ObservableList<HomeCarVpViewModel> topCarsObservableList = new ObservableArrayList<>();
    /**
     * Binds each item view model to variable id 1 in its row layout; the feature grid and source
     * list use the same pattern.
     */
    public ItemBinding<HomeCarVpViewModel> topCarsItemBinding = ItemBinding.of(1, R.layout.item_home_vpcar);
    //定义功能Grid数据
    public ObservableList<HomeGridViewModel> featuresObservableList = new ObservableArrayList<>();
    public ItemBinding<HomeGridViewModel> featuresItemBinding = ItemBinding.of(1, R.layout.item_home_grid);
    //定义货源数据
    public ObservableList<HomeSourceViewModel> sourceObservableList = new ObservableArrayList<>();
    public ItemBinding<HomeSourceViewModel> sourceItemBinding = ItemBinding.of(1, R.layout.item_home_source);
    public HomeViewModel(@NonNull Application application) {
        super(application);
    }
    /*************************************************事件绘制***********************************************************/
    public BindingCommand jumpForum(final int type){
        return new BindingCommand(() -> {
            if(!UserDataSource.getInstance().checkAuthenticatedElseJump()){return;}
            if(ObjectUtils.isNotEmpty(UserDataSource.getInstance().getUserBean())
                    && UserDataSource.getInstance().getUserBean().getBbsSwitch() != 1){
                ToastUtils.showShort("正在努力开发中");
                return;
            }
            Bundle bundle = new Bundle();
            // The token comes from getUserInfo, not from the user bean checked above.
            String url = String.format("%s?token=%s&serverUrl=%s",
                    "http://portal.example:82/bbs.php",
                    UserDataSource.getInstance().getUserInfo().getToken(), "http://portal.example:84/");
            // No default branch, so an unknown type opens the forum base address without an
            // action.
            switch (type){
                case 1:
                    url+="&action=forum&fid=46";
                    break;
                case 2:
                    url+="&action=modelforum&fid=42";
                    break;
                case 3:
                    url+="&action=modelforum&fid=38";
                    break;
                case 4:
                    url+="&action=forum&fid=54";
                    break;
            }
            // Extras for the web view activity: URL, hidden navigation bar and a script file to
            // inject.
            bundle.putString("url", url);
            bundle.putBoolean("hideNavigationBar", true);
            bundle.putBoolean("isNeedInjectionJs",true);
            bundle.putString("injectionJsFile","js/forum_inject_js.js");
            startActivity(NewWebviewActivity.class, bundle);
        });
    }
    //跳转二网信箱
    public BindingCommand mailClick = new BindingCommand(() -> {
        // The stored mailMessage defaults to an empty string and is placed into the query string
        // exactly as stored.
        String mailMessage = SPUtils.getInstance().getString("mailMessage","");
        Bundle bundle = new Bundle();
        bundle.putString("url", String.format("%s%s?mailMessage=%s",
                HTMLUrls.HOST_HTML5, "twoWebMail/twoWebMail.html",mailMessage));
        bundle.putString("title", "二网信箱");
        startActivity(TwoMailActivity.class, bundle);
    });
    //更多推荐挂靠公司
    public BindingCommand moreCompanyClick = new BindingCommand(() -> {
        // Only the authentication check gates this command; it does not need the user bean.
        if(!UserDataSource.getInstance().checkAuthenticatedElseJump()){return;}
            Bundle bundle = new Bundle();
            bundle.putInt(AffiliatedCompanyListActivity.LIST_TYPE_KEY,AffiliatedCompanyListActivity.RECOMMEND_COMPANYLIST);
            startActivity(AffiliatedCompanyListActivity.class,bundle);
    });
    //更多货源
    public BindingCommand moreSourceClick = new BindingCommand(()->{
        // Needs both authentication and a loaded user, because the tenant name, tenant id and
        // phone in the URL come from userBeanLiveData.
        if(!UserDataSource.getInstance().checkAuthenticatedElseJump() || userBeanLiveData.getValue() == null){return;}
        //是否通过了法律条文签署
        String isPassSecurityProtocols = SPUtils.getInstance().getString("isPassSecurityProtocols","false");
        Bundle bundle = new Bundle();
        // fromMySourceList is always 1 on this path, which the release command does not send.
        bundle.putString("url", String.format("%s%s?tenantName=%s&tenantId=%s&contactNumber=%s&fromMySourceList=%s&isPassSecurityProtocols=%s",
                HTMLUrls.HOST_HTML5, "mySource/mySourceList.html",
                userBeanLiveData.getValue().getOaTenantName(),userBeanLiveData.getValue().getOaTenantId(),userBeanLiveData.getValue().getPhone(),1,isPassSecurityProtocols));
        bundle.putBoolean("hideNavigationBar", true);
        startActivity(NewWebviewActivity.class, bundle);
    });
    //发布货源
    public BindingCommand releaseSourceClick = new BindingCommand(()->{
        if(!UserDataSource.getInstance().checkAuthenticatedElseJump() || userBeanLiveData.getValue() == null){return;}
        Bundle bundle = new Bundle();
        bundle.putString("url", String.format("%s%s?tenantName=%s&tenantId=%s&contactNumber=%s",
                HTMLUrls.HOST_HTML5, "putOutSource/putOutSource.html",
                userBeanLiveData.getValue().getOaTenantName(),userBeanLiveData.getValue().getOaTenantId(),userBeanLiveData.getValue().getPhone()));
        bundle.putBoolean("hideNavigationBar", true);
        startActivity(NewWebviewActivity.class, bundle);
    });
    /***************************************************给界面提供的方法*********************************************************/
    //只执行一次的初始化数据方法
    public void initData(){
        //初始化用户信息数据
        UserBean userBean = UserDataSource.getInstance().getUserBean();
            userBeanLiveData.postValue(userBean);
        initGridData();
    }
    public void setMainViewModel(MainViewModel mainViewModel){
        this.mainViewModel = mainViewModel;
    }
    //初始化功能数据
    public void initGridData(){
        // Appends one grid item per constant entry without clearing first, so each call adds the
        // whole set again.
        for (HomeGridItemBean itemBean : HomeConstants.HOME_GRIDLIST
             ) {
            featuresObservableList.add(new HomeGridViewModel(this,itemBean));
        }
    }
    //初始化车辆viewPager数据
    public void initCarVpData(UserBean userBean){
        //如果用户的基本信息为空或未登录时，显示无挂靠公司的分页布局
        if(ObjectUtils.isEmpty(userBean)||TextUtils.isEmpty(userBean.getOaTenantId())){
            topType.set(TOPTYPE_NOCOMPANY);
            //获取推荐的公司
            HttpDataSource.getInstance()
                    .getRecommendCompanys(1, 2)
                    .subscribe(new MySubscriber<CompanyList>(){
                        @Override
                        public void onNext(final CompanyList data) {
                            if(ObjectUtils.isNotEmpty(data)&&ObjectUtils.isNotEmpty(data.items)){
                                recommendCompanys.postValue(data.items);
                            }
                        }
                    });
            return;
        }
        //否则显示操作车辆过期的分页布局
        HttpDataSource.getInstance().getHomeTopExpiredCars(1, carsShowCount)
                .subscribe(new MySubscriber<ExpiredCarsList>(this){
                    @Override
                    public void onNext(ExpiredCarsList data) {
                        // Builds the pages. With two cars there are two pages. With three cars
                        // whose third has expired equal to 1, there are four pages: car 0, car 1,
                        // car 2, then an extra page built from ExpiredCarInfo(true). If the third
                        // car has any other expired value there are three pages. Cars past index 2
                        // are ignored because of the break.
                        List<ExpiredCarsList.ExpiredCarInfo> carsList = data.items;
                        if(!ObjectUtils.isEmpty(carsList)){
                            topType.set(TOPTYPE_HAVEEXPIRINGCAR);
                            // Clears old pages so that a repeated call replaces them instead of
                            // adding to them.
                            if(!topCarsObservableList.isEmpty())topCarsObservableList.clear();
                            for (int i=0;i<carsList.size();i++) {
                                if(i<2){
                                    topCarsObservableList.add(new HomeCarVpViewModel(HomeViewModel.this,carsList.get(i), data));
                                }else if (i==2){
                                    //添加控制查看详情更多的分页
                                    topCarsObservableList.add(new HomeCarVpViewModel(HomeViewModel.this,carsList.get(i), data));
                                    if(carsList.get(i).expired==TYPE_EXPIRING){
                                        topCarsObservableList.add(new HomeCarVpViewModel(HomeViewModel.this, new ExpiredCarsList.ExpiredCarInfo(true),data));
                                    }
                                    break;
                                }
                            }
                        }else {
                            // Reached when the car list is null or empty.
                            topType.set(TOPTYPE_NOCAR);
                        }
                    }
                });
    }

    //请求企业负责人信息
    public void requestCompanyPrincipalPhone(){
        HttpDataSource.getInstance().getCompanyPrincipalInfoList()
                .subscribe(new MySubscriber<CompanyPrincipalInfoList>(this) {
                    @Override
                    public void onNext(CompanyPrincipalInfoList data) {
                        // Posts whatever items arrive, including null or an empty list, unlike the
                        // banner and recommendation handlers.
                        companyPrincipalPhones.postValue(data.items);
                    }
                });
    }

    //请求保险负责人信息
    public void requestInsurancePrincipalPhone(){
        HttpDataSource.getInstance().getInsurancePrincipalInfoList()
                .subscribe(new MySubscriber<CompanyPrincipalInfoList>(this) {
                    @Override
                    public void onNext(CompanyPrincipalInfoList data) {
                        insurancePrincipalPhones.postValue(data.items);
                    }
                });
    }
    //请求公司列表
    public void requestCompanys() {
        // Requests up to 100 companies on page 1.
        HttpDataSource.getInstance().getCompanys(1, 100)
                .subscribe(new MySubscriber<CompanyList>(this) {
                    @Override
                    public void onNext(CompanyList data) {
                        companys.postValue(data.items);
                    }
                });
    }
    //切换公司
    public void changeCompany(String tenanText) {
        // On success it shows a message, then has the MainViewModel download user info again so
        // the screen picks up the new company.
        HttpDataSource.getInstance().changeCompany(tenanText)
                .subscribe(new MySubscriber(this) {
                    @Override
                    public void onNext(final Object data) {
                        alert("切换成功");
                        //refresh
                        mainViewModel.downloadUserInfo();
                    }
                });
    }
    //请求banner数据
    public void requestBannerData(){
        // Posts banners only when the response and its items are non-empty.
        HttpDataSource.getInstance().queryBannerList()
                .subscribe(new MySubscriber<HomeBannerInfoList>() {
                    @Override
                    public void onNext(HomeBannerInfoList data) {
                        if(data!=null&& ObjectUtils.isNotEmpty(data.items))
                            banners.postValue(data.items);
                    }
                });
    }
    //展示货源数据
    public void requestSourceData(){
        // Searches with both filters null, taking page 1 with 2 items. The list is replaced only
        // when results are non-empty, so an empty reply keeps the previous entries on screen.
        HttpDataSource.getInstance().searchSource(null,null,
                1,2)
                .subscribe(new MySubscriber<SourceInfoList>() {
                    @Override
                    public void onNext(SourceInfoList data) {
                        if(data!=null&& ObjectUtils.isNotEmpty(data.items)){
                            if(!sourceObservableList.isEmpty()) sourceObservableList.clear();
                            for (SourceInfoList.SourceInfo sourceInfo:data.items
                                 ) {
                                sourceObservableList.add(new HomeSourceViewModel(HomeViewModel.this,sourceInfo));
                            }
                        }
                    }
                });
    }
    //获取分页的角标
    public int getTopCarsItemPosition(HomeCarVpViewModel viewModel) {
        // indexOf compares with equals and gives -1 when the view model is not in the pager list.
        return topCarsObservableList.indexOf(viewModel);
    }

    /**
     * As a sticky main-thread subscriber, it also receives the last event posted before
     * registration. Removing the sticky event after handling stops later registrations from
     * getting the same user again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetUserInfoSuccess(UserInfoChangedEvent event) {
        //然后通知子界面取数据
        KLog.d("HomeViewModel收到UserInfoChangedEvent事件");
        userBeanLiveData.postValue(event.getUserBean());
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void registerRxBus() {
        // Registers this for EventBus delivery of the user-info event; removeRxBus undoes this.
        EventBusManager.register(this);
    }

    @Override
    public void removeRxBus() {
        EventBusManager.unregister(this);
    }
}
