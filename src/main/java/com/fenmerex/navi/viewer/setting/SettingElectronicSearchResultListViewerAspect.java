/*
 * Supports the results viewer through AspectJ. A single aspect instance is made when the class
 * loads, and any failure there is kept and reported by getInstance(). After each viewer
 * constructor, the aspect fills every injected sub-viewer field that is still null with a new
 * instance. It also registers an event receiver that calls onQueryFailed() for event 100022. The
 * aspect supplies the inject listener as well, which the viewer's two inject methods obtain lazily
 * and share.
 */
package com.fenmerex.navi.viewer.setting;

import com.fenmerex.navi.viewer.map.LocationButtonViewer;
import com.fenmerex.navi.viewer.map.MapScaleViewer;
import com.fenmerex.navi.viewer.map.ZoomViewer;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.PageMonitor;
import com.ellaza.android.mapbarmap.core.BasicManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.inject.ViewFinder;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.listener.ViewerEventReceiver;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class SettingElectronicSearchResultListViewerAspect{
    public static SettingElectronicSearchResultListViewerAspect instance = null;
    final private static BasicManager basicManager = BasicManager.getInstance();
    final private static EventManager eventManager = EventManager.getInstance();
    private static Throwable initError;

    static {
        // Any error from creating the instance is stored rather than thrown, so class loading
        // succeeds and getInstance() can report it.
        try {
            createInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    /**
     * Throws NoAspectBoundException carrying the stored error when creating the instance at class
     * load failed.
     */
    public static SettingElectronicSearchResultListViewerAspect getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException(
                    "com.fenmerex.navi.viewer.setting.SettingElectronicSearchResultListViewerAspect",
                    initError);
        }
        return instance;
    }

    public static boolean isInstalled() {
        return instance != null;
    }

    private static void createInstance() {
        instance = new SettingElectronicSearchResultListViewerAspect();
    }

    /**
     * Runs after the viewer's constructor, so sub-viewer fields that construction left unset are
     * filled before the viewer is used.
     */
    @After("initialization(com.fenmerex.navi.viewer.setting.SettingElectronicSearchResultListViewer.new(..))")
    public void onViewerInitialized(final JoinPoint thisJoinPoint) {
        final SettingElectronicSearchResultListViewer thisObject = (SettingElectronicSearchResultListViewer) thisJoinPoint
                .getThis();
        // Only null fields are replaced, so a sub-viewer that is already assigned is kept.
        if (thisObject.mapZoomViewer == null) {
            thisObject.mapZoomViewer = new ZoomViewer();
        }
        if (thisObject.mapScaleViewer == null) {
            thisObject.mapScaleViewer = new MapScaleViewer();
        }
        if (thisObject.mapLocationViewer == null) {
            thisObject.mapLocationViewer = new LocationButtonViewer();
        }
        // 注册 事件监听器
        eventManager.storeMonitorEvent(new ViewerEventReceiver(
                        (SettingElectronicSearchResultListViewer) thisJoinPoint
                                .getThis()) {

                    // Receives the viewer passed to the receiver's constructor and forwards to its
                    // onQueryFailed().
                    @Override
                    protected void doInvoke(Object object) {
                        onMonitor((SettingElectronicSearchResultListViewer) object);
                    }

                    protected void onMonitor(
                            SettingElectronicSearchResultListViewer viewer) {
                        viewer.onQueryFailed();
                    }
                },
                new Monitor() {
                    @Override
                    public Class<? extends Annotation> annotationType() {
                        return this.getClass();
                    }

                    @Override
                    public int[] value() {
                        return new int[]{100022};
                    }

                    @Override
                    public PageMonitor[] page() {
                        return new PageMonitor[]{};
                    }

                    @Override
                    public int receiveFlag() {
                        return 0;
                    }
                });
    }

    /**
     * Each call builds a new listener bound to the given viewer, and the viewer caches the first
     * one it gets.
     */
    @DeclareMixin("com.fenmerex.navi.viewer.setting.SettingElectronicSearchResultListViewer")
     InjectViewListener createInjectListener(
             SettingElectronicSearchResultListViewer viewer) {
        return new InjectViewListener() {

            @Override
            public void injectView() {

                ViewFinder finder = new ViewFinder(viewer.getContentView());
            }

            @Override
            public void injectViewToSubViewer() {

                ViewFinder finder = new ViewFinder(viewer.getContentView());
            }
        };
    }
}
