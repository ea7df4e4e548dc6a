/*
 * Checks pages against scenes and settles the screen orientation of the page on top of the back
 * stack. Custom supported scenes are held in one static array that callers set, read and clear.
 * When going back to a scene, verifySceneWhenBack walks earlier pages through getPrev and marks
 * each one that lacks the scene as skipped, stopping at the first that supports it. When switching
 * forward, verifySceneWhenSwitch either backs out of the current page or confirms its orientation.
 * verifyCurrentPageOrientation picks a target from the scene default, the page's own orientation
 * and portrait, and asks PageManager to rotate only when the target differs from the main
 * activity's requested orientation.
 */
package com.ellaza.android.mapbarmap.core.scene;

import android.content.pm.ActivityInfo;

import androidx.annotation.NonNull;

import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.BasePage;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.AnnotationUtils;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

/**
 * 页面和场景的验证工具类
 * 
 */
public class PageSceneHelper {// NO_UCD
    /**
     * True once any array has been set, even an empty one; clearCustomSupportScene resets it to
     * null.
     */
    public static boolean isCustomSupportSceneSetted() {
        return CUSTOM_SUPPORT_SCENE != null;
    }

    public static void setCustomSupportScene(Scene[] scene) {
        CUSTOM_SUPPORT_SCENE = scene;
    }

    public static void clearCustomSupportScene() {
        setCustomSupportScene(null);
    }

    public static Scene[] getCustomSupportScene() {
        return CUSTOM_SUPPORT_SCENE;
    }

    private static Scene[] CUSTOM_SUPPORT_SCENE;

    public static BasePage getCurrentPage() {
        return BackStackManager.getInstance().getCurrent();
    }

    /**
     * Linear scan of the page's supported scenes using reference equality, which matches Scene
     * enum constants; an empty array yields false.
     */
    public static boolean isSupportThisScene(BasePage pager, Scene scene) {
        for (Scene sce : pager.getSupportScenes()) {
            if (sce == scene) {
                return true;
            }
        }

        return false;
    }

