/*
 * Hooks into the end of every MapTipViewer constructor and registers five event receivers with the
 * EventManager, each routing one monitor event id to one viewer method: 100330 to
 * dismissNetworkTip, 100331 to clearNetworkTip, 100332 to showNetworkTip, 100051 to
 * onWeatherChanged and 100333 to showUpdateTipIfNeeded. A single instance is created in the static
 * initializer; if that fails, the error is kept and handed to callers of getInstance. The ids
 * match the @Monitor annotations on the viewer methods, so changing one side needs the same change
 * on the other.
 */
package com.fenmerex.navi.viewer.map;

import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.PageMonitor;
import com.ellaza.android.mapbarmap.core.BasicManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.listener.ViewerEventReceiver;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class MapTipViewerAspect {
    
    
    /**
     * Set once by the static initializer; stays null only if creation threw.
     */
    public static MapTipViewerAspect instance = null;
    
    private static final BasicManager basicManager = BasicManager.getInstance();

    private static final EventManager eventManager = EventManager.getInstance();
    
    /**
     * Holds the failure from createInstance so getInstance can report its cause.
     */
    private static Throwable bindError;
    
    static{
        // Any Throwable is caught so a failed creation does not fail class loading; getInstance
        // reports it later instead.
        try {
            createInstance();
        } catch (Throwable e) {
            bindError = e;
        }
    }

    public static MapTipViewerAspect getInstance() {
        if(instance == null){
            // Callers such as the MapTipViewer constructor get this exception, carrying the saved
            // cause, when no instance exists.
            throw new NoAspectBoundException("com.fenmerex.navi.viewer.map.MapTipViewerAspect", bindError);
        }else{
            return instance;
        }
    }

    public static boolean isBound() {
        return instance != null;
    }
    
    private static void createInstance(){
        instance = new com.fenmerex.navi.viewer.map.MapTipViewerAspect();
    }

    /*初始化，注册事件监听器 */
    @After("initialization(com.fenmerex.navi.viewer.map.MapTipViewer.new(..))")
    public void registerMonitors(JoinPoint thisJoinPoint) {
        // thisJoinPoint.getThis() is the viewer whose constructor just finished; each receiver
        // below is bound to that same instance.
        final MapTipViewer target = (MapTipViewer)thisJoinPoint.getThis();

        //注册事件监听器
        eventManager
                .storeMonitorEvent(
                        new ViewerEventReceiver(((MapTipViewer)thisJoinPoint.getThis())) {
                            // Each receiver holds the viewer; doInvoke gets it back as Object and
                            // casts it before calling the one method this receiver is for.
                            @Override
                            protected void doInvoke(
                                    Object viewer) {
                                dispatch(
                                        (MapTipViewer) viewer);
                            }

                            protected void dispatch(
                                    MapTipViewer viewer) {
                                // Event 100330 ends in dismissNetworkTip.
                                viewer.dismissNetworkTip();
                            }
                        },
                        new Monitor() {

                            public Class<? extends Annotation> annotationType() {
                                return (Class<? extends Annotation>) getClass();
                            }

                            // The event id this receiver answers; it must equal the id in the
                            // viewer method's @Monitor annotation.
                            public int[] value() {
                                return new int[] {
                                        100330
                                };
                            }

                            // No page restriction is given, and the receive flag is 0, in each of
                            // the five registrations.
                            public PageMonitor[] page() {
                                return new PageMonitor[] {};
                            }

                            public int receiveFlag() {
                                return 0;
                            }

                        });
        // Same pattern for 100331, routed to clearNetworkTip.
        eventManager
        .storeMonitorEvent(
                new ViewerEventReceiver(((MapTipViewer)thisJoinPoint.getThis())) {
                    @Override
                    protected void doInvoke(
                            Object viewer) {
                        dispatch(
                                (MapTipViewer) viewer);
                    }

                    protected void dispatch(
                            MapTipViewer viewer) {
                        viewer.clearNetworkTip();
                    }
                },
                new Monitor() {

                    public Class<? extends Annotation> annotationType() {
                        return (Class<? extends Annotation>) getClass();
                    }

                    public int[] value() {
                        return new int[] {
                                100331
                        };
                    }

                    public PageMonitor[] page() {
                        return new PageMonitor[] {};
                    }

                    public int receiveFlag() {
                        return 0;
                    }

                });
        
        // 100332 goes to showNetworkTip, which selects the network tip again.
        eventManager
        .storeMonitorEvent(
                new ViewerEventReceiver(((MapTipViewer)thisJoinPoint.getThis())) {
                    @Override
                    protected void doInvoke(
                            Object viewer) {
                        dispatch(
                                (MapTipViewer) viewer);
                    }

                    protected void dispatch(
                            MapTipViewer viewer) {
                        viewer.showNetworkTip();
                    }
                },
                new Monitor() {

                    public Class<? extends Annotation> annotationType() {
                        return (Class<? extends Annotation>) getClass();
                    }

                    public int[] value() {
                        return new int[] {
                                100332
                        };
                    }

                    public PageMonitor[] page() {
                        return new PageMonitor[] {};
                    }

                    public int receiveFlag() {
                        return 0;
                    }

                });
        
        // 100051 goes to onWeatherChanged, which reacts only to a new warning title.
        eventManager
        .storeMonitorEvent(
                new ViewerEventReceiver(((MapTipViewer)thisJoinPoint.getThis())) {
                    @Override
                    protected void doInvoke(
                            Object viewer) {
                        dispatch(
                                (MapTipViewer) viewer);
                    }

                    protected void dispatch(
                            MapTipViewer viewer) {
                        viewer.onWeatherChanged();
                    }
                },
                new Monitor() {

                    public Class<? extends Annotation> annotationType() {
                        return (Class<? extends Annotation>) getClass();
                    }

                    public int[] value() {
                        return new int[] {
                                100051
                        };
                    }

                    public PageMonitor[] page() {
                        return new PageMonitor[] {};
                    }

                    public int receiveFlag() {
                        return 0;
                    }

                });
        
        // 100333 goes to showUpdateTipIfNeeded, which does nothing for a forced update.
        eventManager
        .storeMonitorEvent(
                new ViewerEventReceiver(((MapTipViewer)thisJoinPoint.getThis())) {
                    @Override
                    protected void doInvoke(
                            Object viewer) {
                        dispatch(
                                (MapTipViewer) viewer);
                    }

                    protected void dispatch(
                            MapTipViewer viewer) {
                        viewer.showUpdateTipIfNeeded();
                    }
                },
                new Monitor() {

                    public Class<? extends Annotation> annotationType() {
                        return (Class<? extends Annotation>) getClass();
                    }

                    public int[] value() {
                        return new int[] {
                                100333
                        };
                    }

                    public PageMonitor[] page() {
                        return new PageMonitor[] {};
                    }

                    public int receiveFlag() {
                        return 0;
                    }

                });
    }
    
}
