/*
 * Declares a singleton AspectJ aspect that wires extra behaviour into
 * SettingElectronicEyePoiSelectedViewer. After each constructor of that viewer finishes, it fills
 * in default zoom and traffic sub-viewers if they are unset. It then registers two receivers with
 * EventManager that call refreshSelectedPoi or onMapChanged for the listed event ids. A mixin also
 * makes the viewer an InjectViewListener whose two methods each build a ViewFinder over the
 * content view.
 */
package com.fenmerex.navi.viewer.setting;

import com.fenmerex.navi.viewer.map.TrafficToggleViewer;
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
public class SettingElectronicEyePoiSelectedViewerAspect {
  /*=================Viewer Ex_info=================*/
  private static Throwable initFailureCause = null;
  /**
   * Created once in the static initializer; it stays null if creation threw.
   */
  public static SettingElectronicEyePoiSelectedViewerAspect instance = null;
  /*===================Service==================*/
  private static final BasicManager basicManager = BasicManager.getInstance();
  private static final EventManager eventManager = EventManager.getInstance();  
 
  static {
    // Catching every Throwable keeps a construction failure from breaking class loading. The cause
    // is kept so that getAspect can report it.
    try {
      postClinit();
    } catch (Throwable e) {
      initFailureCause = e;
    }
  }

  private static void postClinit() {
    instance = new SettingElectronicEyePoiSelectedViewerAspect();
  }

  public static SettingElectronicEyePoiSelectedViewerAspect getAspect() {
    // Throws NoAspectBoundException with the stored cause when the singleton was not created,
    // instead of returning null.
    if (instance == null) {
      throw new NoAspectBoundException("com.fenmerex.navi.viewer.setting.SettingElectronicEyePoiSelectedViewerAspect", initFailureCause);
    }
    return instance;
  }

  public static boolean hasAspect() {
    return instance != null;
  }

  /**
   * After advice on the initialization join point runs once a viewer constructor has completed, so
   * fields the constructor set are kept.
   */
  @After("initialization(com.fenmerex.navi.viewer.setting.SettingElectronicEyePoiSelectedViewer.new(..))")
  public void onViewerCreated(final JoinPoint joinPoint){
    // Defaults are applied only when the constructor left the fields null.
    if (((SettingElectronicEyePoiSelectedViewer)joinPoint.getThis()).mapViewer == null) {
      ((SettingElectronicEyePoiSelectedViewer)joinPoint.getThis()).mapViewer = new ZoomViewer();
    }
    if (((SettingElectronicEyePoiSelectedViewer)joinPoint.getThis()).mapControlViewer == null) {
      ((SettingElectronicEyePoiSelectedViewer)joinPoint.getThis()).mapControlViewer = new TrafficToggleViewer();
    }
    // This receiver is stored with the ids from its Monitor, 100040 and 100041, and calls
    // refreshSelectedPoi on the viewer.
    eventManager.storeMonitorEvent(new ViewerEventReceiver(((SettingElectronicEyePoiSelectedViewer)joinPoint.getThis())) {
      @Override
      protected void doInvoke(Object target) {
       handleEvent((SettingElectronicEyePoiSelectedViewer)target);
      }

      protected void handleEvent(final SettingElectronicEyePoiSelectedViewer tager){
       tager.refreshSelectedPoi();
      }
      }, new Monitor() {
        @Override
        public Class<? extends Annotation> annotationType() {
          return this.getClass();
        }

        @Override
        public int[] value() {
          return new int[] {100040,100041};
        }

        @Override
        public int receiveFlag() {
          return 0;
        }

        @Override
        public PageMonitor[] page() {
          return new PageMonitor[0];
        }
      });
    // This receiver is stored for id 100022 and calls onMapChanged on the viewer.
    eventManager.storeMonitorEvent(new ViewerEventReceiver(((SettingElectronicEyePoiSelectedViewer)joinPoint.getThis())) {
      @Override
      protected void doInvoke(Object target) {
       handleEvent((SettingElectronicEyePoiSelectedViewer)target);
      }

      protected void handleEvent(final SettingElectronicEyePoiSelectedViewer tager){
        tager.onMapChanged();
      }
      }, new Monitor() {
        @Override
        public Class<? extends Annotation> annotationType() {
          return this.getClass();
        }

        @Override
        public int[] value() {
          return new int[] {100022};
        }

        @Override
        public int receiveFlag() {
          return 0;
        }

        @Override
        public PageMonitor[] page() {
          return new PageMonitor[0];
        }
      });
  }
   
  /**
   * The mixin makes the viewer implement InjectViewListener by delegating to the object returned
   * here, which captures the viewer.
   */
  @DeclareMixin("com.fenmerex.navi.viewer.setting.SettingElectronicEyePoiSelectedViewer")
  InjectViewListener createViewListener(final SettingElectronicEyePoiSelectedViewer viewer) {
  return new InjectViewListener() {
    @Override
    public void injectView() {
      // Both methods do the same thing: they construct a ViewFinder over the viewer's current
      // content view and keep no reference to it.
      new ViewFinder(viewer.getContentView());
    }

    @Override
    public void injectViewToSubViewer() {
      new ViewFinder(viewer.getContentView());
    }
  };
  } 

}
