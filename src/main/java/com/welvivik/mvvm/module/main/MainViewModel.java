package com.welvivik.mvvm.module.main;

import android.app.Application;

import androidx.annotation.NonNull;

import com.welvivik.library_base.event.UserInfoChangedEvent;
import com.welvivik.library_base.user.UserBean;
import com.welvivik.library_base.user.UserDataSource;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvmbase.base.BaseViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the logged-in user's profile current for the tabs.
 */
public class MainViewModel extends BaseViewModel {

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
}
