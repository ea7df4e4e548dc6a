package com.welvivik.library_base.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.welvivik.library_base.user.UserDataSource;

/**
 * Stops navigation to routes marked extras = EXTRA_NEED_LOGIN while no user is logged in.
 */
@Interceptor(priority = 1)
public class LoginInterceptor implements IInterceptor {
    public static final int EXTRA_NEED_LOGIN = 1;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard.getExtra() == EXTRA_NEED_LOGIN && !UserDataSource.getInstance().isUserAuthenticated()) {
            callback.onInterrupt(null);
        } else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {
    }
}
