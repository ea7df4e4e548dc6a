/*
 * Base for pages hosted by MainActivity, placing each page's view in the
 * fdcore_main_activity_page_layer container. It keeps the scene check from AppBasePage and adds
 * page-stack logging around preCome and back presses. Its theme turns full-screen off and sets a
 * light status bar on the main activity.
 */
package com.ellaza.android.page;

import com.fenmerex.navi.util.statusbar.StatusBarUtil;
import com.ellaza.android.MainActivity;
import com.ellaza.android.mapbarmap.core.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

public abstract class MainFragmentPage extends AppBasePage {
    public MainFragmentPage() {
        // Uses whatever getInstance() returns at construction time as the host activity.
        super(MainActivity.getInstance());
    }

    @Override
    protected int getContainerViewId() {
        return R.id.fdcore_main_activity_page_layer;
    }

    @Override
    public void preCome() {
        // Runs the scene check first, so setSkip may already be true when the log line is written.
        super.preCome();
        if (Log.isLoggable(LogTag.PAGE_STACK, Log.INFO)) {
            Log.i(LogTag.PAGE_STACK, "页面 %s 正在调用 preCome 方法;isBacking: %s", this.getClass().getSimpleName(), isBacking());
        }
    }

    @Override
    public boolean onBackPressed() {
        if (Log.isLoggable(LogTag.PAGE_STACK, Log.INFO)) {
            Log.i(LogTag.PAGE_STACK, "页面 %s 正在调用 onBackPressed 方法;isBacking: %s", this.getClass().getSimpleName(), isBacking());
        }
        return super.onBackPressed();
    }

    @Override
    public void setTheme() {
        setFullScreen(false);
        StatusBarUtil.setLightStatusBarStyle(GlobalUtil.getMainActivity());
    }

    /**
     * True when this instance is what BackStackManager reports as current, compared by reference.
     */
    public boolean isCurPage() {
        return BackStackManager.getInstance().getCurrent() == this;
    }
}
