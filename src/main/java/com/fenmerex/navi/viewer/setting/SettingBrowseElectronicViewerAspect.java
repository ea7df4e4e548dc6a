/*
 * Backs SettingBrowseElectronicViewer with one aspect instance, which is created in the static
 * initializer. initViewerFields fills the viewer's null sub viewer fields after construction, and
 * createInjectViewListener supplies the viewer's InjectViewListener. If creating the instance
 * throws, the error is kept and getAspect reports it inside NoAspectBoundException instead of
 * returning null.
 */
package com.fenmerex.navi.viewer.setting;

import com.fenmerex.navi.viewer.map.TrafficToggleViewer;
import com.fenmerex.navi.viewer.map.ZoomViewer;
import com.ellaza.android.mapbarmap.core.BasicManager;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.inject.ViewFinder;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class SettingBrowseElectronicViewerAspect {

	private static final BasicManager basicManager = BasicManager.getInstance();

    private static final EventManager eventManager = EventManager.getInstance();
    /**
     * Holds the failure from createAspect, if any, so getAspect can attach it as the cause.
     */
    private static Throwable initError;
    
    static {
        try {
            createAspect();
        } catch (Throwable e) {
            initError = e;   
        }
    }
	/**
	 * Assigned only by createAspect from the static initializer and read by getAspect and
	 * hasAspect.
	 */
	public static SettingBrowseElectronicViewerAspect aspectInstance;
	private static void createAspect() {
		aspectInstance = new SettingBrowseElectronicViewerAspect();
	}
	
	public static SettingBrowseElectronicViewerAspect getAspect() {
        // A null instance means the static initializer failed; the exception carries the stored
        // cause.
        if (aspectInstance == null) {
            throw new NoAspectBoundException("com.fenmerex.navi.viewer.setting.SettingBrowseElectronicViewerAspect", initError);
        }
        return aspectInstance;
    }

    /**
     * Reports whether the aspect instance was created.
     */
    public static boolean hasAspect() {
        return aspectInstance != null;
    }
    
    
    /**
     * Runs after the viewer constructor; the viewer also calls it directly with a join point it
     * builds itself. Fields are created only when null, so instances already set are kept.
     */
    @After("initialization(com.fenmerex.navi.viewer.setting.SettingBrowseElectronicViewer.new(..))")
    public void initViewerFields(JoinPoint thisJoinPoint){
        // getThis() is the object under construction, so the cast holds for this pointcut.
        final SettingBrowseElectronicViewer viewer = (SettingBrowseElectronicViewer) thisJoinPoint.getThis();
        if (viewer.mapViewer == null) {
            viewer.mapViewer = new ZoomViewer();
        }
        if (viewer.zoomViewer == null) {
            viewer.zoomViewer = new TrafficToggleViewer();
        }
        
    }

    @DeclareMixin("com.fenmerex.navi.viewer.setting.SettingBrowseElectronicViewer")
    InjectViewListener createInjectViewListener(final SettingBrowseElectronicViewer viewer){
    	// Both callbacks build a ViewFinder over the viewer's content view, read each time a
    	// callback is called rather than when the listener is created.
    	return new InjectViewListener() {
            @Override
            public void injectView() {
                new ViewFinder(viewer.getContentView());
            }

            @Override
            public void injectViewToSubViewer() {
                new ViewFinder(viewer.getContentView());
            }
          
        };
    }

	

}
