/*
 * A module start-up hook whose early phase points the navigation SDK at a server address from the
 * server.navi system property, with a built-in default when the property is unset. Both phases
 * only log, apart from that setup, and return false.
 */
package com.welvivik.nav;

import android.app.Application;

import com.welvivik.library_base.base.IModuleInit;
import com.welvivik.mvvmbase.utils.KLog;

public class NavModuleInit implements IModuleInit {

    @Override
    public boolean onInitAhead(Application mApplication) {
        KLog.e("工作模块初始化 -- onInitAhead");
        String host = System.getProperty("server.navi", "http://navi-host.example:84/");
        FDNavUtils.setHostUrl(host);
        KLog.d("nav", "设置baseurl");
        return false;
    }

    @Override
    public boolean onInitLow(Application mApplication) {
        KLog.e("工作模块初始化 -- onInitLow");
        return false;
    }
}
