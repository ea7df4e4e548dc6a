/*
 * Reads and writes search-history and suggestion rows through the Suggestion content provider,
 * turning cursor rows into SearchHistoryBean, Poi, CityInfo and the inner Bean, and Poi or
 * SearchHistoryBean objects into ContentValues. Rows are keyed by the "mark" category, by
 * "keyword", by "hash" or by their "_id". Most write paths first run a lookup such as
 * queryDataByKeywordAndCategory, queryPoiExistInDB, queryByKeyword or queryByHash, then update the
 * newest match by appending its id to CONTENT_URI, or insert when nothing matched. The
 * "synchrostate", "serverid" and "localstatus" columns carry shared sync state: rows with a server
 * id are flagged rather than deleted, and rows without one are removed outright.
 */
package com.ellaza.android.mapbarmap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ellaza.android.bean.search.SearchHistoryBean;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.pojo.CityInfo;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.util.Tool;
import com.ellaza.android.usersync.UserSyncManager;
import com.ellaza.android.util.SystemInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Desc:提示消息接口类
 */
public class SuggestionProviderUtil {

	/**
	 * Returns a new list that is never null. An empty or null keyword lists every row of the
	 * category through getAllKeywords. Any other keyword does a substring LIKE match through
	 * queryPoiExistInDB. Both paths sort newest first by updatetime.
	 */
	public static List<SearchHistoryBean> findAlls(Context context, String keyword, int flag) {
		if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
			Log.i(LogTag.USER_CENTER, " -->> ");
		}
		List<SearchHistoryBean> allKeywords = new ArrayList<SearchHistoryBean>();