    /**
     * 在场景切换时验证要切换到的场景 当目标场景时后退场景时调用此方法
     * 
     * @param scene
     */
    public static void verifySceneWhenBack(Scene scene) {
        // The current page must be non-null because getPrev is called on it directly. The walk
        // starts from the page below it, so the page being left is never checked or skipped.
        BasePage current = getCurrentPage();
        current = current.getPrev();

        if (current == null) {
            return;
        }

        // Stops at the first earlier page that lists the scene, or when the chain runs out.
        // Example: with stack A, B, C (C current) and only A supporting the scene, B is skipped
        // and A is kept.
        while (!isSupportThisScene(current, scene)) {
            if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
                Log.i(LogTag.SCENE, "此页面：" + current.getClass().getSimpleName()
                        + ",不支持当前场景:" + scene.name());
            }
            current.setSkip(true);
            current = current.getPrev();
            if (current == null) {
                break;
            }
        }

    }

    /**
     * 在场景切换时验证要切换到的场景 当切换场景不是后退场景时调用此方法
     * 
     * @param scene
     */
    public static void verifySceneWhenSwitch(Scene scene) {
        BasePage current = getCurrentPage();
        // A page that lacks the scene is popped with one PageManager.back() instead of being
        // rotated; only one page is popped per call.
        if (!isSupportThisScene(current, scene)) {
            PageManager.back();
            if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
                Log.i(LogTag.SCENE, "当前页面%s不支持目标场景，先 back",// NON_NLS
                        current.getClass().getSimpleName());
            }
        } else {
            verifyCurrentPageOrientation();
            if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
                Log.i(LogTag.SCENE, "当前页面支持目标场景，确认页面方向");
            }
        }
    }

    /**
     * 获取页面的方向;<li/><li/>页面的配置是通过@PageSetting注解进行设置
     * 
     * @param page
     * @return int
     * @see PageSetting
     */
    public static int getPageOrientation(@NonNull BasePage page) {
        // -1900 is the "no orientation" value used throughout this class. Every path returns
        // either anno.orientation() or -1900, and -1900 is also what a page without a PageSetting
        // annotation gets.
        int or = -1900;
        PageSetting anno = AnnotationUtils.getAnnotation(page, PageSetting.class);

        if (anno != null) {
            or = anno.orientation();

            if (or != -1900) {
                return or;
            } else {
                return -1900;
            }

        } else {

            return or;
        }
    }

    /**
     * Orientation is only checked for a non-null page that is not marked as step-over.
     */
    private static boolean shouldVerify(BasePage page) {
        if (page == null) {
            return false;
        } else if (page.isStepOver()) {
            if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
                Log.i(LogTag.SCENE, "当前页面被 skip 掉了");
            }
            return false;
        } else {
            return true;
        }

    }

    /**
     * 确认当前页面的方向：支持当前场景时，按场景是否支持自定义方向及页面指定的方向决定；
     * 不支持当前场景时，页面指定了方向则使用该方向，否则使用全局默认方向
     */
    public static void verifyCurrentPageOrientation() {
        if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
            Log.is(LogTag.SCENE, "verifyCurrentPageOrientation" + "\r\n");
        }

        BasePage current = getCurrentPage();
        android.util.Log.i("SceneManager", "verifyCurrentPageOrientation1");
        // Nothing changes when the stack is empty or the top page is stepped over.
        if (!shouldVerify(current)) {

            if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
                Log.i(LogTag.SCENE, "此页面:%s 不满足确认方向的条件,所以不对其方向进行确认",// NON_NLS
                        (current == null ? "‘null’" : current.getClass().getName()));// NON_NLS
            }

            return;
        }

        android.util.Log.i("SceneManager", "verifyCurrentPageOrientation2");
        final Scene currentScene = Scene.getCurrentScene();
        int pageOrientation = current.getPageOrientation();

        // Starts as the scene default and is kept unless one of the cases below overrides it.
        int targetOrientation = currentScene.sceneDefaultOrientation();
        // Compared against the activity's requested orientation, not the physical one.
        final int currentOrientation = GlobalUtil.getMainActivity().getRequestedOrientation();

        android.util.Log.i("SceneManager", "verifyCurrentPageOrientation3 : " + currentScene.toString()
                + ", pageConfigOrientation: " + pageOrientation + ", targetOrientation: "
                + targetOrientation + ", currentOrientation: " + currentOrientation);
        if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
            Log.i(LogTag.SCENE, "当前页面: %s; 当前场景: %s", current.getClass().getName(),
                    currentScene);
        }

        // Supported scene: the page orientation replaces the scene default only if the scene
        // allows own config and the page set one (case 2.1.1); otherwise the scene default stays.
        if (isSupportThisScene(current, currentScene)) { // 当前场景支持
            if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
                Log.i(LogTag.SCENE, "case 2、支持当前场景");
            }

            if (currentScene.isSupportOwnConfig()) { // 且当前场景支持自定义 page 方向
                if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
                    Log.i(LogTag.SCENE, "case 2.1、当前场景支持自定义方向");
                }

                if (pageOrientation != -1900) { // 且
                    // page
                    // 指定了页面方向
                    if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
                        Log.i(LogTag.SCENE, "case 2.1.1、页面指定了页面方向,那么切换到指定方向");
                    }
                    targetOrientation = pageOrientation;

                    // 否则，使用默认方向
                } else {
                    if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
                        Log.i(LogTag.SCENE, "case 2.1.2、页面未指定页面方向,那么切换到当前场景的默认方向");
                    }
                }

            } else { // 当前场景不支持自定义 page 方向
                if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
                    Log.i(LogTag.SCENE, "case 2.2、当前场景不支持自定义方向,那么直接切换到场景默认的方向");
                }
            }

        } else { // 当前场景不支持
            if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
                Log.i(LogTag.SCENE, "case 1、不支持当前场景");
            }

            // Unsupported scene: the scene default is dropped. The page orientation is used if
            // set, else portrait; for example, a page orientation of -1900 gives
            // SCREEN_ORIENTATION_PORTRAIT whatever the scene.
            if (pageOrientation == -1900) { // page
                // 未指定页面方向
                if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
                    Log.i(LogTag.SCENE, "case 1.2、未指定页面方向;切换到全局默认方向");
                }
                targetOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; // 全局默认方向
            } else { // page 指定了方向
                if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
                    Log.i(LogTag.SCENE, "case 1.1、指定了页面方向,那么切换到指定方向");
                }
                targetOrientation = pageOrientation;
            }
        }
        // 页面方向发生变换
        android.util.Log.i("SceneManager", "verifyCurrentPageOrientation4 " + "  " + "currentOrientation: "
                + currentOrientation + ", targetOrientation: " + targetOrientation);
        // The rotation is requested only when the target differs, so a page already in the right
        // orientation is not asked to change again.
        if (currentOrientation != targetOrientation) {
            if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
                Log.i(LogTag.SCENE, "当前页面方向 与 目标场景所想要的方向不一致，现在切换页面方向 ++");
            }
            android.util.Log.i("SceneManager", "verifyCurrentPageOrientation5");

            PageManager.changePageOrientation(targetOrientation);
        } else {
            android.util.Log.i("SceneManager", "verifyCurrentPageOrientation6");
            if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
                Log.i(LogTag.SCENE, "当前页面方向 与 目标场景所想要的方向一致，不需要切换页面方向 --");
            }
        }
    }

}
