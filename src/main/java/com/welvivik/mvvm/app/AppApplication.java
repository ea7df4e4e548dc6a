package com.welvivik.mvvm.app;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.SDKInitializer;
import com.ellaza.android.NaviApplication;
import com.welvivik.hybrid.HybridModuleInit;
import com.welvivik.library_base.base.IModuleInit;
import com.welvivik.library_base.widget.emptyPageCallback.EmptyCallback;
import com.welvivik.mvvm.BuildConfig;
import com.welvivik.mvvm.framework.http.HeaderParamInterceptor;
import com.welvivik.mvvm.framework.http.ResponseInterceptor;
import com.welvivik.mvvmbase.utils.AppUtils;
import com.welvivik.nav.NavModuleInit;
import com.welvivik.rxretrofitlibrary.HttpConfig;
import com.welvivik.rxretrofitlibrary.HttpManager;
import com.kingja.loadsir.core.LoadSir;

/**
 * The trucker app: sets up the shared services and runs each module's IModuleInit, the early
 * pass before the app's own setup and the late pass after it. It is the navigation SDK's application
 * too, as the SDK takes the host's application to be.
 */
public class AppApplication extends NaviApplication {
    private static final IModuleInit[] MODULES = {new NavModuleInit(), new HybridModuleInit()};

    @Override
    public void onCreate() {
        super.onCreate();
        for (IModuleInit module : MODULES) {
            module.onInitAhead(this);
        }
        AppUtils.init(this);
        com.blankj.utilcode.util.Utils.init(this);
        SDKInitializer.initialize(this);
        if (BuildConfig.DEBUG) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
        HttpConfig.setDebug(BuildConfig.DEBUG);
        HttpManager.getInstance()
                .addInterceptor(new HeaderParamInterceptor())
                .addInterceptor(new ResponseInterceptor());
        LoadSir.beginBuilder()
                .addCallback(new EmptyCallback())
                .setDefaultCallback(EmptyCallback.class)
                .commit();
        for (IModuleInit module : MODULES) {
            module.onInitLow(this);
        }
    }
}
