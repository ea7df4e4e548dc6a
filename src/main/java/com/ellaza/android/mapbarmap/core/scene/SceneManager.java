/*
 * Singleton that switches the app between scenes and informs registered listeners. setCurrentScene
 * runs its work inline on the main looper, or posts it through GlobalUtil's handler. It counts
 * switches in progress for isSwitchingScene, notifies listeners before the switch, then either
 * delegates to Scene.switchFromTo when a page is on the back stack or only records the scene when
 * the stack is empty. On construction it registers a back stack listener that re-checks the top
 * page's orientation through PageSceneHelper on every stack change. In debug mode a shake detector
 * cycles scenes, vibrates and shows the new scene in a notification the user cannot clear.
 */
package com.ellaza.android.mapbarmap.core.scene;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.ellaza.android.mapbarmap.core.R;
import com.ellaza.android.mapbarmap.core.listener.IBackStackListener;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

public class SceneManager {// NO_UCD
    /**
     * Fixed id, so each showNoti replaces the same notification and stopWatchSimulateSceneChange
     * can cancel it.
     */
    private static final int NOTI_ID = 1988;

    private ShakeManager mShakeManager;
    private NotificationCompat.Builder mNotiBuilder;
    private SystemManager.Vibrator mVibrateManager;
    private NotificationManager mNotiMgr;

    // 调试模式
    private static boolean mIsDebug;
    // 场景变化监听的集合
    private final SparseArray<SceneChangedListener> mSceneChangedListenerArray = new SparseArray<SceneChangedListener>();

    /** 场景切换标识位 */
    private volatile int mSwitchSceneIndex = 0;

    /**
     * Private; the only instance is InstanceHolder.SCENE_MANAGER.
     */
    private SceneManager() {

        // mOnAllPageStartListener is already set here, because field initializers run before the
        // constructor body whatever their position in the class.
        PageManager.addBackStackListener(0, mOnAllPageStartListener);

        // Debug mode can only be turned on here; setDebugable can also turn it off, and since the
        // flag is static every caller sees the change.
        if (GlobalUtil.isDebugMode()) {
            mIsDebug = true;
        }
    }

    /**
     * 配置动态代理
     *
     * @param scene
     * @param proxy
     */
    public void registeDynamicProxy(Scene scene, Scene.AProxy proxy) {
        // Keyed by scene name, so registering again for the same scene replaces the earlier proxy.
        Scene.PROXY_MAP.put(scene.name(), proxy);
    }

    /**
     * 清除动态代理
     *
     * @param scene
     */
    public void clearSceneProxy(Scene scene) {
        Scene.PROXY_MAP.remove(scene.name());
    }

    /**
     * 设置 是否是调试模式
     *
     * @param isDebug true 表示是调试模式，false 表示不是调试模式
     */
    public static void setDebugable(boolean isDebug) {
        mIsDebug = isDebug;
    }

    /**
     * 开始监听并启动，场景的变换
     *
     * @param context
     */
    public void startWatchSimulateSceneChange(@NonNull Context context) {
        if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
            Log.i(LogTag.SCENE, "startWatchSimulateSceneChange");
        }

