/*
 * Loads the restriction items along a route through an EnrouteRestrictionBrowser and hands them to
 * a listener. requestRestrictions must be called on the main thread with a non-null route and
 * listener. It first answers from a one-entry cache that holds the latest result. If a load for
 * that route is already running, it only records the listener and waits for that load. When a load
 * finishes, the result is cached, the loading flag is cleared, and the route's listener is called
 * once and then removed.
 */
package com.ellaza.android.manager;

import android.os.Looper;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.navi.CityRestriction;
import com.ellaza.navi.EnrouteRestrictionBrowser;
import com.ellaza.navi.RestrictionItem;
import com.ellaza.navi.RouteBase;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 路线上的交通限制项的管理器
 */
public class RouteRestrictionManager {
	/**
	 * Holds at most one route's result in practice, because each finished load clears the map
	 * before storing its own entry.
	 */
	private Map<RouteBase, CachedRestrictions> restrictionCache = new Hashtable<RouteBase, CachedRestrictions>(
			1);
	/**
	 * Listeners are held weakly; if one has been collected when results arrive, the delivery is
	 * silently dropped.
	 */
	private Map<RouteBase, WeakReference<RestrictionListener>> listeners = new HashMap<RouteBase, WeakReference<RestrictionListener>>();
	private volatile Map<RouteBase, Boolean> loadingRoutes = new HashMap<RouteBase, Boolean>();

	private static final class InstanceHolder {
		private static final RouteRestrictionManager instance = new RouteRestrictionManager();
	}

	public static RouteRestrictionManager getInstance() {
		return InstanceHolder.instance;
	}

	private RouteRestrictionManager() {

	}

	public void requestRestrictions(final RouteBase route,
			RestrictionListener listener) {
		if (route == null || listener == null) {
			throw new RuntimeException("should not be null");
		}
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("this method should run on ui Thread");
		}
		if (Log.isLoggable(LogTag.RESTRICTION_INFO, Log.INFO)) {
			Log.i(LogTag.RESTRICTION_INFO,
					"call method getRouteBaseRestrictions still no call back");
		}

		// A later call for the same route replaces the earlier listener, so only the latest caller
		// is notified.
		listeners.put(route, new WeakReference<RestrictionListener>(listener));

		// A cache hit notifies the listener at once, on the calling thread, and starts no load.
		if (!restrictionCache.isEmpty()) {
			CachedRestrictions cached = restrictionCache.get(route);
			if (cached != null) {
				notifyListeners(route, cached.cityRestrictions, cached.restrictions);
				return;
			}
		}
		Boolean loading = loadingRoutes.get(route);
		// While a load for this route is running, nothing more is started; the listener registered
		// above is notified when that load ends.
		if (loading != null && loading) {
			return;
		}
		loadingRoutes.put(route, true);
		final EnrouteRestrictionBrowser browser = new EnrouteRestrictionBrowser(route);
		EnrouteRestrictionBrowser.EventHandler handler = new EnrouteRestrictionBrowser.EventHandler() {

			/*
			 * @see
			 * com.ellaza.navi.EnrouteRestrictionBrowser.EventHandler#onMoreItemsLoaded
			 * ()
			 */
			@Override
			public void onMoreItemsLoaded() {
				// The flag is cleared before caching, so a new request for this route after this
				// point finds the cached result.
				loadingRoutes.put(route, false);
				final List<CityRestriction> cityRestrictions = browser
						.getCityRestrictions();
				final RestrictionItem[] restrictions = browser.getRestrictions();

				// 只缓存最近一条路线的结果
				if (!restrictionCache.isEmpty()) {
					restrictionCache.clear();
				}
				restrictionCache.put(route, new CachedRestrictions(
						cityRestrictions, restrictions));

				// The handler may run off the main thread; in that case the notification is posted
				// through GlobalUtil.getHandler() rather than run here.
				if (Looper.myLooper() == Looper.getMainLooper()) {
					notifyListeners(route, cityRestrictions,
							restrictions);
				} else {
					GlobalUtil.getHandler().post(new Runnable() {

						@Override
						public void run() {
							notifyListeners(route, cityRestrictions,
									restrictions);
						}
					});
				}

			}
		};
		browser.setEventHandler(handler);
		browser.loadMore();

	}

	private void notifyListeners(RouteBase route,
			List<CityRestriction> cityRestrictions, RestrictionItem[] restrictions) {
		if (Log.isLoggable(LogTag.RESTRICTION_INFO, Log.INFO)) {
			Log.i(LogTag.RESTRICTION_INFO,
					"getRouteBaseRestrictions notifyListeners -->" + route);
		}
		if (!listeners.isEmpty() && listeners.containsKey(route)) {
			// The entry is removed, so each registration gets at most one callback; another result
			// needs a new requestRestrictions call.
			WeakReference<RestrictionListener> listenerRef = listeners.remove(route);
			if (listenerRef != null && listenerRef.get() != null) {
				// An empty result on either side counts as none: for example, two city
				// restrictions with a zero-length item array still call onNoRestrictions.
				if (cityRestrictions == null || cityRestrictions.isEmpty()
						|| restrictions == null || restrictions.length <= 0) {
					
					listenerRef.get().onNoRestrictions();
				} else {
		
					listenerRef.get().onRestrictionsLoaded(cityRestrictions, restrictions);
				}
			}
		}

	}

	public static boolean hasSpecialRestriction(RestrictionItem... items) {
		// A null or empty argument list gives false.
		if (items == null || items.length < 1) {
			return false;
		}
		for (RestrictionItem item : items) {
			// Returns on the first item whose type is 9, without looking at the rest.
			if (item.itemType == 9) {
				return true;
			}
		}
		return false;
	}

	public static boolean isRestrictionType(int itemType) {
		// Only types 1, 2, 3, 6, 7 and 8 count; for example, 4, 5 and 9 give false.
		return itemType == 1
				|| itemType == 2
				|| itemType == 3
				|| itemType == 6
				|| itemType == 7
				|| itemType == 8;

	}

	public void clearCache() {
		// Only the cached result is dropped; loading flags and registered listeners stay as they
		// are.
		restrictionCache.clear();
	}

	private class CachedRestrictions {
		private List<CityRestriction> cityRestrictions;
		private RestrictionItem[] restrictions;

		private CachedRestrictions(List<CityRestriction> cityRestrictions,
				RestrictionItem[] restrictions) {
			this.cityRestrictions = cityRestrictions;
			this.restrictions = restrictions;
		}

	}

	public void removeListener(RouteBase mRoute) {
		// A load that is already running still finishes and fills the cache, but no one is
		// notified for this route.
		listeners.remove(mRoute);
	}

	/**
	 * For each delivery, exactly one of the two methods is called.
	 */
	public interface RestrictionListener {
		public void onNoRestrictions();

		public void onRestrictionsLoaded(List<CityRestriction> cityRestrictions,RestrictionItem[] restrictions);
	}
}
