package com.welvivik.library_base.router;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * For routes that need a logged-in user: when LoginInterceptor stops the navigation, the login
 * screen opens instead.
 */
public class LoginNavigationCallback extends NavCallback {

    @Override
    public void onArrival(Postcard postcard) {
    }

    @Override
    public void onInterrupt(Postcard postcard) {
        ARouter.getInstance().build("/app/Login").navigation();
    }
}
