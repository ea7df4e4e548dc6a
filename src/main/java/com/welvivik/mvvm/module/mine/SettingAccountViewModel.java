/*
 * Holds the account screen's bindable nickname, phone and avatar fields. onCreate fills them from
 * the cached user. The event bus keeps name and phone current when AccountUpdateEvent posts
 * arrive, and a successful upload points the avatar at the local file. Events are only received
 * between registerRxBus and removeRxBus, so the base class must call those around the view model's
 * lifetime.
 */
package com.welvivik.mvvm.module.mine;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.library_base.user.UserBean;
import com.welvivik.library_base.user.UserDataSource;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvm.module.mine.event.AccountUpdateEvent;
import com.welvivik.mvvmbase.base.BaseViewModel;
import com.welvivik.mvvmbase.binding.command.BindingCommand;
import com.welvivik.mvvmbase.utils.RxUtils;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingAccountViewModel extends BaseViewModel {

    /**
     * Bundle key under which changeName passes the current nickname to AccountModifyNameActivity.
     */
    public static final String KEY_USERNAME = "userName";

    /**
     * Two-way bindable state read by the layout; the values stay null until initData or an event
     * sets them.
     */
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> phone = new ObservableField<>();
    public ObservableField<String> imgUrl = new ObservableField<>();

    public SettingAccountViewModel(@NonNull Application application) {
        super(application);
    }

    public BindingCommand changeName = new BindingCommand<>(() -> {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USERNAME, name.get());
        startActivity(AccountModifyNameActivity.class,bundle);
    });

    public BindingCommand changePhone = new BindingCommand<>(() -> {
        startActivity(BindPhoneActivity.class);
    });

    @Override
    public void onCreate() {
        initData();
    }

    public void initData() {
        UserBean userBean = UserDataSource.getInstance().getUserBean();
        // With no cached user, all three fields keep their previous values.
        if(userBean != null){
            name.set(userBean.getNickName());
            phone.set(userBean.getPhone());
            imgUrl.set(userBean.getHeadUrl());
        }
    }

    /**
     * Delivered on the main thread so the bound views can be updated directly. Keys other than the
     * two literals below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadSuccess(AccountUpdateEvent event) {
        String key = event.getKey();
        if (key.equals("update_phone")) {
            phone.set(event.getValue());
        } else if (key.equals("update_name")) {
            name.set(event.getValue());
        }
    }

    @Override
    public void registerRxBus() {
        EventBusManager.register(this);
    }

    @Override
    public void removeRxBus() {
        EventBusManager.unregister(this);
    }

    /**
     * Uploads the chosen file, with the request tied to the view model's lifecycle so it is
     * disposed along with it.
     */
    public void uploadPhoto(final File file) {
        HttpDataSource.getInstance().updateHeadImg(file)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new MySubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The avatar binding gets the local file path, not anything from the
                        // response. Failures go to MySubscriber's default handling and leave the
                        // old avatar.
                        imgUrl.set(file.getAbsolutePath());
                    }
                });
    }

}
