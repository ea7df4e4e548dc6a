/*
 * Content provider that answers two read-only queries: the navigation state as a one-row cursor,
 * and a keyword search near the device's last location returned as POI rows. A search starts an
 * asynchronous location lookup and search. The query thread then polls the volatile searchDone
 * flag every 200 ms until a callback sets it, and only then copies poiResults into poiCursor. Both
 * queries return null unless AppConstants.isFirstLaunch is true. insert, update, delete and
 * getType do nothing.
 */
package com.fenmerex.navi;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellaza.android.AppConstants;
import com.ellaza.android.bean.search.SearchInfoBean;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.controller.SearchController;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.PreQueryListener;
import com.ellaza.android.query.QueryListener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.bean.request.NormalQueryRequest;
import com.ellaza.android.query.bean.response.NormalQueryResponse;
import com.ellaza.android.query.bean.response.QueryResponse;

import java.util.ArrayList;

/**
 * Navigation state and nearby POI search provider.
 *
 * URI: content://com.ellaza.android.mapbarmap.NaviProvider/navi
 * navi_state: 1=navigating, 0=not navigating
 *
 * URI: content://com.ellaza.android.mapbarmap.NaviProvider/search
 * the keyword is passed as the single projection element.
 */
public class NaviProvider extends ContentProvider {

	private static final String TAG = "NaviProvider";

	private static final String AUTHORITY = "com.ellaza.android.mapbarmap.NaviProvider";

	public static final String URI_PATH_NAVI = "navi";

	public static final String URI_PATH_SEARCH = "search";

	private static final int CODE_NAVI_STATE = 100;

	private static final int CODE_POI_SEARCH = 101;

	/**
	 * Maps the two paths under AUTHORITY to their codes. Any other URI gets NO_MATCH, and query
	 * returns null for it.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);

	/**
	 * These static cursors are replaced on every matching query, so each result starts empty.
	 */
	private static MatrixCursor naviStateCursor;

	private static MatrixCursor poiCursor;

	private String[] naviStateColumns = { "navi_state" };

	private String[] poiColumns = { "poi_name", "poi_address", "poi_lon",
			"poi_lat", "poi_distance" };

	private ArrayList<Poi> poiResults = new ArrayList<>();

	/**
	 * Volatile because callbacks may set it from another thread while query polls it. Every path
	 * through searchPoi, searchNearby and SearchCallback must set it to true, or the wait in query
	 * never ends.
	 */
	private volatile boolean searchDone = false;

	private NormalQueryRequest pendingRequest;

	static {
		URI_MATCHER.addURI(AUTHORITY, URI_PATH_NAVI, CODE_NAVI_STATE);
		URI_MATCHER.addURI(AUTHORITY, URI_PATH_SEARCH, CODE_POI_SEARCH);
	}

	@Override
	public boolean onCreate() {
		naviStateCursor = new MatrixCursor(naviStateColumns);
		poiCursor = new MatrixCursor(poiColumns);
		return false;
	}

