/*
 * Hooks each new MapCompassViewer into the event manager so that the monitored event codes call
 * its onRegulationChanged(). The aspect is a single static instance created when the class loads.
 * The after-advice builds the receiver and a hand-made Monitor carrying the same codes and START
 * page process as the annotation on that method.
 */
package com.fenmerex.navi.viewer.map;

import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.PageMonitor;
import com.valmetec.android.anno.PageProcess;
import com.ellaza.android.mapbarmap.core.BasicManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.listener.ViewerEventReceiver;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class MapCompassViewerAspect {

	/**
	 * Set by the static initializer. It stays null if creation threw, and getAspect() then throws
	 * NoAspectBoundException carrying that error.
	 */
	public static MapCompassViewerAspect instance = null;
	private static Throwable initError;
	private static final BasicManager basicManager = BasicManager.getInstance();
	private static final EventManager eventManager = EventManager.getInstance();
	public static MapCompassViewerAspect getAspect() {
		if (instance == null) throw new NoAspectBoundException("com.fenmerex.navi.viewer.map.MapCompassViewerAspect", initError);
		return instance;
	}

	public static boolean hasAspect() {
		return instance != null;
	}

	static {
		try {
			initAspect();
		} catch (Throwable ex) {
			initError = ex;
		}
	}

	private static void initAspect() {
		instance = new MapCompassViewerAspect();
	}

 /**
  * Runs after each MapCompassViewer constructor finishes, so the receiver is bound to a fully
  * built viewer taken from joinPoint.getThis().
  */
 @After(value = "initialization(com.fenmerex.navi.viewer.map.MapCompassViewer.new(..))")//实例化完成之后立即生效
 public void registerMonitorEvent(final JoinPoint joinPoint) {
     eventManager.storeMonitorEvent(new ViewerEventReceiver((MapCompassViewer)joinPoint.getThis()) {
     	@Override
 		protected void doInvoke(Object target) {
 			// A monitored event arriving here ends in the viewer's onRegulationChanged().
 			this.onViewerReceived((MapCompassViewer) target);
 		}

 		protected void onViewerReceived(MapCompassViewer viewer) {
 			viewer.onRegulationChanged();
 		}
     }, new Monitor() {
         @Override
         public int[] value() {
             // Same codes as the @Monitor on MapCompassViewer.onRegulationChanged(), so both
             // describe the same events.
             return new int[]{100080, 100094, 100110, 100040, 100020, 100021, 100112};
         }

         @Override
         public PageMonitor[] page() {
             return new PageMonitor[]{
                     new PageMonitor() {
                         @Override
                         public Class[] page() {
                             // No page classes are given, only the START process.
                             return new Class[0];
                         }

                         @Override
                         public PageProcess value() {
                             return PageProcess.START;
                         }

                         @Override
                         public Class<? extends Annotation> annotationType() {
                             return getClass();
                         }
                     }
             };
         }

         @Override
         public int receiveFlag() {
             return 0;
         }

         @Override
         public Class<? extends Annotation> annotationType() {
             return getClass();
         }
     });


 }
}
