/*
 * Holds the user data and customer-service phone for the "mine" screen and performs the service
 * call. onCreate seeds the user from UserDataSource, and initData fetches the service phone.
 * Sticky UserInfoChangedEvent messages received while registered on the event bus replace the
 * user. Each user change goes both to an observable field for layout binding and to a live event
 * the fragment observes. setRxPermissions must be called before the call command runs.
 */
package com.welvivik.mvvm.module.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.library_base.event.UserInfoChangedEvent;
import com.welvivik.library_base.router.LoginNavigationCallback;
import com.welvivik.library_base.user.UserBean;
import com.welvivik.library_base.user.UserDataSource;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvm.module.mine.entity.ServicePhone;
import com.welvivik.mvvmbase.base.BaseViewModel;
import com.welvivik.mvvmbase.binding.command.BindingCommand;
import com.welvivik.mvvmbase.bus.event.SingleLiveEvent;
import com.welvivik.mvvmbase.utils.KLog;
import com.welvivik.rxretrofitlibrary.ApiException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineViewModel extends BaseViewModel {
    public ObservableField<UserBean> userBean = new ObservableField<>();
    public ObservableField<ServicePhone> servicePhoneField = new ObservableField<>();
    public SingleLiveEvent<UserBean> userBeanLiveData = new SingleLiveEvent<>();
    public BindingCommand settingAccoutClick = new BindingCommand(() -> {
        ARouter.getInstance()
                .build("/app/SettingAccount")
                .navigation(getApplication(), new LoginNavigationCallback());
    });
    public SingleLiveEvent settingDialog = new SingleLiveEvent();
    public RxPermissions rxPermissions;
    public MineViewModel(@NonNull Application application) {
        super(application);
    }

    public void setRxPermissions(RxPermissions rxPermissions){
        this.rxPermissions = rxPermissions;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UserBean bean = UserDataSource.getInstance().getUserBean();
        // With no stored user nothing is set, and the fragment's rows stay blank until a
        // UserInfoChangedEvent arrives.
        if (bean != null) {
            userBean.set(bean);
            userBeanLiveData.setValue(bean);
        }
    }

    public void initData() {
        queryCustomerService();
    }

    /**
     * @描述:点击拨打客服电话
     **/
    @SuppressLint("MissingPermission")
    public BindingCommand callServicePhone = new BindingCommand(() -> {
        // Until the service-phone query succeeds the field is empty, and a tap does nothing.
        if (ObjectUtils.isNotEmpty(servicePhoneField.get()) &&
                ObjectUtils.isNotEmpty(servicePhoneField.get().phone)){
            rxPermissions.requestEach(Manifest.permission.CALL_PHONE).subscribe(permission -> {
                // Granted dials directly. A refusal with no rationale to show signals the fragment
                // to open settings, while a refusal that still allows a rationale does nothing.
                if (permission.granted) {
                   PhoneUtils.call(servicePhoneField.get().phone);
                }else if (!permission.shouldShowRequestPermissionRationale){
                    settingDialog.call();
                }
            });
        }

    });

    /**
     * @描述: 获取客服电话
     **/
    private void queryCustomerService() {
        HttpDataSource.getInstance()
                .queryCustomerService()
                .subscribe(new MySubscriber() {
                    @Override
                    public void onNext(Object o) {
                        try {
                            // The response is turned into text and parsed as a ServicePhone, and a
                            // result without a phone is discarded. Parse errors are only printed,
                            // so the field keeps its previous value.
                            ServicePhone SerPho = GsonUtils.fromJson(o.toString(), ServicePhone.class);
                            if (ObjectUtils.isNotEmpty(SerPho)) {
                                if (ObjectUtils.isNotEmpty(SerPho.phone)) {
                                    servicePhoneField.set(SerPho);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Request failures are ignored, leaving servicePhoneField unchanged.
                    @Override
                    protected void onError(ApiException e) {
                    }
                });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetUserInfoSuccess(UserInfoChangedEvent userInfoChangedEvent) {
        KLog.d("MineViewModel收到UserInfoChangedEvent事件");
        userBean.set(userInfoChangedEvent.getUserBean());
        userBeanLiveData.setValue(userInfoChangedEvent.getUserBean());
        // Removing the sticky event stops it from being delivered again when this or another
        // subscriber registers later.
        EventBus.getDefault().removeStickyEvent(userInfoChangedEvent);
    }

    @Override
    public void registerRxBus() {
        KLog.d("注册eventbus");
        // Register and remove must be paired, since the sticky subscription receives events only
        // between these calls. A sticky event posted before registration is delivered on register.
        EventBusManager.register(this);
    }

    @Override
    public void removeRxBus() {
        KLog.d("注销eventbus");
        EventBusManager.unregister(this);
    }
}
