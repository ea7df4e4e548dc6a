/*
 * Provides logout, cache clearing and update checking for the system settings screen. Logout
 * always calls FDNavUtils.logout first. An authenticated user also has the stored mailMessage
 * reset and the server logout called, and a plain local logout covers the other case. clear
 * deletes the cache directory off the main thread. checkAppUpdate keeps its update manager in a
 * field so onDestroy can recycle it.
 */
package com.welvivik.mvvm.module.mine;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.welvivik.library_base.user.UserDataSource;
import com.welvivik.mvvm.data.source.http.HttpDataSource;
import com.welvivik.mvvm.framework.http.MySubscriber;
import com.welvivik.mvvmbase.base.BaseViewModel;
import com.welvivik.mvvmbase.binding.command.BindingCommand;
import com.welvivik.mvvmbase.utils.AppUtils;
import com.welvivik.mvvmbase.utils.KLog;
import com.welvivik.mvvmbase.utils.RxUtils;
import com.welvivik.mvvmbase.utils.SPUtils;
import com.welvivik.nav.FDNavUtils;
import com.welvivik.rxretrofitlibrary.ApiException;
import com.blankj.utilcode.util.FileUtils;
import com.example.updatelibrary.AppInfo;
import com.example.updatelibrary.FileBreakpointLoadManager;
import com.example.updatelibrary.UpdateDialogActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public class SystemSettingViewModel extends BaseViewModel {

    public SystemSettingViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Replaced on every update check, so only the most recent manager is recycled in onDestroy.
     */
    private FileBreakpointLoadManager fileBreakpointLoadManager;

    public BindingCommand loginOutClick = new BindingCommand(() -> {
        FDNavUtils.logout();
        if (UserDataSource.getInstance().isUserAuthenticated()) {
            SPUtils.getInstance().put("mailMessage", "");
            // Local logout runs in both onNext and onError, so the user is logged out on the
            // device even when the server call fails.
            HttpDataSource.getInstance().logout()
                    .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                    .subscribe(new MySubscriber(this) {
                        @Override
                        public void onNext(Object o) {
                            UserDataSource.getInstance().logout(AppUtils.getContext());
                        }

                        @Override
                        protected void onError(ApiException ex) {
                            UserDataSource.getInstance().logout(AppUtils.getContext());
                        }
                    });
        } else {
            UserDataSource.getInstance().logout(AppUtils.getContext());
        }
    });

    /**
     * Shows a progress alert right away and a success alert after the deletion finishes;
     * schedulersTransformer moves the work off the main thread.
     */
    public void clear() {
        alert("正在清除缓存...");
        // Deletes the app's cache directory off the main thread
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            KLog.d(Thread.currentThread().getName());
            FileUtils.deleteAllInDir(AppUtils.getContext().getCacheDir());
            // One emitted item is the signal that deletion is done; the result of deleteAllInDir
            // is not checked, so success is shown either way.
            emitter.onNext(new Object());
            emitter.onComplete();
        }).compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .subscribe(o -> alert("清除成功"));
    }

    public void checkAppUpdate() {
        // Casts the lifecycle provider to Activity, so this only works when the view model is
        // bound to an activity. The server address comes from the server.update system property
        // when it is set, otherwise from the built-in default.
        fileBreakpointLoadManager = new FileBreakpointLoadManager((Activity) getLifecycleProvider(), System.getProperty("server.update", "http://upgrade.update-server.example:5247/v1/app_version_update/"), AppUtils.getContext().getPackageName(), 10220);
        fileBreakpointLoadManager.checkAppVersion(new FileBreakpointLoadManager.OnCheckAppVersionLinstener() {
            @Override
            public void prepareUpdate(AppInfo appInfo) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("appInfo", appInfo);
                // Hands the AppInfo to UpdateDialogActivity as a serializable extra, which then
                // shows the available update.
                startActivity(UpdateDialogActivity.class, bundle);
            }

            @Override
            public void noNewVersions() {
                alert("暂无更新");
            }

            // A failed check shows the same message as having no update.
            @Override
            public void error() {
                alert("暂无更新");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays null if no update check ever ran.
        if (fileBreakpointLoadManager != null) {
            fileBreakpointLoadManager.recycle();
        }
    }
}
