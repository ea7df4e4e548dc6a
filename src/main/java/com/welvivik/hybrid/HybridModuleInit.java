/*
 * Module start-up hook. onInitAhead starts the X5 browser core setup for the application and logs
 * when the core and view stages finish. onInitLow only logs. Both return false.
 */
package com.welvivik.hybrid;

import android.app.Application;
import android.util.Log;

import com.welvivik.library_base.base.IModuleInit;
import com.welvivik.mvvmbase.utils.KLog;
import com.tencent.smtt.sdk.QbSdk;

public class HybridModuleInit implements IModuleInit {
    @Override
    public boolean onInitAhead(Application application) {
        KLog.e("工作模块初始化 -- onInitAhead");
        // The call returns at once and the callbacks fire later, so code that runs after this
        // cannot assume the core is ready.
        QbSdk.initX5Environment(application,  new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

                Log.e("@@","onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean success) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功
                Log.e("@@","加载内核是否成功:"+success);
            }
        });
        return false;
    }

    @Override
    public boolean onInitLow(Application application) {
        KLog.e("工作模块初始化 -- onInitLow");
        return false;
    }
}
