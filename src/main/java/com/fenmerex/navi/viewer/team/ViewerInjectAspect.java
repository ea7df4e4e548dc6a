/*
 * Aspect singleton that supports TeamChoosePointViewer's injection. The viewer's constructor
 * passes a join point to initSearchViewer, which fills in the searchViewer field. The viewer's
 * injectView calls go through the listener made by asInjectViewListener. The single instance is
 * built in the static block, and getInstance fails if that did not succeed.
 */
package com.fenmerex.navi.viewer.team;

import com.fenmerex.navi.viewer.search.ShortcutCategoryViewer;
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
public class ViewerInjectAspect {
	public static ViewerInjectAspect instance =  null;
	private static final BasicManager basicManager = BasicManager.getInstance();
    private static final EventManager eventManager = EventManager.getInstance();
	private static Throwable initError;

	static {
		// A failure while building the instance is kept in initError rather than thrown, so class
		// loading completes and getInstance reports the error as the cause.
		try
		{
			createInstance();
		}
		catch (Throwable error)
		{
			initError = error;
		}
	}

	public static ViewerInjectAspect getInstance()
	{
		if (ViewerInjectAspect.instance == null) {
			throw new NoAspectBoundException(
					"com.fenmerex.navi.viewer.other.TeamChoosePointPorViewerAspect",
					initError);
		}
		return ViewerInjectAspect.instance;
	}

	public static boolean hasInstance()
	{
		return instance != null;
	}

	private static void createInstance()
	{
		instance = new ViewerInjectAspect();
	}

	@After("initialization(com.fenmerex.navi.viewer.other.TeamChoosePointPorViewer.new(..))")
    public void initSearchViewer(JoinPoint thisJoinPoint)
    {
		TeamChoosePointViewer target = (TeamChoosePointViewer)thisJoinPoint.getThis();
        // A ShortcutCategoryViewer already set on the target is kept; a new one is created only
        // when the field is still null.
        if (target.searchViewer == null)
        {
        	target.searchViewer = new ShortcutCategoryViewer();
        }
    }

	
	@DeclareMixin("com.fenmerex.navi.viewer.other.TeamChoosePointPorViewer")
	InjectViewListener asInjectViewListener(final TeamChoosePointViewer viewer){
		// Both methods only build a ViewFinder over the viewer's content view, so injectView and
		// injectViewToSubViewer behave the same.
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