		if (StringUtil.isNull(keyword)) {
			List<SearchHistoryBean> tell = getAllKeywords(context, flag);

			if (tell != null && !tell.isEmpty()) {
				allKeywords.addAll(tell);
			}
		} else {
			List<SearchHistoryBean> tll = queryPoiExistInDB(context, keyword, flag, false);
			if (tll != null && !tll.isEmpty()) {
				allKeywords.addAll(tll);
			}
		}
		return allKeywords;
	}

	/**
	 * Takes the first element of findAlls, so with a keyword this is the most recently updated row
	 * whose keyword contains it; returns null when nothing matches.
	 */
	public static SearchHistoryBean findSearchHistoryBean(Context context, String keyword, int flag) {
		List<SearchHistoryBean> tll = findAlls(context, keyword, flag);

		if (tll != null && !tll.isEmpty()) {
			return tll.get(0);
		}
		return null;
	}

	/**
	 * Rows whose localstatus is 3 (the value setLocalDeleteAll writes) are left out. Results are
	 * ordered by updatetime descending, and each one carries a Poi when its coordinate columns are
	 * usable.
	 */
	public static List<SearchHistoryBean> getAllKeywords(Context context, int flag) {

		// The flag is concatenated into the SQL instead of bound, so flag 5 gives "mark = 5 AND
		// localstatus != 3".
		String selection = "mark" + " = " + flag + " AND " + "localstatus" + " != " + 3;
		List<SearchHistoryBean> hashs = new ArrayList<SearchHistoryBean>();
		Cursor cursor = null;

		try {
			cursor = context.getContentResolver().query(SuggestionProviderConfigs.Suggestion.CONTENT_URI, null, selection, null, "updatetime desc");

			// The count check is needed because convert2SearchHistoryBean reads a row before it
			// tests moveToNext and would fail on an empty cursor.
			if (cursor != null && cursor.getCount() > 0) {
				convert2SearchHistoryBean(hashs, cursor);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return hashs;
	}

	/**
	 * Precondition: src holds at least one row. The do/while reads the first row before any
	 * moveToNext check. Rows are appended in cursor order, so the caller's sort order is kept.
	 */
	public static void convert2SearchHistoryBean(@NonNull List<SearchHistoryBean> dest, @NonNull Cursor src) {
		src.moveToFirst();
		do {
			dest.add(getSearchHistoryBean(src));
		} while (src.moveToNext());
	}

	/**
	 * Copies the base history columns into a fresh bean. A Poi is attached only when convert2Poi
	 * finds positive stored coordinates, so getPoi() stays null for keyword-only rows.
	 */
	public static SearchHistoryBean getSearchHistoryBean(@NonNull Cursor cursor) {
		SearchHistoryBean bean = new SearchHistoryBean();
		bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		bean.setKeyword(cursor.getString(cursor.getColumnIndex("keyword")));
		bean.setLocation(cursor.getString(cursor.getColumnIndex("location")));
		bean.setServerId(cursor.getString(cursor.getColumnIndex("serverid")));
		bean.setSynchroState(cursor.getString(cursor.getColumnIndex("synchrostate")));
		bean.setUpdatetime(cursor.getLong(cursor.getColumnIndex("updatetime")));
		bean.setHash(cursor.getInt(cursor.getColumnIndex("hash")));
		bean.setFdType(cursor.getInt(cursor.getColumnIndex("fd_type")));
		bean.setLocalStatus(cursor.getInt(cursor.getColumnIndex("localstatus")));
		bean.setCategoryFlag(cursor.getInt(cursor.getColumnIndex("mark")));
		Poi poi = convert2Poi(cursor);
		if (poi != null) {
			bean.setPoi(poi);
		}
		return bean;
	}

	/**
	 * Rebuilds a Poi from the coordinate and poi* columns of a row, or returns null when the row
	 * has no usable position. Coordinates are stored as strings and turned back into ints by
	 * Tool.getLocationNum.
	 */
	public static Poi convert2Poi(@NonNull Cursor cursor) {
		int naviLatitude = -1;
		int naviLongitude = -1;
		int latitude = -1;
		int longitude = -1;
		// The coordinate columns are read only when the cursor has more than 22 columns. With 22
		// or fewer, all four values stay -1 and the check below returns null.
		if (cursor.getColumnCount() > 22) {
			naviLatitude = Tool.getLocationNum(cursor.getString(cursor.getColumnIndex("navilatitude")));
			naviLongitude = Tool.getLocationNum(cursor.getString(cursor.getColumnIndex("navilonitude")));
			latitude = Tool.getLocationNum(cursor.getString(cursor.getColumnIndex("latitude")));
			longitude = Tool.getLocationNum(cursor.getString(cursor.getColumnIndex("longitude")));
		}
		// Zero or negative values in either plain coordinate reject the row. The navigation pair
		// is not required here.
		if (latitude <= 0 || longitude <= 0) {
			return null;
		}

		Poi poi = new Poi();
		String uid = "";
		String synchroState = "";
		// With 29 or fewer columns, synchrostate and serverid are not read, and the Poi gets empty
		// strings for both.
		if (cursor.getColumnCount() > 29) {
			synchroState = cursor.getString(cursor.getColumnIndex("synchrostate"));
			uid = cursor.getString(cursor.getColumnIndex("serverid"));
		}
		poi.setNid(cursor.getString(cursor.getColumnIndex("nid")));
		poi.setName(cursor.getString(cursor.getColumnIndex("poiname")));
		poi.setLat(latitude);
		poi.setLon(longitude);
		// 优先使用导航坐标，不可用时使用普通坐标
		if (naviLatitude > 0 && naviLongitude > 0) {
			poi.setNaviLat(naviLatitude);
			poi.setNaviLon(naviLongitude);
		} else {
			poi.setNaviLat(poi.getLat());
			poi.setNaviLon(poi.getLon());
		}

		poi.setAddress(cursor.getString(cursor.getColumnIndex("poiaddress")));
		poi.setPhone(cursor.getString(cursor.getColumnIndex("poiphone")));
		poi.setDiscription(cursor.getString(cursor.getColumnIndex("poidetail")));
		poi.setCity(cursor.getString(cursor.getColumnIndex("poicity")));
		poi.setLink(cursor.getString(cursor.getColumnIndex("poilink")));
		poi.setTypeName(cursor.getString(cursor.getColumnIndex("poitype")));
		poi.setCustomName(cursor.getString(cursor.getColumnIndex("oftenaddressname")));

		// Only a stored value of exactly 1 counts as a station; 0, 2 or any other value gives
		// false.
		poi.setStation(cursor.getInt(cursor.getColumnIndex("isstation")) == 1);
		poi.setFavID(cursor.getInt(cursor.getColumnIndex("_id")));
		poi.setOftenAddressTrench(cursor.getInt(cursor.getColumnIndex("state")));
		poi.setSynchroState(synchroState);
		poi.setServerId(uid);
		poi.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updatetime")));
		poi.setCategory(cursor.getInt(cursor.getColumnIndex("poiflag")));
		return poi;
	}

	/**
	 * 方法描述:插入或着更新一条搜索记录
	 * @param keyword 名称
	 * @param flg 目录
	 * @param location 位置
	 */
	public static void insertOrUpdateSuggestion(Context context, String keyword, int flg, String location) {
		// Updates the newest row whose keyword matches exactly in category flg, or inserts a new
		// row when there is none. Any provider exception is printed and swallowed, so callers get
		// no failure signal.
		if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
			Log.i(LogTag.USER_CENTER, " -->> ");
		}
		try {
			Bean oftenAddress = queryDataByKeywordAndCategory(context, keyword, flg, true);
			if (oftenAddress != null) {
				ContentValues value = new ContentValues();
				value.put("location", location);
				// A row that has never received a server id stays "add" for the next sync; one
				// that has a server id becomes "modify".
				if (StringUtil.isNull(oftenAddress.getServerId())) {
					value.put("synchrostate", "add");
				} else {
					value.put("synchrostate", "modify");
				}
				// The update targets the single row by appending its _id to CONTENT_URI, e.g.
				// CONTENT_URI/42, so no selection is passed.
				context.getContentResolver().update(Uri.withAppendedPath(SuggestionProviderConfigs.Suggestion.CONTENT_URI, oftenAddress.getId() + ""), value, null, null);
			} else {
				ContentValues value = new ContentValues();
				value.put("mark", flg);
				value.put("keyword", keyword);
				value.put("location", location);
				context.getContentResolver().insert(SuggestionProviderConfigs.Suggestion.CONTENT_URI, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns an empty ContentValues for a null poi rather than null. The mark is always set to 5,
	 * and nullable text fields go through emptyIfNull. synchrostate and serverid are added only
	 * when they are non-empty, so an update built from this leaves the stored values of those
	 * columns alone.
	 */
	public static ContentValues convertPoi2ContentValues(Poi poi) {
		ContentValues values = new ContentValues();
		if (poi == null) {
			return values;
		}
		values.put("keyword", poi.getName());
		values.put("location", poi.getCity());

		// The local names are crossed: "lon" holds the encoded getLat() and goes into "latitude",
		// and "lat" holds the encoded getLon() and goes into "longitude". The stored columns
		// therefore line up with the Poi fields.
		String lon = Tool.getEncryptNum(poi.getLat());
		String lat = Tool.getEncryptNum(poi.getLon());
		values.put("mark", 5);
		values.put("latitude", lon);
		values.put("longitude", lat);
		values.put("poiname", poi.getName());
		values.put("nid", poi.getNid());

		values.put("navilatitude", Tool.getEncryptNum(poi.getNaviLat()));
		values.put("navilonitude", Tool.getEncryptNum(poi.getNaviLon()));
		values.put("poiaddress", SystemInfoUtil.emptyIfNull(poi.getAddress()));
		values.put("poiphone", SystemInfoUtil.emptyIfNull(poi.getPhone()));
		values.put("poidetail", SystemInfoUtil.emptyIfNull(poi.getDiscription()));
		values.put("poicity", SystemInfoUtil.emptyIfNull(poi.getCity()));
		values.put("poilink", SystemInfoUtil.emptyIfNull(poi.getLink()));
		values.put("poitype", SystemInfoUtil.emptyIfNull(poi.getTypeName()));
		values.put("oftenaddressname", poi.getCustomName());
		values.put("isstation", poi.isStation() ? 1 : 0);

		String state = poi.getSynchroState();
		if (!StringUtil.isEmpty(state)) {
			values.put("synchrostate", state);
		}
		if (!StringUtil.isEmpty(poi.getServerId())) {
			values.put("serverid", poi.getServerId());
		}
		return values;
	}

	/**
	 * insertOrUpdateSuggestion(poi).
	 * @param context 参数
	 * @param poi 参数
	 */
	public static void insertOrUpdateSuggestion(Context context, Poi poi) {
		// Same flow as the keyword overload, but matched on the poi name in category 5 with full
		// Poi columns. A null poi does nothing. Exceptions are printed and swallowed.
		if (poi == null) {
			return;
		}
		try {
			List<SearchHistoryBean> oftenAddress = queryPoiExistInDB(context,
					poi.getName(), 5, true);
			if (oftenAddress != null && !oftenAddress.isEmpty()) {
				ContentValues value;

				SearchHistoryBean bean = oftenAddress.get(0);
				Poi poidb = bean.getPoi();
				// Full Poi columns are written only when the new poi has navigation coordinates
				// and the stored row either has no Poi or lacks them. In every other case the
				// values start empty, and only synchrostate is changed below. Example: new poi
				// with navigation data, stored poi without it gives a full overwrite.
				if (!poi.isNaviAvailable() || (poidb != null && poidb.isNaviAvailable())) {
					value = new ContentValues();
				} else {
					value = convertPoi2ContentValues(poi);
				}

				// Reads the server id from the stored bean, not from the incoming poi, to choose
				// between "add" and "modify".
				if (StringUtil.isNull(bean.getServerid())) {
					value.put("synchrostate", "add");
				} else {
					value.put("synchrostate", "modify");
				}
				context.getContentResolver().update(Uri.withAppendedPath(SuggestionProviderConfigs.Suggestion.CONTENT_URI, bean.getId() + ""), value, null, null);
			} else {
				ContentValues value = convertPoi2ContentValues(poi);
				context.getContentResolver().insert(SuggestionProviderConfigs.Suggestion.CONTENT_URI, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 方法描述:删除一条搜索纪录
	 * @param keyword 名称
	 * @param flg 目录
	 */
	public static void deleteSuggestion(Context context, String keyword, int flg) {
		// An empty keyword clears the whole category. Otherwise only the newest row whose keyword
		// contains the text is handled, so deleting "bei" can hit a row named "beijing".
		if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
			Log.i(LogTag.USER_CENTER, " -->> ");
		}

		if (StringUtil.isNull(keyword)) {
			// Rows with an empty server id are deleted outright, and rows that have one are kept
			// and flagged "delete" for sync. Under SQL comparison rules, a NULL serverid satisfies
			// neither condition, so such rows stay unchanged.
			context.getContentResolver().delete(SuggestionProviderConfigs.Suggestion.CONTENT_URI, "mark" + " = " + flg + " AND " + "serverid" + " == ''",
					null);
			ContentValues value = new ContentValues();
			value.put("synchrostate", "delete");
			context.getContentResolver().update(SuggestionProviderConfigs.Suggestion.CONTENT_URI,
					value, "mark" + " = " + flg + " AND " + "serverid" + " != ''", null);
		} else {
			// A fuzzy (substring) match is used here, unlike the exact match used by the insert
			// paths.
			Bean oftenAddress = queryDataByKeywordAndCategory(context, keyword, flg, false);
			if (oftenAddress != null) {
				// A row known to the server is kept and marked "delete" so the deletion can be
				// synced. A purely local row is removed at once.
				if (!StringUtil.isNull(oftenAddress.getServerId())) {
					ContentValues value = new ContentValues();
					value.put("synchrostate", "delete");
					context.getContentResolver().update(Uri.withAppendedPath(SuggestionProviderConfigs.Suggestion.CONTENT_URI, oftenAddress.getId() + ""), value, null, null);
				} else {
					context.getContentResolver().delete(Uri.withAppendedPath(SuggestionProviderConfigs.Suggestion.CONTENT_URI, oftenAddress.getId() + ""), null, null);
				}
			}
		}
	}

	/**
	 * 方法描述: 清除登录状态下的搜索历史
	 * @param categories 要清除搜索记录的category
	 */
	public static void clearSearchHistory(Context context, int... categories) {
		// With no categories, nothing is changed and only an error is logged.
		if (categories != null && categories.length > 0) {
			StringBuffer sbb = new StringBuffer();

			// Builds an OR chain, e.g. categories {1, 6} gives "mark = 1 OR mark = 6".
			for (int u = 0; u < categories.length; u++) {
				if (u == 0) {
					sbb.append("mark" + " = " + categories[u]);
				} else {
					sbb.append(" OR " + "mark" + " = " + categories[u]);
				}
			}

			// The parentheses make the serverid condition apply to every category. Without them,
			// "mark = 1 OR mark = 6 AND serverid == ''" would bind the AND to the last term only.
			String selectionReal = "(" + sbb.toString() + ")";
			String selection = selectionReal + " AND " + "serverid" + " == ''";
			context.getContentResolver().delete(SuggestionProviderConfigs.Suggestion.CONTENT_URI, selection, null);
			ContentValues value = new ContentValues();
			value.put("synchrostate", "delete");

			String selectionUp = selectionReal + " AND " + "serverid" + " != ''";
			context.getContentResolver().update(SuggestionProviderConfigs.Suggestion.CONTENT_URI, value, selectionUp, null);
		} else {
			if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
				Log.e(LogTag.USER_CENTER, " -->> clearSearchHistory parameter exception ");
			}
		}

	}

	/**
	 * getHistoryCityList.<br />
	 * (如果keyword!=null,则返回搜索keyword的历史纪录列表;
	 * 如果keyword==null,则返回所有历史记录;
	 * 如果keyword==（weather_flag), 返回所有天气搜索的历史城市列表 )
	 * @param keyword 参数
	 * @return List<CityInfo>
	 */
	public static List<CityInfo> getHistoryCityList(Context context, String keyword) {
		if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
			Log.i(LogTag.USER_CENTER, " -->> ");
		}
		// The "weather_flag" check runs before the null check and returns category 6. A null or
		// empty keyword returns category 1. Both category lists leave out rows whose synchrostate
		// is "delete".
		if ("weather_flag".equals(keyword)) {
			return beanList2CityInfoList(queryDatasByCategory(context, 6));
		}
		if (StringUtil.isNull(keyword)) {
			return beanList2CityInfoList(queryDatasByCategory(context, 1));
		}
		CityInfo cityInfo = new CityInfo();
		// Any other keyword yields at most one city: the newest category-1 row whose keyword
		// contains the text, or an empty list when none does.
		Bean oftenAddress = queryDataByKeywordAndCategory(context, keyword, 1, false);
		if (oftenAddress == null) {
			return new ArrayList<CityInfo>();
		}
		bean2CityInfo(cityInfo, oftenAddress);
		List<CityInfo> lst = new ArrayList<CityInfo>();
		lst.add(cityInfo);
		return lst;
	}

	/**
	 * 方法描述:获取Suggestion里的原数据简单（非搜索历史记录)
	 * @return 结果集
	 */
	public static List<Poi> querySearchKeywords(Context context) {
		// Lists category-5 rows, leaving out those with localstatus 3, newest first.
		List<Poi> temp = new ArrayList<Poi>();

		for (SearchHistoryBean bean : getAllKeywords(context, 5)) {
			Poi poi = bean.getPoi();
			// Rows without usable coordinates have no Poi, so a minimal one is built from the
			// history fields. Its favID is the row _id, so it can still address the row.
			if (poi == null) {
				poi = new Poi();
				poi.setFavID(bean.getId());
				poi.setName(bean.getKeyword());
				poi.setCity(bean.getLocation());
				poi.setUpdateTime(bean.getUpdatetime());
				poi.setServerId(bean.getServerid());
				poi.setSynchroState(bean.getSynchrostate());
			}
			temp.add(poi);
		}

		return temp;
	}

	/**
	 * synchroData(将同步得到的数据写入本地).
	 * @param poi 参数
	 * @param flag poi类型
	 */
	public static void synchroData(Context context, Poi poi, int flag) {
		// Merges one server record into the local table by exact name match in category flag. poi
		// must be non-null, because its name is read before any check.
		if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
			Log.i(LogTag.USER_CENTER, "poi=" + poi);
		}
		Bean bean = queryDataByKeywordAndCategory(context, poi.getName(), flag, true);
		if (bean != null) {
			// Applies when the local row's updatetime is strictly after UserSyncManager's start
			// time and before now. Its stored synchrostate then decides the outcome, and the
			// server record's fields are not copied in.
			if ((bean.getUpdateTime() > UserSyncManager.getInstance().getStartTime())
					&& (bean.getUpdateTime() < System.currentTimeMillis())) {
				// Local "add" or "modify" rows stay pending. The server id from the record is
				// stored, and the state becomes "modify" when the record has one, or "add" when it
				// does not.
				if ("modify".equals(bean.getSynchroState()) || "add".equals(bean.getSynchroState())) {
					if (StringUtil.isNull(poi.getServerId())) {
						try {
							ContentValues value = new ContentValues();
							value.put("synchrostate", "add");
							context.getContentResolver().update(SuggestionProviderConfigs.Suggestion.CONTENT_URI, value, "_id" + " = " + bean.getId(), null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							ContentValues value = new ContentValues();
							value.put("synchrostate", "modify");
							value.put("serverid", poi.getServerId());
							context.getContentResolver().update(SuggestionProviderConfigs.Suggestion.CONTENT_URI, value, "_id" + " = " + bean.getId(), null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if ("delete".equals(bean.getSynchroState())) {
					// A locally deleted row with no server id is removed. With a server id, that
					// id is saved and the "delete" flag is kept, so the deletion is still pushed.
					if (StringUtil.isNull(poi.getServerId())) {
						try {
							context.getContentResolver().delete(SuggestionProviderConfigs.Suggestion.CONTENT_URI, "_id" + " = " + bean.getId(), null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							ContentValues value = new ContentValues();
							value.put("serverid", poi.getServerId());
							context.getContentResolver().update(SuggestionProviderConfigs.Suggestion.CONTENT_URI, value, "_id" + " = " + bean.getId(), null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			else if ("none".equals(poi.getSynchroState())) {
				// Outside that time window, a record whose state is "none" removes the local row.
				try {
					context.getContentResolver().delete(SuggestionProviderConfigs.Suggestion.CONTENT_URI, "_id" + " = " + bean.getId(), null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Any other out-of-window record overwrites the local row with the server's name,
				// city, state, server id and update time. The update time is written as a string.
				try {
					ContentValues value = new ContentValues();
					value.put("keyword", poi.getFitName());
					value.put("location", poi.getCity());
					value.put("synchrostate", poi.getSynchroState());
					value.put("serverid", poi.getServerId());
					value.put("updatetime", poi.getUpdateTime() + "");
					context.getContentResolver().update(SuggestionProviderConfigs.Suggestion.CONTENT_URI, value, "_id" + " = " + bean.getId(), null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// With no local row, a server-to-client record is inserted as is. A record that has
			// only a server id is inserted already flagged "delete". A record with neither is
			// ignored.
			if (poi.isServerToClient()) {
				try {
					ContentValues value = SuggestionProviderUtil.convertPoi2ContentValues(poi);
					context.getContentResolver().insert(SuggestionProviderConfigs.Suggestion.CONTENT_URI, value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (!StringUtil.isNull(poi.getServerId())) {
				try {
					ContentValues value = SuggestionProviderUtil.convertPoi2ContentValues(poi);
					value.put("synchrostate", "delete");

					context.getContentResolver().insert(SuggestionProviderConfigs.Suggestion.CONTENT_URI, value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Newest first, with rows flagged "delete" left out.
	 */
	private static List<Bean> queryDatasByCategory(Context context, int category) {
		return queryDatasByCategory(context, category, "updatetime desc", false);
	}

	/**
	 * 方法描述:根据category获取所有数据
	 * @param category 类别
	 * @param order 排序
	 * @param includeLocalDelete 是否包含本地已删除的数据
	 * @return 结果集
	 */
	private static Vector<Bean> queryDatasByCategory(Context context, int category, String order, boolean includeLocalDelete) {
		if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
			Log.i(LogTag.USER_CENTER, " -->> ");
		}
		// The category is concatenated into the SQL, and only the "delete" filter is optional.
		// Example: category 6 with deletes excluded gives "mark = 6 AND synchrostate != 'delete'".
		StringBuilder sql = new StringBuilder();
		sql.append("mark");
		sql.append(" = ");
		sql.append(category);
		if (!includeLocalDelete) {// 排除本地删除
			sql.append(" AND ");
			sql.append("synchrostate");
			sql.append(" != '");
			sql.append("delete");
			sql.append("'");
		}
		Vector<Bean> results = new Vector<Bean>();
		Cursor cursor = null;

		try {
			cursor = context.getContentResolver().query(SuggestionProviderConfigs.Suggestion.CONTENT_URI, null, sql.toString(), null, order);

			// The getCount check is needed because the do/while reads a row before testing
			// moveToNext.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					Bean oa = new Bean();
					data2Bean(oa, cursor);
					results.add(oa);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return results;
	}

	/**
	 * Returns the most recently updated match, since the query sorts by updatetime desc, or null
	 * when none is found.
	 */
	private static Bean queryDataByKeywordAndCategory(Context context, String keyword, int category, boolean isExactly) {
		List<Bean> results = queryDatasByKeywordAndCategory(context, keyword, category, isExactly);
		return results.size() > 0 ? results.get(0) : null;
	}

	/**
	 * Same selection as queryDatasByKeywordAndCategory, but each row is mapped to a full
	 * SearchHistoryBean with its Poi when one can be rebuilt.
	 */
	private static List<SearchHistoryBean> queryPoiExistInDB(Context context, String keyword, int category, boolean isExactly) {
		if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
			Log.i(LogTag.USER_CENTER, " -->> ");
		}

		StringBuilder sql = new StringBuilder();
		ArrayList<String> whereArgs = new ArrayList<String>();
		sql.append("mark");
		sql.append(" = ");
		sql.append(category);
		sql.append(" AND ");
		sql.append("keyword");
		sql.append(" like ?");
		// The keyword is bound as an argument, not concatenated. Even the exact form uses LIKE, so
		// % or _ inside the keyword act as wildcards. The loose form wraps it as %keyword%.
		if (isExactly) {
			whereArgs.add(keyword);
		} else {
			whereArgs.add("%" + keyword + "%");
		}

		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY, " -->>sql : " + sql.toString());
		}

		List<SearchHistoryBean> results = new ArrayList<SearchHistoryBean>();

		Cursor cursor = null;

		try {
			cursor = context.getContentResolver().query(SuggestionProviderConfigs.Suggestion.CONTENT_URI, null, sql.toString(), toStrings(whereArgs), "updatetime desc");

			if (cursor != null && cursor.getCount() > 0) {
				convert2SearchHistoryBean(results, cursor);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return results;
	}

	/**
	 * queryDatasByKeywordAndCategory(根据关键字和类别查询数据).
	 * @param keyword 参数
	 * @param category 参数
	 * @param isExactly 参数
	 * @return List<Bean>
	 */
	public static List<Bean> queryDatasByKeywordAndCategory(Context context, String keyword, int category, boolean isExactly) {
		// Returns lightweight Beans holding only the id, keyword, location, server id, sync state
		// and update time, newest first. The result is never null.
		if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
			Log.i(LogTag.USER_CENTER, " -->> ");
		}
		List<Bean> results = new ArrayList<Bean>();
		StringBuilder sql = new StringBuilder();
		ArrayList<String> whereArgs = new ArrayList<String>();
		sql.append("mark");
		sql.append(" = ");
		sql.append(category);
		sql.append(" AND ");
		sql.append("keyword");
		sql.append(" like ?");
		if (isExactly) {
			whereArgs.add(keyword);
		} else {
			whereArgs.add("%" + keyword + "%");
		}

		if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
			Log.d(LogTag.QUERY, " -->>sql : " + sql.toString());
		}

		Cursor cursor = null;

		try {
			cursor = context.getContentResolver().query(SuggestionProviderConfigs.Suggestion.CONTENT_URI, null, sql.toString(), toStrings(whereArgs), "updatetime desc");

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					Bean recent = new Bean();
					data2Bean(recent, cursor);
					results.add(recent);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return results;
	}

	/**
	 * 方法描述:用户切换时调用
	 */
	public static void userChange(Context context) {
		// The update has no selection and no category filter, so every row in CONTENT_URI is reset
		// to "add" with an empty server id. Each one is then sent to the server again as a new
		// record.
		try {
			ContentValues values = new ContentValues();
			values.put("synchrostate", "add");
			values.put("serverid", "");
			context.getContentResolver().update(SuggestionProviderConfigs.Suggestion.CONTENT_URI, values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads only the six base columns. It needs a cursor already positioned on a row.
	 */
	private static void data2Bean(Bean bean, Cursor cursor) {
		bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		bean.setKeyword(cursor.getString(cursor.getColumnIndex("keyword")));
		bean.setLocation(cursor.getString(cursor.getColumnIndex("location")));
		bean.setServerId(cursor.getString(cursor.getColumnIndex("serverid")));
		bean.setSynchroState(cursor.getString(cursor.getColumnIndex("synchrostate")));
		bean.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updatetime")));
	}

	private static List<CityInfo> beanList2CityInfoList(List<Bean> list) {
		List<CityInfo> lst = new ArrayList<CityInfo>();
		for (Bean bean : list) {
			CityInfo cityInfo = new CityInfo();
			bean2CityInfo(cityInfo, bean);
			lst.add(cityInfo);
		}
		return lst;
	}

	/**
	 * The location is concatenated with "", so a null location becomes the text "null" in the
	 * CityInfo.
	 */
	private static void bean2CityInfo(CityInfo dest, Bean src) {
		dest.setName(src.getKeyword());
		dest.setLocation(src.getLocation() + "");
	}

	/**
	 * toStrings(将字符串列表转换为数组).
	 * @param strings 参数
	 * @return String[]
	 */
	public static String[] toStrings(ArrayList<String> strings) {
		// Copies the list element by element into an array of the same size. An empty list gives a
		// zero-length array.
		String[] result = new String[strings.size()];
		for (int i = 0; i < strings.size(); i++) {
			result[i] = strings.get(i);
		}
		return result;
	}

	/**
	 * 根据hash更新搜索历史数据
	 */
	public static int updateSuggestionByHash(Context context, SearchHistoryBean searchHistoryBean) {
		// Every row with the bean's hash is updated, not just one. The hash is concatenated into
		// the SQL.
		StringBuilder where = new StringBuilder();
		where.append("hash").append(" = ").append(searchHistoryBean.getHash());

		ContentValues value = new ContentValues();

		// For a null Poi this yields an empty set, so only mark, keyword and location below are
		// written. Otherwise the mark of 5 set by convertPoi2ContentValues is overwritten by the
		// bean's own category.
		ContentValues src = SuggestionProviderUtil.convertPoi2ContentValues(searchHistoryBean.getPoi());
		value.putAll(src);
		value.put("mark", searchHistoryBean.getCategoryFlag());
		value.put("keyword", searchHistoryBean.getKeyword());
		value.put("location", searchHistoryBean.getLocation());
		// Returns the number of rows changed, 0 when no hash matched, or -1 when the provider
		// threw.
		int count = -1;
		try {
			count = context.getContentResolver().update(SuggestionProviderConfigs.Suggestion.CONTENT_URI, value, where.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 查询存在本地文件表中已经设置过的
	 */
	public static ArrayList<SearchHistoryBean> querySetTableName(Context context, int userid) {
		// Queries the table URI with the user id appended, leaving out localstatus 3. Exceptions
		// are caught and dropped, so a failure can return a partial or empty list.
		ArrayList<SearchHistoryBean> keywordResult = new ArrayList<SearchHistoryBean>();
		StringBuilder whereS = new StringBuilder();
		whereS.append("localstatus").append(" != ").append(3);

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.withAppendedPath(SuggestionProviderConfigs.Suggestion.CONTENT_TABLE_URI, userid + ""), null, whereS.toString(), null,
					"updatetime desc");
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					SearchHistoryBean bean = new SearchHistoryBean();
					bean = SuggestionProviderUtil.getSearchHistoryBean(cursor);
					keywordResult.add(bean);
				} while (cursor.moveToNext());

			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return keywordResult;
	}

	/**
	 * 查询
	 * @param type 类别，-1 表示不限
	 * @param isQueryAll 是否包括本地删除的
	 */
	public static ArrayList<SearchHistoryBean> queryOtherTable(Context context, int userid, int type, boolean isQueryAll) {
		ArrayList<SearchHistoryBean> keywordResult = new ArrayList<SearchHistoryBean>();
		StringBuilder whereS = new StringBuilder();
		// A type of -1 drops the mark filter. When isQueryAll is also true, the selection is an
		// empty string.
		if (type != -1) {
			whereS.append("mark").append(" = ").append(type);
		}
		// The " AND " joiner is added only when a mark condition came first, e.g. type 5 gives
		// "mark = 5 AND localstatus != 3", and type -1 gives just "localstatus != 3".
		if (!isQueryAll) {
			if (whereS.length() > 0) {
				whereS.append(" AND ");
			}
			whereS.append("localstatus").append(" != ").append(3);
		}

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.withAppendedPath(SuggestionProviderConfigs.Suggestion.CONTENT_TABLE_USER_URI, userid + ""), null, whereS.toString(), null,
					"updatetime desc");
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					SearchHistoryBean bean = new SearchHistoryBean();
					bean = SuggestionProviderUtil.getSearchHistoryBean(cursor);
					keywordResult.add(bean);
				} while (cursor.moveToNext());

			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return keywordResult;
	}

	/**
	 * Passes no selection, so every row under the user URI for this id is deleted.
	 */
	public static void deleteAllDataByUserid(Context context, int userid) {
		try {
			context.getContentResolver().delete(Uri.withAppendedPath(SuggestionProviderConfigs.Suggestion.CONTENT_TABLE_USER_URI, userid + ""), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Desc: 插入或更新
	 * @param lastUpdate 是否更新本地
	 * @return 小于0 插入失败
	 */
	public static int insertOrUpdateSuggestionBean(SearchHistoryBean searchHistoryBean, boolean lastUpdate) {
		// Matches on exact name plus encoded coordinates in category 5. Returns 1 after an update,
		// 0 after an insert, and -1 for a null bean or any exception. It uses the global context
		// and not a passed one.
		if (searchHistoryBean == null) {
			return -1;
		}
		try {
			Context context = GlobalUtil.getContext();
			// Without a Poi, the keyword is matched and both coordinate arguments are "". The
			// encoded getLon() is passed as queryByKeyword's "lat" argument, and there it is bound
			// against the longitude column, so the pairs line up.
			List<SearchHistoryBean> oftenAddress = queryByKeyword(
					searchHistoryBean.getPoi() == null ? searchHistoryBean.getKeyword() : searchHistoryBean.getPoi().getName(),
					searchHistoryBean.getPoi() == null ? "" : Tool.getEncryptNum(searchHistoryBean.getPoi().getLon()),
					searchHistoryBean.getPoi() == null ? "" : Tool.getEncryptNum(searchHistoryBean.getPoi().getLat()));
			if (oftenAddress != null && !oftenAddress.isEmpty()) {
				SearchHistoryBean dbSearchHistoryBean = oftenAddress.get(0);
				// The input bean adopts the stored hash, so the update below keeps the row's
				// existing hash and does not take the caller's value.
				searchHistoryBean.setHash(dbSearchHistoryBean.getHash());
				// 地址单独处理
				if (searchHistoryBean.getPoi() != null && TextUtils.isEmpty(searchHistoryBean.getPoi().getAddress())) {
					// An empty address in the new data is filled from the stored row only when
					// both plain coordinates are identical, so a moved point never inherits an old
					// address.
					if (dbSearchHistoryBean.getPoi() != null && !TextUtils.isEmpty(dbSearchHistoryBean.getPoi().getAddress())) {
						if (searchHistoryBean.getPoi().getLat() == dbSearchHistoryBean.getPoi().getLat()
								&& searchHistoryBean.getPoi().getLon() == dbSearchHistoryBean.getPoi().getLon()) {
							searchHistoryBean.getPoi().setAddress(dbSearchHistoryBean.getPoi().getAddress());
						}
					}
				}
				// When lastUpdate is set, localstatus becomes 2 for an update and 1 for an insert.
				// Otherwise the bean's own status is written, and a 0 leaves the column untouched.
				if (lastUpdate) {
					searchHistoryBean.setLocalStatus(2);
				}
				ContentValues value = convertSearchHistory2ContentValues(searchHistoryBean);
				context.getContentResolver().update(Uri.withAppendedPath(SuggestionProviderConfigs.Suggestion.CONTENT_URI, dbSearchHistoryBean.getId() + ""), value, null, null);
				// The query sorts newest first, so index 0 is kept and updated, and every older
				// duplicate with the same name and coordinates is deleted.
				for (int i = 1; i < oftenAddress.size(); i++) {
					if (oftenAddress.get(i) != null) {
						context.getContentResolver().delete(Uri.withAppendedPath(SuggestionProviderConfigs.Suggestion.CONTENT_URI, oftenAddress.get(i).getId() + ""), null, null);
					}
				}
				return 1;
			} else {
				if (lastUpdate) {
					searchHistoryBean.setLocalStatus(1);
				}
				ContentValues value = convertSearchHistory2ContentValues(searchHistoryBean);
				context.getContentResolver().insert(SuggestionProviderConfigs.Suggestion.CONTENT_URI, value);
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Desc: 插入或更新
	 * @param lastUpdate 是否更新本地
	 */
	public static int insertOrUpdateSuggestionBeanByHash(SearchHistoryBean searchHistoryBean, boolean lastUpdate) {
		// Same insert-or-update flow and return codes as insertOrUpdateSuggestionBean, but matched
		// only by hash, and older duplicates are not removed.
		if (searchHistoryBean == null) {
			return -1;
		}
		try {
			Context context = GlobalUtil.getContext();
			List<SearchHistoryBean> oftenAddress = queryByHash(searchHistoryBean.getHash());
			if (oftenAddress != null && !oftenAddress.isEmpty()) {
				SearchHistoryBean dbSearchHistoryBean = oftenAddress.get(0);
				searchHistoryBean.setHash(dbSearchHistoryBean.getHash());
				if (lastUpdate) {
					searchHistoryBean.setLocalStatus(2);
				}
				ContentValues value = convertSearchHistory2ContentValues(searchHistoryBean);
				context.getContentResolver().update(Uri.withAppendedPath(SuggestionProviderConfigs.Suggestion.CONTENT_URI, dbSearchHistoryBean.getId() + ""), value, null, null);
				return 1;
			} else {
				if (lastUpdate) {
					searchHistoryBean.setLocalStatus(1);
				}
				ContentValues value = convertSearchHistory2ContentValues(searchHistoryBean);
				context.getContentResolver().insert(SuggestionProviderConfigs.Suggestion.CONTENT_URI, value);
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Desc: 根据哈希值更新
	 */
	public static int updateSuggestionBeanByHash(SearchHistoryBean searchHistoryBean, boolean lastUpdate) {
		// Like insertOrUpdateSuggestionBeanByHash, but a hash with no stored row returns -1 and
		// nothing is inserted.
		if (searchHistoryBean == null) {
			return -1;
		}
		try {
			Context context = GlobalUtil.getContext();
			List<SearchHistoryBean> oftenAddress = queryByHash(searchHistoryBean.getHash());
			if (oftenAddress != null && !oftenAddress.isEmpty()) {
				SearchHistoryBean dbSearchHistoryBean = oftenAddress.get(0);
				searchHistoryBean.setHash(dbSearchHistoryBean.getHash());
				if (lastUpdate) {
					searchHistoryBean.setLocalStatus(2);
				}
				ContentValues value = convertSearchHistory2ContentValues(searchHistoryBean);
				context.getContentResolver().update(Uri.withAppendedPath(SuggestionProviderConfigs.Suggestion.CONTENT_URI, dbSearchHistoryBean.getId() + ""), value, null, null);
				return 1;
			} else {
				return -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * The hash goes straight into the SQL, so whereArgs stays empty and toStrings passes a
	 * zero-length array.
	 */
	private static List<SearchHistoryBean> queryByHash(int hash) {
		StringBuilder sql = new StringBuilder();
		ArrayList<String> whereArgs = new ArrayList<String>();
		sql.append("hash").append(" = ").append(hash);
		List<SearchHistoryBean> results = new ArrayList<SearchHistoryBean>();
		Cursor cursor = null;
		try {
			cursor = GlobalUtil.getContext().getContentResolver()
					.query(SuggestionProviderConfigs.Suggestion.CONTENT_URI, null, sql.toString(), toStrings(whereArgs), "updatetime desc");
			if (cursor != null && cursor.getCount() > 0) {
				convert2SearchHistoryBean(results, cursor);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return results;
	}

	/**
	 * All three values are bound as arguments and compared with =, not LIKE. Only category 5 is
	 * searched. The second parameter is compared with the longitude column and the third with the
	 * latitude column.
	 */
	private static List<SearchHistoryBean> queryByKeyword(String keyword, String lat, String lon) {
		StringBuilder sql = new StringBuilder();
		ArrayList<String> whereArgs = new ArrayList<String>();
		sql.append("mark").append(" = ").append(5).append(" AND ").append("keyword").append(" = ?")
				.append(" AND ")
				.append("longitude").append(" = ?").append(" AND ").append("latitude").append(" = ?");
		whereArgs.add(keyword);
		whereArgs.add(lat);
		whereArgs.add(lon);
		List<SearchHistoryBean> results = new ArrayList<SearchHistoryBean>();
		Cursor cursor = null;
		try {
			cursor = GlobalUtil.getContext().getContentResolver()
					.query(SuggestionProviderConfigs.Suggestion.CONTENT_URI, null, sql.toString(), toStrings(whereArgs), "updatetime desc");
			if (cursor != null && cursor.getCount() > 0) {
				convert2SearchHistoryBean(results, cursor);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return results;
	}

	/**
	 * Starts from the Poi's columns when there is a Poi, then overlays the history fields. Empty
	 * strings and zero numbers count as unset and are skipped, so they never clear a stored value.
	 * The mark is always forced to 5 at the end.
	 */
	public static ContentValues convertSearchHistory2ContentValues(SearchHistoryBean bean) {
		ContentValues values = new ContentValues();
		if (bean == null) {
			return values;
		}
		// The keyword set below replaces the Poi name written by convertPoi2ContentValues whenever
		// the bean has its own non-empty keyword.
		if (bean.getPoi() != null) {
			values = convertPoi2ContentValues(bean.getPoi());
		}
		if (!StringUtil.isEmpty(bean.getKeyword())) {
			values.put("keyword", bean.getKeyword());
		}
		if (!StringUtil.isEmpty(bean.getLocation())) {
			values.put("location", bean.getLocation());
		}
		if (bean.getUpdatetime() != 0) {
			values.put("updatetime", bean.getUpdatetime());
		}
		if (bean.getHash() != 0) {
			values.put("hash", bean.getHash());
		}
		if (bean.getLocalStatus() != 0) {
			values.put("localstatus", bean.getLocalStatus());
		}
		values.put("mark", 5);
		return values;
	}

	/**
	 * A null bean is ignored. Every row sharing the hash is deleted outright, whatever its server
	 * id or sync state.
	 */
	public static void deleteSuggestionByHash(SearchHistoryBean searchHistoryBean) {
		if (searchHistoryBean == null) {
			return;
		}
		GlobalUtil.getContext().getContentResolver().delete(SuggestionProviderConfigs.Suggestion.CONTENT_URI, "hash" + " = " + searchHistoryBean.getHash(), null);
	}

	/**
	 * Sets localstatus to 3 on every category-5 row without removing any. getAllKeywords,
	 * querySetTableName and queryOtherTable with isQueryAll false then leave those rows out.
	 */
	public static void setLocalDeleteAll() {
		ContentValues values = new ContentValues();
		values.put("localstatus", 3);
		GlobalUtil.getContext().getContentResolver().update(SuggestionProviderConfigs.Suggestion.CONTENT_URI, values, "mark" + " = " + 5,
				null);
	}

	/**
	 * Holds the six base columns filled by data2Bean. The update helpers use it to address a row
	 * by id and to choose sync states from its server id.
	 */
	public static class Bean {

		/**
		 * An id of -1 means no row has been loaded into this bean.
		 */
		private int id = -1;
		private String keyword = null;
		private String location = null;
		private String serverId = null;
		private String synchroState = null;
		private long updateTime = 0;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		public String getLocation() {
			return location;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public String getServerId() {
			return serverId;
		}

		public void setServerId(String serverId) {
			this.serverId = serverId;
		}

		public String getSynchroState() {
			return synchroState;
		}

		public void setSynchroState(String synchroState) {
			this.synchroState = synchroState;
		}

		public long getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(long updateTime) {
			this.updateTime = updateTime;
		}

		@Override
		public String toString() {
			return "Bean [id=" + id + ", keyword=" + keyword + ", location=" + location + ", serverId=" + serverId + ", synchroState=" + synchroState + ", updateTime="
					+ updateTime + "]";
		}

	}
}
