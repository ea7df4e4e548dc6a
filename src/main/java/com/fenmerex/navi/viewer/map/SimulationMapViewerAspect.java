/*
 * Completes a SimulationMapViewer once its constructor has run. Any sub-viewer field still null
 * gets a default instance, and three event receivers for that viewer are stored in EventManager. A
 * single aspect instance is created in the static block, and getInstance throws
 * NoAspectBoundException carrying the saved initError if that creation failed. The mixin gives the
 * viewer an InjectViewListener whose methods each build a ViewFinder over the viewer's content
 * view.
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
public class SimulationMapViewerAspect
{
  public static SimulationMapViewerAspect instance = null;
  private static final BasicManager basicManager = BasicManager.getInstance();
  private static final EventManager eventManager = EventManager.getInstance();
  private static Throwable initError;

  /**
   * A failure while creating the instance is kept in initError instead of failing class loading,
   * and is reported later by getInstance.
   */
  static
  {
      try {
          createInstance();
      } catch (Throwable error) {
          initError = error;
      }
  }

  public static SimulationMapViewerAspect getInstance() {
      if (instance == null) {
          throw new NoAspectBoundException("com.fenmerex.navi.viewer.map.SimulationMapViewerAspect", initError);
      }
      return instance;
  }

  public static boolean hasInstance() {
      return instance != null;
  }

  private static void createInstance() {
      instance = new SimulationMapViewerAspect();
  }

  /**
   * Runs after SimulationMapViewer construction. The null checks keep any sub-viewer the
   * constructor already set, so only the missing ones are created here.
   */
  @After("initialization(com.fenmerex.navi.viewer.map.SimulationMapViewer.new(..))")
  public void afterSimulationMapViewerInit(final JoinPoint thisJoinPoint) {
    SimulationMapViewer viewer = (SimulationMapViewer)thisJoinPoint.getThis();
    if (viewer.statusBarViewer == null) {
        viewer.statusBarViewer = new MapStatusBarViewer();
    }
    if (viewer.topBarViewer == null) {
        viewer.topBarViewer = new MapGuideInfoViewer();
    }
    if (viewer.bottomBarViewer == null) {
        viewer.bottomBarViewer = new MapGuideBottomBarViewer();
    }
    if (viewer.smallMapViewer == null) {
        viewer.smallMapViewer = new SmallMapViewer();
    }
    if (viewer.highWayViewer == null) {
        viewer.highWayViewer = new MapHighWayViewer();
    }
    if (viewer.zoomViewer == null) {
        viewer.zoomViewer = new ZoomViewer();
    }
    if (viewer.scaleViewer == null ) {
        viewer.scaleViewer = new MapScaleViewer();
    }
    if (viewer.toolsViewer == null) {
        viewer.toolsViewer = new MapTools2Viewer();
    }

    // Three receivers are stored per viewer: code 100098 drives both refreshUi and
    // updateNaviMode, and 100090 drives refreshNaviInfo.
    eventManager.storeMonitorEvent(new ViewerEventReceiver(
       (SimulationMapViewer)thisJoinPoint.getThis())
    {
      // doInvoke casts the stored object back to SimulationMapViewer and calls dispatch, which
      // forwards to the single viewer method this receiver serves.
      protected void doInvoke(Object instance)
      {
        dispatch((SimulationMapViewer)instance);
      }

      protected void dispatch(SimulationMapViewer instance) {
          instance.refreshUi();
      }
    }
    , new Monitor()
    {
      public Class<? extends Annotation> annotationType()
      {
        return (Class)getClass();
      }

      // All three monitors report receiveFlag 0 and an empty page array; value holds the one event
      // code the receiver answers.
      public int receiveFlag()
      {
        return 0;
      }

      public int[] value()
      {
        int[] arrayOfInt = new int[1];
        arrayOfInt[0] = 100098;
        return arrayOfInt;
      }

      public PageMonitor[] page()
      {
        return new PageMonitor[0];
      }
    }
    );

    // Same shape as the first receiver, but it dispatches refreshNaviInfo.
    eventManager.storeMonitorEvent(new ViewerEventReceiver(
            (SimulationMapViewer)thisJoinPoint.getThis())
    {
      protected void doInvoke(Object instance)
      {
        dispatch((SimulationMapViewer)instance);
      }

      protected void dispatch(SimulationMapViewer instance) {
        instance.refreshNaviInfo();
      }
    }
            , new Monitor()
            {
              public Class<? extends Annotation> annotationType()
              {
                return (Class)getClass();
              }

              public int receiveFlag()
              {
                return 0;
              }

              public int[] value()
              {
                int[] arrayOfInt = new int[1];
                arrayOfInt[0] = 100090;
                return arrayOfInt;
              }

              public PageMonitor[] page()
              {
                return new PageMonitor[0];
              }
            }
    );

    // Third receiver, dispatching updateNaviMode.
    eventManager.storeMonitorEvent(new ViewerEventReceiver(
            (SimulationMapViewer)thisJoinPoint.getThis())
    {
      protected void doInvoke(Object instance)
      {
        dispatch((SimulationMapViewer)instance);
      }

      protected void dispatch(SimulationMapViewer instance) {
        instance.updateNaviMode();
      }
    }
            , new Monitor()
            {
              public Class<? extends Annotation> annotationType()
              {
                return (Class)getClass();
              }

              public int receiveFlag()
              {
                return 0;
              }

              public int[] value()
              {
                int[] arrayOfInt = new int[1];
                arrayOfInt[0] = 100098;
                return arrayOfInt;
              }

              public PageMonitor[] page()
              {
                return new PageMonitor[0];
              }
            }
    );
  }

  /**
   * Each call to either listener method builds a new ViewFinder over the viewer's current content
   * view and keeps no reference to it.
   */
  @DeclareMixin("com.fenmerex.navi.viewer.map.SimulationMapViewer")
  InjectViewListener createViewInjectListener(final SimulationMapViewer viewer) {
      return new InjectViewListener() {
          public void injectView() {
           new ViewFinder(viewer.getContentView());
          }

          public void injectViewToSubViewer() {
           new ViewFinder(viewer.getContentView());
          }
      };
  }
}