	@Nullable
	@Override
	public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
			@Nullable String selection, @Nullable String[] selectionArgs,
			@Nullable String sortOrder) {
		Log.e(TAG, "query uri = " + uri.toString());
		if (!AppConstants.isFirstLaunch) {
			return null;
		}
		if (URI_MATCHER.match(uri) == CODE_NAVI_STATE) {
			Log.e(TAG, "query NAVI_STATE");
			// The fresh cursor holds exactly one row: "1" when NaviStatus.NAVIGATING is active,
			// otherwise "0".
			naviStateCursor = new MatrixCursor(naviStateColumns);
			if (NaviStatus.NAVIGATING.isActive()) {
				String[] naviSate = {"1"};
				Log.e(TAG, "query navigating");
				naviStateCursor.addRow(naviSate);
			} else {
				String[] naviSate = {"0"};
				Log.e(TAG, "query no navigating");
				naviStateCursor.addRow(naviSate);
			}
			return naviStateCursor;
		} else if (URI_MATCHER.match(uri) == CODE_POI_SEARCH) {
			Log.e(TAG, "query POI_SEARCH");
			// Locking on the class makes search queries run one at a time, because they share
			// poiResults, searchDone and poiCursor.
			synchronized (NaviProvider.class) {
			// Reset before starting, so an earlier search's flag or results cannot end or fill
			// this one.
			searchDone = false;
			poiResults.clear();
			poiCursor = new MatrixCursor(poiColumns);
			// searchPoi can return before the search finishes. The loop below has no timeout and
			// ends only when some path sets searchDone; an interrupt during sleep is only logged,
			// and the loop goes on.
			searchPoi(projection);
			// Block until the asynchronous search reports completion
			while (!searchDone) {
				try {
					Thread.sleep(200);
					Log.e(TAG, "query Thread.sleep");
				} catch (Exception e) {
					Log.e(TAG, "query POI_SEARCH e = " + e.toString());
				}
			}
			// With zero results, fillPoiCursor sets poiCursor to null, so the caller gets null
			// rather than an empty cursor.
			fillPoiCursor(poiResults);
			Log.e(TAG, "query return cursorSearch");
			return poiCursor;
			}
		}
		return null;
	}

	/**
	 * Only a projection with exactly one element starts a search. A null, empty or longer array
	 * finishes at once with no results. For example, {"coffee"} searches for "coffee", while
	 * {"a","b"} ends with a null cursor.
	 */
	private void searchPoi(String[] keyWord) {
		if (keyWord == null || keyWord.length == 0) {
			Log.e(TAG, "poiSearch keyWord == null");
			searchDone = true;
		} else if (keyWord.length == 1) {
			searchNearby(keyWord[0]);
		} else {
			Log.e(TAG, "poiSearch keyWord.size = " + keyWord.length);
			searchDone = true;
		}
	}

	private void searchNearby(final String keyWord) {
		Log.e(TAG, "searchNearby keyWord = " + keyWord);
		// An empty keyword completes at once, without asking for a location.
		if (keyWord != null && !keyWord.isEmpty()) {
			LocationController.InstanceHolder.instance.getLastLocation(new LocationController.PoiCallback() {
				@Override
				public void onPoiReceived(Poi poi) {
					// The search needs a city. A null location POI or an empty city marks the
					// search done with no results.
					if (poi != null && !StringUtil.isEmpty(poi.getCity())) {

						SearchInfoBean infoBean = new SearchInfoBean();
						infoBean.setKeyWords(keyWord);
						infoBean.setVisitorSrc("1030");
						infoBean.setCity(poi.getCity());
						infoBean.setUserNearby(true);
						infoBean.setSearchPoint(poi.getPoint());
						infoBean.setHistory(true);
						infoBean.setUseLocation(true);

						// Results arrive on SearchCallback, which sets searchDone on every
						// outcome.
						SearchController.SingletonHolder.instance
								.searchWithListener(infoBean,
										new SearchCallback());
					} else {
						Log.e(TAG, "searchNearby poi == null");
						searchDone = true;
					}
				}
			});
		} else {
			searchDone = true;
		}
	}

	/**
	 * A non-static inner class, so its callbacks write this provider's poiResults and searchDone.
	 */
	public class SearchCallback
			implements Listener.GenericIntListener, PreQueryListener,
			QueryListener {

		@Override
		public void start(NormalQueryRequest normalQueryRequest) {
			Log.e(TAG, "searchNearby start");
		}

		@Override
		public void onEvent(int eventCode) {
			// A non-zero event code ends the wait with no results. Code 0 leaves the ending to
			// onResult.
			if (eventCode != 0) {
				searchDone = true;
				Log.e(TAG, "searchNearby onResult no 2");
			}
		}

		@Override
		public void onResult(final QueryResponse queryResponse) {
			if (queryResponse == null) {
				Log.e(TAG, "searchNearby onResult no 1");
				searchDone = true;
			} else if (queryResponse instanceof NormalQueryResponse) {
				NormalQueryResponse normalQueryResponse = (NormalQueryResponse) queryResponse;

				// On status 0 the POIs are added before searchDone is set, so query sees a filled
				// list once the flag flips. Any other status, a null response or another response
				// type ends the search with no results.
				if (normalQueryResponse.getStatusCode() == 0) {
					Log.e(TAG, "searchNearby count = "
							+ normalQueryResponse.getPageNumInfo()
							.getTotleCount());
					poiResults.addAll(normalQueryResponse.getPois());
					searchDone = true;
					Log.e(TAG, "searchNearby poiResult.size = "
							+ poiResults.size());
				} else {
					searchDone = true;
				}
			} else {
				Log.e(TAG, "searchNearby onResult no 3");
				searchDone = true;
			}
		}

	}

	@Override
	public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
		return 0;
	}

	@Nullable
	@Override
	public String getType(@NonNull Uri uri) {
		return null;
	}

	@Nullable
	@Override
	public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
		return null;
	}

	@Override
	public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
		return 0;
	}

	private void fillPoiCursor(ArrayList<Poi> poiList) {
		// An empty list leaves a null cursor, and the loop below adds nothing.
		if (poiList.size() == 0) {
			poiCursor = null;
		}
		for (int i = 0; i < poiList.size(); i++) {
			Poi poi = poiList.get(i);
			// Each POI becomes one row of strings: name, address, point x as poi_lon, point y as
			// poi_lat, and distance.
			String[] row = {poi.getName(), poi.getAddress(), String.valueOf(poi.getPoint().x),
					String.valueOf(poi.getPoint().y), poi.getDistance()};
			poiCursor.addRow(row);
		}
	}


}
