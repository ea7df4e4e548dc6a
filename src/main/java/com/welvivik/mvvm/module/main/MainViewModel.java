package com.welvivik.mvvm.module.main;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.fenmerex.fdnavimanager.NaviInitListener;
import com.fenmerex.fdnavimanager.NaviLoginListener;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.library_base.event.UserInfoChangedEvent;
import com.welvivik.library_base.user.UserBean;
import com.welvivik.library_base.user.UserDataSource;
import com.welvivik.library_base.user.UserInfo;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvm.module.mine.event.NavInitEvent;
import com.welvivik.mvvmbase.base.BaseViewModel;
import com.welvivik.mvvmbase.utils.KLog;
import com.welvivik.nav.FDNavUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the logged-in user's profile current for the tabs, and starts the navigation SDK (again on
 * each NavInitEvent until it is up), signing the user in to it.
 */
public class MainViewModel extends BaseViewModel {
    private static final String NAV_APP_KEY = "YOUR_APP_KEY";
    private static final String NAV_APP_ID = "YOUR_APP_ID";
    /** the SDK's folder in the data folder */
    private static final String NAV_PRODUCT = "truck";

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Downloads the profile, stores it and announces it with a sticky UserInfoChangedEvent, so a
     * tab that registers later still gets it.
     */
    public void downloadUserInfo() {
        HttpDataSource.getInstance().findUserInfo()
                .subscribe(new MySubscriber<UserBean>() {
                    @Override
                    public void onNext(UserBean userBean) {
                        UserDataSource.getInstance().saveUserBean(userBean);
                        EventBus.getDefault().postSticky(new UserInfoChangedEvent(userBean));
                    }
                });
    }

    public void initNav() {
        if (FDNavUtils.isNavInited()) {
            return;
        }
        UserInfo userInfo = UserDataSource.getInstance().getUserInfo();
        // The facade takes the main screen (the SDK lays its map into it), the data folder and the
        // SDK's folder name, then the app id and key (the form of the SDK's example host).
        FDNavUtils.initFdNavSdk((Activity) getLifecycleProvider(), Environment.getExternalStorageDirectory().getPath(), NAV_PRODUCT, NAV_APP_ID, NAV_APP_KEY,
                userInfo == null ? "" : userInfo.getToken(), new NaviInitListener() {
                    @Override
                    public void initStart() {
                    }

                    @Override
                    public void initSuccess() {
                        UserBean userBean = UserDataSource.getInstance().getUserBean();
                        if (userBean != null && !FDNavUtils.isLogin()) {
                            FDNavUtils.login(userBean.getPhone(), new NaviLoginListener() {
                                @Override
                                public void loginSuccess() {
                                }

                                @Override
                                public void loginFailed(String error) {
                                    KLog.e("导航登录失败:" + error);
                                }
                            });
                        }
                    }

                    @Override
                    public void initFailed(int errorCode, String errorMsg) {
                        KLog.e("导航初始化失败:" + errorCode + " " + errorMsg);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavInit(NavInitEvent event) {
        initNav();
    }

    @Override
    public void registerRxBus() {
        EventBusManager.register(this);
    }

    @Override
    public void removeRxBus() {
        EventBusManager.unregister(this);
    }
}
