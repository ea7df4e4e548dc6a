/*
 * Stores the signed-in user and the sync bookkeeping as typed preference entries in one shared
 * wrapper. Each key is prefixed with PREFS_NAME. Static helpers save, read and clear the account,
 * token and id together, record the last full-sync time, reset per-category sync data, and set or
 * clear a favorites overflow flag.
 */
package com.ellaza.android.usersync;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.preferences.BooleanPreferences;
import com.ellaza.android.mapbarmap.util.preferences.IntPreferences;
import com.ellaza.android.mapbarmap.util.preferences.LongPreferences;
import com.ellaza.android.mapbarmap.util.preferences.SharedPreferencesWrapper;
import com.ellaza.android.mapbarmap.util.preferences.StringPreferences;
import com.ellaza.android.util.account.UserInfo2;

/**
 * 用户登录信息.
 * 
 */
public class UserPreferences {
	public static final String PREFS_NAME = "userSharedPreferences";
	public static final String PASSWORD_KEY = PREFS_NAME + "Password";
	/**
	 * Every entry below binds to this wrapper from the config package's class of the same simple
	 * name.
	 */
	public final static SharedPreferencesWrapper sharedPreferences = com.ellaza.android.config.UserPreferences.userPreferences;
	
	public final static StringPreferences OLD_ACCOUNT = new StringPreferences(
			sharedPreferences, PREFS_NAME + "OldAccount", "");
	
	/**
	 * Sync times are strings defaulting to "0", which matches the timespan string FavoriteSyncTask
	 * parses.
	 */
	public final static StringPreferences FAVORITE_SYNC_TIME = new StringPreferences(
			sharedPreferences, PREFS_NAME + "SynchroFavoriteTime", "0");
	
	public final static StringPreferences OFTEN_ADDRESS_SYNC_TIME = new StringPreferences(
			sharedPreferences, PREFS_NAME + "SynchroOftenAddressTime", "0");
	
	public final static StringPreferences HISTORY_SYNC_TIME = new StringPreferences(
			sharedPreferences, PREFS_NAME + "SynchroHistoryTime", "0");
	
	public final static StringPreferences SEARCH_SYNC_TIME = new StringPreferences(
			sharedPreferences, PREFS_NAME + "SynchroSearchTime", "0");
	
	/**
	 * Per-category limits default to 250 for favorites, 5 for often-used addresses, and 30 for
	 * history and search.
	 */
	public final static IntPreferences FAVORITE_COUNT_LIMIT = new IntPreferences(
			sharedPreferences, PREFS_NAME + "SynchroFavoriteCountLimit", 250);
	
	public final static IntPreferences OFTEN_COUNT_LIMIT = new IntPreferences(
			sharedPreferences, PREFS_NAME + "SynchroOftenCountLimit", 5);
	
	public final static IntPreferences HISTORY_COUNT_LIMIT = new IntPreferences(
			sharedPreferences, PREFS_NAME + "SynchroHistoryCountLimit", 30);
	
	public final static IntPreferences SEARCH_COUNT_LIMIT = new IntPreferences(
			sharedPreferences, PREFS_NAME + "SynchroSearchCountLimit", 30);

	public final static IntPreferences FAVORITE_COUNT = new IntPreferences(
			sharedPreferences, PREFS_NAME + "SynchroFavoriteCount", 0);

	public final static IntPreferences OFTEN_COUNT = new IntPreferences(
			sharedPreferences, PREFS_NAME + "SynchroOftenCount", 0);

	public final static IntPreferences HISTORY_COUNT = new IntPreferences(
			sharedPreferences, PREFS_NAME + "SynchroHistoryCount", 0);

	public final static IntPreferences SEARCH_COUNT = new IntPreferences(
			sharedPreferences, PREFS_NAME + "SynchroSearchCount", 0);

	/**
	 * Milliseconds. UserSyncManager sets it when a full sync's combined status is 0.
	 */
	public final static LongPreferences SYNC_USER_TIME = new LongPreferences(
			sharedPreferences, PREFS_NAME + "SynchroUserTime", 0);

	public final static BooleanPreferences FAVORITE_OVERFLOW = new BooleanPreferences(
			sharedPreferences, PREFS_NAME + "SynchroFavoriteOverflow", false);
	
	private final static StringPreferences accountPref = new StringPreferences(
			sharedPreferences, PREFS_NAME + "Account", "");
	private final static StringPreferences tokenPref = new StringPreferences(
			sharedPreferences, PREFS_NAME + "Token", "");
	private final static StringPreferences idPref = new StringPreferences(
			sharedPreferences, PREFS_NAME + "Id", "");
	
	/**
	 * Opens the Android preferences file named PREFS_NAME directly, without going through the
	 * wrapper the entries use.
	 */
	public static SharedPreferences getSharedPreferences2() {
		return GlobalUtil.getContext().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
	}
	
	public static void saveUser(UserInfo2 user) {
		// A null user is ignored, so nothing already stored changes.
		if (user == null) {
			return;
		}
		accountPref.set(user.getAccount());
		idPref.set(user.getUserId());
		tokenPref.set(user.getUserToken());
	}
	
	public static UserInfo2 getUser() {
		String account = accountPref.get();
		String token = tokenPref.get();
		String id = idPref.get();
		// If StringUtil.isNull flags any of the three values, no user is returned. A partly stored
		// login therefore reads as signed out.
		if (StringUtil.isNull(account) || StringUtil.isNull(token) || StringUtil.isNull(id)) {
			return null;
		}
		return new UserInfo2(account, token, id);
	}
	
	public static void clearUser() {
		accountPref.remove();
		idPref.remove();
		tokenPref.remove();
	}
	
	public static String getOldAccount() {
		return OLD_ACCOUNT.get();
	}

	public static void setUserTime(long timeInMillis) {
		SYNC_USER_TIME.set(timeInMillis);
	}
	
	public static long getUserTime() {
		return SYNC_USER_TIME.get();
	}
	
	/**
	 * Removes the four sync times, three of the counts and the user sync time. FAVORITE_COUNT, the
	 * limits and the overflow flag are left as stored.
	 */
	public static void clearSynchroData() {
		FAVORITE_SYNC_TIME.remove();
		OFTEN_ADDRESS_SYNC_TIME.remove();
		HISTORY_SYNC_TIME.remove();
		SEARCH_SYNC_TIME.remove();
		OFTEN_COUNT.remove();
		HISTORY_COUNT.remove();
		SEARCH_COUNT.remove();
		SYNC_USER_TIME.remove();
	}
	
	public static boolean isFavoriteOverflow() {
		return FAVORITE_OVERFLOW.get();
	}
	
	/**
	 * The flag is only ever set to true. Clearing removes the key, so reads fall back to the
	 * default false.
	 */
	public static void setFavoriteOverflow() {
		FAVORITE_OVERFLOW.set(true);
	}
	
	public static void clearFavoriteOverflow() {
		FAVORITE_OVERFLOW.remove();
	}
	
}