        // Does nothing outside debug mode. Each helper is created once and reused on later calls,
        // but startWatchShake runs on every call.
        if (mIsDebug) {
            if (mVibrateManager == null) {
                mVibrateManager = SystemManager.Vibrator.InstanceHolder.VIBRATE_MGR;
            }

            // The builder is created together with the manager, so showNoti can use mNotiBuilder
            // whenever mNotiMgr is set.
            if (mNotiMgr == null) {
                mNotiMgr = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                mNotiBuilder = new NotificationCompat.Builder(context);
            }

            if (mShakeManager == null) {
                mShakeManager = new ShakeManager(context);
                mShakeManager.setOnShakedListener(new ShakeManager.OnShakedListener() {

                    @Override
                    public void onShake() {// NO_UCD
                        Scene scene;

                        final Scene currentScene = Scene.getCurrentScene();
                        // REARVIEW_MIRROR and OBU go to PHONE, and every other scene goes to OBU,
                        // so repeated shakes alternate PHONE and OBU; from REARVIEW_MIRROR the
                        // sequence is PHONE, OBU, PHONE.
                        switch (currentScene) {
                            case REARVIEW_MIRROR:
                                scene = Scene.PHONE;

                                break;
                            case OBU:
                                scene = Scene.PHONE;

                                break;
                            default:
                                scene = Scene.OBU;

                                break;
                        }

                        mVibrateManager.vibrate();

                        setCurrentScene(scene);
                    }
                });
            }

            mShakeManager.startWatchShake();

        }
    }

    /**
     * 显示 notification 上的当前场景
     *
     * @param sceneName
     */
    @SuppressWarnings("deprecation")
    private void showNoti(@NonNull String sceneName) {
        // Skipped unless debug mode is on and startWatchSimulateSceneChange has created the
        // notification manager.
        if (mIsDebug && mNotiMgr != null) {
            mNotiBuilder.setSmallIcon(R.drawable.ic_launcher).setContentTitle("当前场景:")// NON_NLS
                    .setContentText(sceneName);

            Notification noti = mNotiBuilder.build();

            // FLAG_NO_CLEAR stops the user from dismissing it; it stays until NOTI_ID is
            // cancelled.
            noti.flags |= Notification.FLAG_NO_CLEAR;

            mNotiMgr.notify(NOTI_ID, noti);
        }
    }

    /**
     * check 之后，通知场景发生变化了
     *
     * @param oldScene
     * @param newScene
     */
    private void notifyAllListeners(Scene oldScene, Scene newScene) {
        // Size is read once; SparseArray keeps keys sorted, so listeners are called in ascending
        // order of their tag hashes.
        int size = mSceneChangedListenerArray.size();

        for (int i = 0; i < size; i++) {
            mSceneChangedListenerArray.valueAt(i).onSceneChanged(oldScene, newScene);
        }
    }

    /**
     * 停止监听并关闭场景的变化
     */
    public void stopWatchSimulateSceneChange() {
        // Uses mShakeManager and mNotiMgr, which are created only by startWatchSimulateSceneChange
        // in debug mode.
        if (mIsDebug) {
            mShakeManager.stopWatchShake();

            mNotiMgr.cancel(NOTI_ID);
        }
    }

    /**
     * check 场景是否与原来不一样，如果不一样，则切换
     *
     * @param currentScene 切换之前的场景
     * @param targetScene 切换后的场景
     */
    private void switchScene(Scene currentScene, Scene targetScene) {
        // Reference comparison of enum constants; the same scene leads to neither a switch nor a
        // notification update.
        if (currentScene == targetScene) {
            if (Log.isLoggable(LogTag.SCENE, Log.WARN)) {
                Log.w(LogTag.SCENE, "currentScene == targetScene 不予切换;场景为:" + targetScene.name());// NON_NLS
            }

            android.util.Log.i("SceneManager", "currentScene == targetScene 不予切换;场景为:" + targetScene.name());
            return;
        }

        // Uses Scene.getCurrentScene() as the source rather than the currentScene argument;
        // setCurrentScene passes the same value.
        targetScene.switchFromTo(Scene.getCurrentScene(), targetScene);

        // 更新 notifiacation 上的场景信息
        showNoti(targetScene.sceneName());
    }

    /**
     * 设置当前的场景
     *
     * @param scene 新的场景
     */
    public void setCurrentScene(final Scene scene) {
        checkThread(new Runnable() {

            @Override
            public void run() {
                // A counter rather than a flag, so nested switches keep isSwitchingScene true
                // until the outer one finishes; for example, a listener calling setCurrentScene on
                // the main thread runs inline and takes the count to 2, then back to 1.
                mSwitchSceneIndex++;

                if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
                    Log.i(LogTag.SCENE, "切换场景开始");
                }
                android.util.Log.i("SceneManager", "切换场景开始");
                // Listeners hear of the change before it happens, while the old scene is still
                // current, and are told even when the old and new scenes are equal.
                notifyAllListeners(Scene.getCurrentScene(), scene);

                // With no page on the stack, switchFromTo and the notification update are skipped
                // and the scene is only recorded.
                if (hasPageInUse()) {// 如果当前页面栈不空,就去切换场景
                    switchScene(Scene.getCurrentScene(), scene);
                    if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
                        Log.i(LogTag.SCENE, "sceneMGR setCurrentScene 当前页面不为空");
                    }
                    android.util.Log.i("SceneManager", "sceneMGR setCurrentScene 当前页面不为空");
                } else {
                    Scene.setCurrentScene(scene); // 如果当前页面栈空,就设置默认的场景
                    if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
                        Log.i(LogTag.SCENE, "sceneMGR setCurrentScene 当前没有页面");
                    }
                    android.util.Log.i("SceneManager", "sceneMGR setCurrentScene 当前没有页面");
                }

                if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
                    Log.i(LogTag.SCENE, "切换场景结束");
                }
                android.util.Log.i("SceneManager", "切换场景结束");
                mSwitchSceneIndex--;
            }
        });
    }

    /**
     * @return 返回场景是否正处于切换之中
     */
    public boolean isSwitchingScene() {
        // Nonzero only while a setCurrentScene runnable is executing; posted runs that have not
        // started yet are not counted.
        return mSwitchSceneIndex != 0;
    }

    /**
     * 检查运行时线程，如果当前 myLooper = main looper,则在当前线程 run,否则将 runnable 放到主线程 run
     *
     * @param runnable
     */
    private static void checkThread(Runnable runnable) {
        // On the main looper the work finishes before setCurrentScene returns; otherwise it is
        // posted and setCurrentScene returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();

            if (Log.isLoggable(LogTag.LOADING, Log.INFO)) {
                Log.i(LogTag.LOADING, "在主线程调用的 loading show");
            }
        } else {
            if (Log.isLoggable(LogTag.LOADING, Log.INFO)) {
                Log.i(LogTag.LOADING, "在子线程调用的 loading show");
            }

            GlobalUtil.getHandler().post(runnable);
        }
    }

    private static boolean hasPageInUse() {
        return BackStackManager.getInstance().getCurrent() != null;
    }

    /**
     * 注册一个场景监听，可以在初次调用时调用{@link Scene#getCurrentScene()}得到初始场景
     *
     * @param listener
     * @param tag
     * @see SceneChangedListener
     */
    public void registerSceneChangedListener(SceneChangedListener listener, @NonNull String tag) {
        // Keyed by tag.hashCode(), so a second listener under the same tag, or under a tag with
        // the same hash, replaces the first.
        mSceneChangedListenerArray.put(tag.hashCode(), listener);
    }

    /**
     * 移除注册的场景监听
     *
     * @param tag
     */
    public void unregisterSceneChangedListener(@NonNull String tag) {
        int tagcode = tag.hashCode();

        // Tags that are not registered are ignored.
        if (mSceneChangedListenerArray.get(tagcode) != null) {
            mSceneChangedListenerArray.remove(tagcode);
        }
    }

    /**
     * 取消所有注册的场景监听<br/>
     *
     */
    public void unregisterAllSceneListener() {
        mSceneChangedListenerArray.clear();
    }

    /**
     * 页面栈变化时，确认当前页面的方向
     */
    private IBackStackListener mOnAllPageStartListener = new IBackStackListener() {

        @Override
        public void onChange() {
            if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
                Log.i(LogTag.SCENE, " OnPageStartListener page start 了");// NON_NLS
            }
            android.util.Log.i("SceneManager", "OnPageStartListener page start 了");
            // Runs on every back stack change, so each new top page gets its orientation matched
            // to the current scene.
            PageSceneHelper.verifyCurrentPageOrientation();
        }

    };

    public static final class InstanceHolder {
        /**
         * Built the first time InstanceHolder is accessed; class initialization guarantees this
         * happens once.
         */
        public static final SceneManager SCENE_MANAGER = new SceneManager();
    }
}
