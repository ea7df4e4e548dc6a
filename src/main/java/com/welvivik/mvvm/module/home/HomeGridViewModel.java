/*
 * Backs one tile of the home screen's feature grid. A click checks login, then does one of three
 * things: asks the parent HomeViewModel for insurance contacts, shows a not-ready toast, or builds
 * a Bundle and starts the tile's activity through the parent. For the web-view activity, the
 * tile's position picks the page URL and flags. The refuel tile first waits for a location fix and
 * starts the activity from that callback instead of the shared exit.
 */
package com.welvivik.mvvm.module.home;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.welvivik.hybrid.NewWebviewActivity;
import com.welvivik.library_base.user.UserDataSource;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.mvvm.framework.HTMLUrls;
import com.welvivik.mvvm.module.home.entity.HomeConstants;
import com.welvivik.mvvm.module.home.entity.HomeGridItemBean;
import com.welvivik.mvvmbase.base.ItemViewModel;
import com.welvivik.mvvmbase.binding.command.BindingAction;
import com.welvivik.mvvmbase.binding.command.BindingCommand;
import com.welvivik.mvvmbase.utils.AppUtils;
import com.welvivik.mvvmbase.utils.ToastUtils;
import com.welvivik.mvvmbase.utils.UrlHelper;
import com.blankj.utilcode.util.ObjectUtils;

/**
 * 首页车辆功能Grid ViewModel
 */

public class HomeGridViewModel extends ItemViewModel<HomeViewModel> {
    public ObservableField<HomeGridItemBean> bean = new ObservableField<>();
    //点击事件
    public BindingCommand itemClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            final HomeGridItemBean homeGridItemBean = bean.get();
            // When checkAuthenticatedElseJump returns false the click stops here, so every tile
            // below needs an authenticated user.
            if(!UserDataSource.getInstance().checkAuthenticatedElseJump()){return;}
            // Insurance claim only starts the phone request; the result arrives through the
            // parent's insurancePrincipalPhones event.
            if (homeGridItemBean.getPosition() == HomeConstants.HomeIconPosition.INSURANCECLAIM) {//保险理赔
                viewModel.requestInsurancePrincipalPhone();
                return;
            }
            //跳转新开发生的页面
            if (homeGridItemBean.getActivityClass() == null) {
                ToastUtils.showShort("正在努力开发中");
                return;
            }
            final Bundle bundle = new Bundle();
            // Every target receives the tile text under the key title, whatever else is added
            // below.
            bundle.putString("title", homeGridItemBean.getText());
            if (homeGridItemBean.getActivityClass() == NewWebviewActivity.class) {
                // Web positions not listed in this switch fall through with only the title in the
                // bundle.
                switch (homeGridItemBean.getPosition()){
                    case DATASTATISTICS: //数据统计
                        bundle.putString("url",String.format("%s%s?token=%s", HTMLUrls.HOST_HTML5,
                                "/dist/vehicleReport.html" , UserDataSource.getInstance().getUserInfo().getToken()));
                        break;
                    case REISSUELICENSE: //补领证件
                        bundle.putString("url",String.format("%s%s?type=%s", HTMLUrls.HOST_HTML5,
                                "certificates/index.html" , 2));
                        bundle.putBoolean("hideNavigationBar", true);
                        break;
                    case BUYINSURANCE: //购买保险
                        bundle.putString("url",String.format("%s%s?type=%s", HTMLUrls.HOST_HTML5,
                                "certificates/insurance.html" , 0));
                        bundle.putBoolean("hideNavigationBar", true);
                        break;
                    case REFUELING: //我要加豆
                        // When user data exists, its oil switch must be 1. Missing user data skips
                        // this check and is caught by the tenant check below.
                        if(!ObjectUtils.isEmpty(UserDataSource.getInstance().getUserBean())
                                && UserDataSource.getInstance().getUserBean().getOilSwitch() != 1){
                            ToastUtils.showShort("正在努力开发中");
                            return;
                        }
                        // Without user data or an OaTenantId the feature is refused.
                        if(ObjectUtils.isEmpty(UserDataSource.getInstance().getUserBean())
                                || TextUtils.isEmpty(UserDataSource.getInstance().getUserBean().getOaTenantId())){
                            ToastUtils.showShort("您的挂靠公司没有开通此项业务");
                            return;
                        }
                        //获取经纬度
                        viewModel.showDialog();
                        final ZhLocationUtils locationUtils = new ZhLocationUtils();
                        // The location result arrives asynchronously, so the bundle and tile are
                        // captured as finals and the activity is started from onSuccess.
                        locationUtils.startLocation(AppUtils.getContext(), new ZhLocationCallback() {
                            @Override
                            public void onSuccess(ZhLocationBean location) {
                                viewModel.dismissDialog();
                                // The URL carries the fix's lat and lon, the user token and an
                                // encoded portal address.
                                bundle.putString("url", String.format("%s?source=4&latitude=%s&longitude=%s&tokenStr=%s&tokenUrl=%s",
                                        "http://fuel.example", location.lat, location.lon,
                                        UserDataSource.getInstance().getUserInfo().getToken(), UrlHelper.UrlEncode("http://portal.example:84/")));

                                bundle.putBoolean("hideNavigationBar", true);
                                bundle.putBoolean("isNeedInjectionJs",true);
                                viewModel.startActivity(homeGridItemBean.getActivityClass(), bundle);
                            }

                            @Override
                            public void onFailure() {
                                viewModel.dismissDialog();
                                ToastUtils.showShort("定位失败,无法使用该功能");
                            }
                        });
                        // This returns rather than breaks. Falling through to the shared
                        // startActivity below would open the page before the location, and so the
                        // URL, exists.
                        return;
                    case MAINTENANCESTORE: //维修商城
                        // The store page needs no location, so its URL is built at once and the
                        // page is opened by the shared startActivity below.
                        bundle.putString("url", String.format("%s?source=4&tokenStr=%s&tokenUrl=%s",
                                "http://shop.example",
                                UserDataSource.getInstance().getUserInfo().getToken(), "http://portal.example:84/"));

                        bundle.putBoolean("hideNavigationBar", true);
                        bundle.putBoolean("isNeedInjectionJs",true);
                        break;
                }
            } else {
                //地图监控传递额外参数标识地图模式
                if (homeGridItemBean.getPosition() == HomeConstants.HomeIconPosition.MONITORMAP) {
                    bundle.putBoolean("mapMode",true);
                }
            }
            // Shared exit for every case that broke out of the switch and for all native targets.
            viewModel.startActivity(homeGridItemBean.getActivityClass(), bundle);
        }
    });

    /**
     * The tile bean is set once here; the click reads it back from the ObservableField.
     */
    public HomeGridViewModel(@NonNull HomeViewModel viewModel, HomeGridItemBean bean) {
        super(viewModel);
        this.bean.set(bean);
    }
}
