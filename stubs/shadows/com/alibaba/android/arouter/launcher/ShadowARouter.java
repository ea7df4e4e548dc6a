package com.alibaba.android.arouter.launcher;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Stands in, under Robolectric, for ARouter.init after the first. On a device each start is a new
 * process; here every test makes its own Application while ARouter's statics (the init flag, the
 * context it starts activities from) outlive the test, so a second init would be skipped and
 * navigation would go to an earlier test's application. A later init hands ARouter the new
 * application; the route table, loaded the first time, stays.
 */
@Implements(ARouter.class)
public class ShadowARouter {

    @Implementation
    protected static void init(Application application) throws ClassNotFoundException {
        if (ReflectionHelpers.<Boolean>getStaticField(ARouter.class, "hasInit")) {
            ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", application);
        } else {
            reflector(ARouterReflector.class).init(application);
        }
    }

    @ForType(ARouter.class)
    interface ARouterReflector {
        @Static
        @Direct
        void init(Application application);
    }
}
