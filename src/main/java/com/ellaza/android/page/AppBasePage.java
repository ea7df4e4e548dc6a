/*
 * Base page that decides, before a page comes in, whether it supports the current scene, and marks
 * it skipped when it does not. The supported scenes come from a custom set in PageSceneHelper when
 * one has been set, and otherwise from FragmentPage's own list. setFullScreen switches the layout
 * full-screen flag and the main activity's top padding together.
 */
package com.ellaza.android.page;

import com.ellaza.android.MainActivity;
import com.ellaza.android.mapbarmap.core.page.BaseFragmentActivity;
import com.ellaza.android.mapbarmap.core.page.FragmentPage;
import com.ellaza.android.mapbarmap.core.scene.PageSceneHelper;
import com.ellaza.android.mapbarmap.core.scene.Scene;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

public abstract class AppBasePage extends FragmentPage {

    public AppBasePage(BaseFragmentActivity argActivity) {
        super(argActivity);
    }

    @Override
    public Scene[] getSupportScenes() {
        // A custom scene set takes precedence over the inherited FragmentPage list.
        if(PageSceneHelper.isCustomSupportSceneSetted()) {
            return PageSceneHelper.getCustomSupportScene();
        } else {
            return super.getSupportScenes();
        }
    }

    @Override
    public void preCome() {
        // A page that does not support the current scene calls setSkip(true). The log lines run
        // only when the SCENE tag is loggable at INFO.
        if(!PageSceneHelper.isSupportThisScene(this, Scene.getCurrentScene())) {
            setSkip(true);
            if(Log.isLoggable(LogTag.SCENE, Log.INFO)) {
                Log.i(LogTag.SCENE, "当前页面:%s,不支持此场景: %s", getClass().getName(), Scene.getCurrentScene().name());
            }
        } else {
            if(Log.isLoggable(LogTag.SCENE, Log.INFO)) {
                Log.i(LogTag.SCENE, "当前页面:%s,support this scene: %s", getClass().getName(), Scene.getCurrentScene().name());
            }
        }
    }

    /**
     * Top padding of the theme background follows the full-screen flag. It is skipped when
     * MainActivity.getInstance() returns null.
     */
    public void setFullScreen(boolean fullscreen) {
        LayoutUtils.setFullScreen(fullscreen);
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().setPaddingTop(fullscreen);
        }
    }
}
