/*
 * AspectJ aspect that connects MapGuideInfoViewer to the event system through a singleton created
 * in the static initialiser. After each viewer constructor completes, registerMonitors() makes
 * sure expandViewer is set. It then stores three receivers with EventManager, each pairing a
 * Monitor that repeats a handler's @Monitor ids with a call to that handler. createViewListener()
 * supplies the InjectViewListener that the viewer creates lazily and delegates both injection
 * calls to.
 */
package com.fenmerex.navi.viewer.map;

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
public class MapGuideInfoViewerAspect {

    private static final BasicManager basicManager = BasicManager.getInstance();
    private static final EventManager eventManager = EventManager.getInstance();
    public static MapGuideInfoViewerAspect instance = null;

    /**
     * Keeps any failure from the static initialiser, so getInstance() can report it as the cause
     * of NoAspectBoundException.
     */
    private static Throwable initError;
    static { try {
        createInstance();
    } catch (Throwable p) {
        initError = p;
    } }

    /**
     * Throws instead of returning null when the static initialiser failed to create the instance.
     */
    public static MapGuideInfoViewerAspect getInstance() {
        if (null == instance) {
            throw new NoAspectBoundException("com.fenmerex.navi.viewer.map.MapGuideInfoViewerAspect", initError);
        }
        return instance;
    }

    public static boolean hasInstance() {
        return null != instance;
    }

    private static void createInstance() {
        MapGuideInfoViewerAspect o = new MapGuideInfoViewerAspect();
        instance = o;
    }

    /**
     * Runs after construction completes, because refreshViewState() and attachExpandView()
     * dereference expandViewer; the field is filled only if nothing set it during construction.
     */
    @After("initialization(com.fenmerex.navi.viewer.map.MapGuideInfoViewer.new(..))")
	public void registerMonitors(JoinPoint thisJoinPoint) {
		if(((MapGuideInfoViewer)thisJoinPoint.getThis()).expandViewer==null){
			((MapGuideInfoViewer)thisJoinPoint.getThis()).expandViewer = new MapExpandViewer();
		}
        
        

		// Receiver for ids 100098 and 100090 that calls onGuideRefresh(); doInvoke casts the
		// stored target back to the viewer.
		eventManager.storeMonitorEvent(new ViewerEventReceiver(((MapGuideInfoViewer)thisJoinPoint.getThis())) {
            @Override
            protected void doInvoke(Object thiz) {
                dispatch((MapGuideInfoViewer) thiz);
            }
            protected void dispatch(MapGuideInfoViewer viewer) {
                
                viewer.onGuideRefresh();
            
            }
        }, new Monitor() {

             @Override
             public Class<? extends Annotation> annotationType() {
                 return getClass();
             }
             
             @Override
             public int[] value() {
                 return new int[] { 100098, 100090 };
             }
             
             @Override
             public PageMonitor[] page() {
                 return new PageMonitor[] { };
             }
             
             @Override
             public int receiveFlag() {
                 return 0;
             }
         });
        // Same pattern as above, routing id 100091 to onRoutePlanChanged().
        eventManager.storeMonitorEvent(new ViewerEventReceiver(((MapGuideInfoViewer)thisJoinPoint.getThis())) {
            @Override
            protected void doInvoke(Object thiz) {
                dispatch((MapGuideInfoViewer) thiz);
            }
            protected void dispatch(MapGuideInfoViewer viewer) {
                
                viewer.onRoutePlanChanged();
            
            }
        }, new Monitor() {

             @Override
             public Class<? extends Annotation> annotationType() {
                 return getClass();
             }
             
             @Override
             public int[] value() {
                 return new int[] { 100091 };
             }
             
             @Override
             public PageMonitor[] page() {
                 return new PageMonitor[] { };
             }
             
             @Override
             public int receiveFlag() {
                 return 0;
             }
         });
        // Routes ids 100090 and 100098 to onVoiceStateChanged(), so those events reach both this
        // receiver and the first one.
        eventManager.storeMonitorEvent(new ViewerEventReceiver(((MapGuideInfoViewer)thisJoinPoint.getThis())) {
            @Override
            protected void doInvoke(Object thiz) {
                dispatch((MapGuideInfoViewer) thiz);
            }
            protected void dispatch(MapGuideInfoViewer viewer) {
                
                viewer.onVoiceStateChanged();
            
            }
        }, new Monitor() {

             @Override
             public Class<? extends Annotation> annotationType() {
                 return getClass();
             }
             
             @Override
             public int[] value() {
                 return new int[] { 100090, 100098 };
             }
             
             @Override
             public PageMonitor[] page() {
                 return new PageMonitor[] { };
             }
             
             @Override
             public int receiveFlag() {
                 return 0;
             }
         });

    }
    
    /**
     * Returns a new listener bound to the given viewer on every call; the viewer keeps the first
     * one it receives.
     */
    @DeclareMixin("com.fenmerex.navi.viewer.map.MapGuideInfoViewer")
	InjectViewListener createViewListener(final MapGuideInfoViewer viewer) {
		return new InjectViewListener() {

			@Override
			public void injectView() {

				ViewFinder viewFinder = new ViewFinder(viewer.getContentView());

			}

			@Override
			public void injectViewToSubViewer() {

				ViewFinder viewFinder = new ViewFinder(viewer.getContentView());

			}
		};
	}


    
}
