package com.welvivik.library_base.base;

import android.app.Application;

/**
 * Start-up hook of a module; the Application calls every module's onInitAhead, then every
 * module's onInitLow.
 */
public interface IModuleInit {
    /**
     * Early init, before the app's own setup.
     */
    boolean onInitAhead(Application application);

    /**
     * Late init, after the app's own setup.
     */
    boolean onInitLow(Application application);
}
