package com.ellaza.android.mapbarmap.core;

import com.ellaza.android.mapbarmap.core.page.BaseViewer;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.util.HashMap;
import java.util.Map;

public class BasicManager {

	/**
	 * Keyed by class, so at most one viewer is stored per class, and a subclass is a separate key.
	 */
	private Map<Class<? extends BaseViewer>, BaseViewer> viewerMap = new HashMap<Class<? extends BaseViewer>, BaseViewer>();

	/**
	 * Returns the stored viewer of the given class, or null if none is stored.
	 * 
	 * @param viewerClazz
	 *            Class
	 * @return BaseViewer
	 */
	@SuppressWarnings("unchecked")
	public <T extends BaseViewer> T getViewer(Class<T> viewerClazz) {
		// The cast holds because every entry is stored under the viewer's own class.
		return (T) viewerMap.get(viewerClazz);
	}

	/**
	 * Creates a new viewer of the given class without storing it.
	 * 
	 * @param viewerClazz viewer class
	 * @return BaseViewer
	 */
	@Deprecated
	public <T extends BaseViewer> T getOrCreateViewer(Class<T> viewerClazz) {
		try {
			return createViewer(viewerClazz, false);
		} catch (Exception e) {
			// Wraps any instantiation failure, so callers need not handle checked exceptions.
			throw new RuntimeException(e);
		}
	}

	public void putViewer(BaseViewer viewer) {
		// Keys by runtime class, so getViewer finds it only under that exact class. Putting a
		// second viewer of the same class replaces the first.
		viewerMap.put(viewer.getClass(), viewer);
	}

	/**
	 * Creates a viewer
	 * @param viewerClazz viewer class
	 * @param store whether to store the created viewer
	 * @throws Exception if the viewer cannot be instantiated
	 */
	private <T extends BaseViewer> T createViewer(Class<T> viewerClazz, boolean store) throws Exception {
		// Needs an accessible no-argument constructor; otherwise the exception reaches the caller.
		T viewer = viewerClazz.newInstance();
		if (Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.INFO)) {
			String viewerStr = String.valueOf(viewer);
			Log.is(LogTag.FRAMEWORK_PAGE, " -->> create viewer, viewer = " + viewerStr);
		}
		if (store) {
			viewerMap.put(viewerClazz, viewer);
		}
		return viewer;
	}

	/**
	 * Holder idiom: the instance is built on the first getInstance call, and class initialization
	 * runs only once.
	 */
	private static final class InstanceHolder {
		private static final BasicManager INSTANCE = new BasicManager();
	}

	private BasicManager() {}

	public static BasicManager getInstance() {
		return InstanceHolder.INSTANCE;
	}
}
