/*
 * Runs after every SearchMainViewer constructor finishes. It supplies a default shortcut
 * sub-viewer when none was set, then registers three event receivers with the shared EventManager,
 * which call hideCityEntry, suspendCityEntry or showCityEntry on that viewer when their event ID
 * is dispatched. A single aspect instance is built in the static initializer, and getInstance
 * hands it out or reports the stored initialisation failure. The DeclareMixin factory makes the
 * viewer type also implement InjectViewListener, with both listener methods building a ViewFinder
 * over the viewer's content view.
 */
package com.fenmerex.navi.viewer.search;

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
public class SearchMainViewerAspect {
	
	/**
	 * Set once by the static initializer. It stays null only when that initializer threw, and in
	 * that case getInstance throws instead of returning null.
	 */
	public static SearchMainViewerAspect instance = null;

    public static SearchMainViewerAspect getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.fenmerex.navi.viewer.search.SearchMainViewerAspect", ajc$initFailureCause);
        }
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    public SearchMainViewerAspect() {
    }

    /**
     * Holds whatever the static initializer caught, so getInstance can pass it as the cause of
     * NoAspectBoundException.
     */
    private static Throwable ajc$initFailureCause;

    static {
        try {
            ajc$postClinit();
        } catch (Throwable throwable) {
            ajc$initFailureCause = throwable;
        }
    }
    
    private static final BasicManager basicManager = BasicManager.getInstance();
    
    /**
     * Fetched once when the class loads and shared by every receiver this aspect registers, for
     * every viewer instance.
     */
    private static final EventManager eventManager = EventManager.getInstance();
    
    private static void ajc$postClinit() {
        instance = new SearchMainViewerAspect();
    }
	
	/**
	 * The advice runs after the constructor completes, so a shortcutViewer assigned there is kept
	 * and only a still-null one is replaced. Each newly built viewer registers its own three
	 * receivers.
	 */
	@After("initialization(com.fenmerex.navi.viewer.search.SearchMainViewer.new(..))")
	public void onViewerCreated(JoinPoint thisJoinPoint) {
		SearchMainViewer searchMainViewer = (SearchMainViewer) thisJoinPoint.getThis();
		if (searchMainViewer.shortcutViewer == null) {
			searchMainViewer.shortcutViewer = new ShortcutCategoryViewer();
		}
		// The receiver is bound to this viewer; doInvoke casts the bound object back to
		// SearchMainViewer before dispatching.
		eventManager.storeMonitorEvent(new ViewerEventReceiver((SearchMainViewer) thisJoinPoint.getThis()) {
			@Override
			protected void doInvoke(Object bindObj) {
				onEvent((SearchMainViewer) bindObj);
			}
			protected void onEvent(SearchMainViewer com_fenmerex_navi_viewer_search_SearchMainViewer) {
			    com_fenmerex_navi_viewer_search_SearchMainViewer.hideCityEntry();
			}
		}, new Monitor() {
			public Class<? extends Annotation> annotationType() {
				return (Class<? extends Annotation>) getClass();
			}

			public int receiveFlag() {
			    return 0x0;
			}

			public PageMonitor[] page() {
				return new PageMonitor[0x0];
			}

			public int[] value() {
				return new int[] {0x187ea};
			}

		});
		
		
		// Same shape as the receiver above; only the event ID and the viewer method called differ.
		eventManager.storeMonitorEvent(new ViewerEventReceiver((SearchMainViewer) thisJoinPoint.getThis()) {
			@Override
			protected void doInvoke(Object bindObj) {
				onEvent((SearchMainViewer) bindObj);
			}
			protected void onEvent(SearchMainViewer com_fenmerex_navi_viewer_search_SearchMainViewer) {
			    com_fenmerex_navi_viewer_search_SearchMainViewer.suspendCityEntry();
			}
		}, new Monitor() {
			public Class<? extends Annotation> annotationType() {
				return (Class<? extends Annotation>) getClass();
			}

			public int receiveFlag() {
			    return 0x0;
			}

			public PageMonitor[] page() {
				return new PageMonitor[0x0];
			}

			public int[] value() {
				return new int[] {0x187eb};
			}

		});
		
		eventManager.storeMonitorEvent(new ViewerEventReceiver((SearchMainViewer) thisJoinPoint.getThis()) {
			@Override
			protected void doInvoke(Object bindObj) {
				onEvent((SearchMainViewer) bindObj);
			}
			protected void onEvent(SearchMainViewer com_fenmerex_navi_viewer_search_SearchMainViewer) {
			    com_fenmerex_navi_viewer_search_SearchMainViewer.showCityEntry();
			}
		}, new Monitor() {
			public Class<? extends Annotation> annotationType() {
				return (Class<? extends Annotation>) getClass();
			}

			public int receiveFlag() {
			    return 0x0;
			}

			public PageMonitor[] page() {
				return new PageMonitor[0x0];
			}

			public int[] value() {
				return new int[] {0x187ec};
			}

		});
	}
	
	/**
	 * AspectJ calls this factory with each SearchMainViewer instance and delegates the
	 * InjectViewListener methods it adds to that type to the returned listener, which captures
	 * that viewer.
	 */
	@DeclareMixin("com.fenmerex.navi.viewer.search.SearchMainViewer")
    InjectViewListener createViewListener(final SearchMainViewer viewer) {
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
