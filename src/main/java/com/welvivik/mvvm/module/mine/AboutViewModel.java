/*
 * Backs the about screen with three click commands. Two open bundled HTML pages, the service terms
 * and the privacy policy, through ARouter's hybrid route with title and url extras. The third
 * raises navAboutEvent for AboutActivity to handle.
 */
package com.welvivik.mvvm.module.mine;

import android.app.Application;

import androidx.annotation.NonNull;

import com.welvivik.mvvmbase.base.BaseViewModel;
import com.welvivik.mvvmbase.binding.command.BindingCommand;
import com.welvivik.mvvmbase.bus.event.SingleLiveEvent;
import com.alibaba.android.arouter.launcher.ARouter;

public class AboutViewModel extends BaseViewModel {
    public AboutViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 服务协议点击
     */
    public BindingCommand serviceClickCommand = new BindingCommand(() -> ARouter.getInstance().build("/hybrid/Hybrid").withString("title", "服务协议").withString("url", "file:///android_asset/service.html").navigation());
    /**
     * 隐私政策点击
     */
    public BindingCommand privacyClickCommand = new BindingCommand(() -> ARouter.getInstance().build("/hybrid/Hybrid").withString("title", "隐私政策").withString("url", "file:///android_asset/PrivacyPolicy.html").navigation());
    /**
     * 关于页面导航
     */
    public BindingCommand aboutNavClickCommand = new BindingCommand(() -> {
        // The field is read when the command runs, not at construction, so it is already set even
        // though it is declared below.
        this.navAboutEvent.call();
    });
    /**
     * 调关于页面
     */
    SingleLiveEvent navAboutEvent = new SingleLiveEvent<>();
}
