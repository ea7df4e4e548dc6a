/*
 * Keeps the change state of a fixed set of NaviPrefs preference objects so a settings page can
 * write values through it and later ask whether any write altered a stored value. registerAll
 * fills the shared entry list, the set and update methods find an entry by reference identity,
 * compare the new value with the stored one, write only on a difference and record the outcome as
 * a flag, and isChanged and anyChanged read those flags. Objects never registered are ignored by
 * every method, so registerAll has to run before any write is tracked.
 */
package com.fenmerex.navi.util;

import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.mapbarmap.util.preferences.BooleanPreferences;
import com.ellaza.android.mapbarmap.util.preferences.IntPreferences;
import com.ellaza.android.mapbarmap.util.preferences.StringPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过该类可以主动检测页面配置的设置是否已经改变
 * 
 */
public class PreferenceRegistry {
	/**
	 * Created lazily on the first getInstance call; registerAll registers through this same
	 * instance, so its entries are the ones every later lookup searches.
	 */
	static PreferenceRegistry instance;

	public static PreferenceRegistry getInstance() {
		if (instance == null) {
			instance = new PreferenceRegistry();
		}
		return instance;
	}

	/**
	 * Kept in registration order and searched linearly with ==, so an equal but different
	 * preference object is never matched and only the first match is used.
	 */
	private List<Entry> entries = new ArrayList<PreferenceRegistry.Entry>();

	/**
	 * Pairs one registered preference object with the outcome of the most recent write made
	 * through this registry.
	 */
	public class Entry {
		public Object value;
		public boolean changed;
	}

	/**
	 * Every entry starts as unchanged, so isChanged stays false until a write stores a different
	 * value.
	 */
	private void register(Object preference) {
		Entry entry = new Entry();
		entry.value = preference;
		entry.changed = false;
		entries.add(entry);
	}

	/**
	 * The flag reflects only the latest write: on a stored true, writing false sets it and stores
	 * false, and writing false again clears it because the values now match.
	 */
	public void setBooleanPreference(Object preferences, boolean value) {
		if (preferences == null) {
			return;
		}
		for (Entry entry : entries) {
			if (entry.value == preferences) {
				// A registered object of another preference type is neither written nor has its
				// flag touched, yet the search still ends at the return below.
				if (entry.value instanceof BooleanPreferences) {
					if (((BooleanPreferences) entry.value).get() == value) {
						entry.changed = false;
					} else {
						entry.changed = true;
						((BooleanPreferences) entry.value).set(value);
					}
				}
				return;
			}
		}
	}

	public void setIntPreference(Object preferences, int value) {
		if (preferences == null) {
			return;
		}
		for (Entry entry : entries) {
			if (entry.value == preferences) {
				if (entry.value instanceof IntPreferences) {
					if (((IntPreferences) entry.value).get() == value) {
						entry.changed = false;
					} else {
						entry.changed = true;
						((IntPreferences) entry.value).set(value);
					}
				}
				return;
			}
		}
	}

	/**
	 * A stored null counts as unchanged and the new value is not written; a null value over a
	 * non-null stored string is written, since equals(null) is false.
	 */
	public void setStringPreference(Object preferences, String value) {
		if (preferences == null) {
			return;
		}
		for (Entry entry : entries) {
			if (entry.value == preferences) {
				if (entry.value instanceof StringPreferences) {
					String current = ((StringPreferences) entry.value).get();
					if (current != null && !current.equals(value)) {
						entry.changed = true;
						((StringPreferences) entry.value).set(value);
					} else {
						entry.changed = false;
					}
				}
				return;
			}
		}
	}

	/**
	 * Same comparison and flag rule as setBooleanPreference, but returns true only when the value
	 * was actually written, and false for null, unregistered, wrong-type or equal input.
	 */
	public boolean updatePreference(Object preferences, boolean value) {
		if (preferences == null) {
			return false;
		}
		for (Entry entry : entries) {
			if (entry.value == preferences) {
				if (entry.value instanceof BooleanPreferences) {
					if (((BooleanPreferences) entry.value).get() == value) {
						entry.changed = false;
					} else {
						entry.changed = true;
						((BooleanPreferences) entry.value).set(value);
						return true;
					}
				}
				// Stops at the first identity match, so a matched entry of another type also ends
				// in false.
				break;
			}
		}
		return false;
	}

	public boolean updatePreference(Object preferences, int value) {
		if (preferences == null) {
			return false;
		}
		for (Entry entry : entries) {
			if (entry.value == preferences) {
				if (entry.value instanceof IntPreferences) {
					if (((IntPreferences) entry.value).get() == value) {
						entry.changed = false;
					} else {
						entry.changed = true;
						((IntPreferences) entry.value).set(value);
						return true;
					}
				}
				break;
			}
		}
		return false;
	}

	/**
	 * A stored null gives false without writing, as in setStringPreference.
	 */
	public boolean updatePreference(Object preferences, String value) {
		if (preferences == null) {
			return false;
		}
		for (Entry entry : entries) {
			if (entry.value == preferences) {
				if (entry.value instanceof StringPreferences) {
					String current = ((StringPreferences) entry.value).get();
					if (current != null && !current.equals(value)) {
						entry.changed = true;
						((StringPreferences) entry.value).set(value);
						return true;
					}
					entry.changed = false;
				}
				break;
			}
		}
		return false;
	}

	/**
	 * 判断对应的Preferences是否已经改动
	 * 
	 * @param preferences
	 * @return 如果已经改动返回true，未改动或没有注册返回false
	 */
	public boolean isChanged(Object preferences) {
		// The flag is read, never reset, so it stays set until a later equal write or registerAll.
		if (preferences == null) {
			return false;
		}
		for (Entry entry : entries) {
			if (entry.value == preferences) {
				return entry.changed;
			}
		}
		return false;
	}

	/**
	 * Clearing first drops every old entry and flag, so calling this again resets all change state
	 * instead of adding duplicate entries.
	 */
	public void registerAll() {
		entries.clear();
		// 普通设置
		getInstance().register(NaviPrefs.screenPower);
		getInstance().register(NaviPrefs.rotateMap);
		getInstance().register(NaviPrefs.autoDownload);
		// 规避设置
		getInstance().register(NaviPrefs.avoidTmc);
		getInstance().register(NaviPrefs.avoidHighway);
		getInstance().register(NaviPrefs.avoidToll);
		getInstance().register(NaviPrefs.highwayState);
		getInstance().register(NaviPrefs.shortwayState);
		getInstance().register(NaviPrefs.avoidSail);
		getInstance().register(NaviPrefs.overWeight);
		getInstance().register(NaviPrefs.adas);
		getInstance().register(NaviPrefs.truckLimit);
		// 语音设置
		getInstance().register(NaviPrefs.guidance);
		getInstance().register(NaviPrefs.electronRoadPlay);
		getInstance().register(NaviPrefs.electronOtherBroad);

		// 搜索设置
		getInstance().register(NaviPrefs.onlineRoute);
		getInstance().register(NaviPrefs.onlineSearch);

		// 外观设置
		getInstance().register(NaviPrefs.carIcon);
		getInstance().register(NaviPrefs.nightMode);
		getInstance().register(NaviPrefs.colorMode);
		getInstance().register(NaviPrefs.interest);
		getInstance().register(NaviPrefs.favorite);

		// 地图设置
		getInstance().register(NaviPrefs.smallMap);
		getInstance().register(NaviPrefs.autoMagnify);
		getInstance().register(NaviPrefs.naviVoice);
		getInstance().register(NaviPrefs.mapFontSize);
		getInstance().register(NaviPrefs.selectCar);
		/**手势足迹、轨迹****/
		getInstance().register(NaviPrefs.autoSynchronousFootPrint);
		getInstance().register(NaviPrefs.autoSynchronousTrack);
		getInstance().register(NaviPrefs.saveToLocal);
		getInstance().register(NaviPrefs.autoRecordFirstClickLocation);
		getInstance().register(NaviPrefs.autoRecordOpenLocation);
		getInstance().register(NaviPrefs.autoRecordEndLocation);
		getInstance().register(NaviPrefs.autoRecordTrack);

		/**一般导航*/
		getInstance().register(NaviPrefs.commonNavi);
	}

	/**
	 * Reports whether a set or update call changed any of the entries below; the flags are only
	 * read. carIcon and the footprint, track and commonNavi entries are not checked here.
	 */
	public boolean anyChanged() {
		// 普通设置
		if (isChanged(NaviPrefs.screenPower))
			return true;
		if (isChanged(NaviPrefs.rotateMap))
			return true;
		if (isChanged(NaviPrefs.autoDownload))
			return true;
		// 规避设置
		if (isChanged(NaviPrefs.avoidTmc))
			return true;
		if (isChanged(NaviPrefs.avoidHighway))
			return true;
		if (isChanged(NaviPrefs.avoidToll))
			return true;
		if (isChanged(NaviPrefs.highwayState))
			return true;
		if (isChanged(NaviPrefs.shortwayState))
			return true;
		if (isChanged(NaviPrefs.avoidSail))
			return true;
		if (isChanged(NaviPrefs.overWeight))
			return true;
		if (isChanged(NaviPrefs.adas))
			return true;
		if (isChanged(NaviPrefs.truckLimit))
			return true;
		// 语音设置
		if (isChanged(NaviPrefs.guidance))
			return true;
		if (isChanged(NaviPrefs.electronRoadPlay))
			return true;
		if (isChanged(NaviPrefs.electronOtherBroad))
			return true;

		// 搜索设置
		if (isChanged(NaviPrefs.onlineRoute))
			return true;
		if (isChanged(NaviPrefs.onlineSearch))
			return true;

		// 外观设置
		if (isChanged(NaviPrefs.nightMode))
			return true;
		if (isChanged(NaviPrefs.colorMode))
			return true;
		if (isChanged(NaviPrefs.interest))
			return true;
		if (isChanged(NaviPrefs.favorite))
			return true;

		// 地图设置
		if (isChanged(NaviPrefs.smallMap))
			return true;
		if (isChanged(NaviPrefs.autoMagnify))
			return true;
		if (isChanged(NaviPrefs.naviVoice))
			return true;
		if (isChanged(NaviPrefs.mapFontSize))
			return true;
		if (isChanged(NaviPrefs.selectCar))
			return true;

		// Reached when every checked flag is false or its object is not registered.
		return false;
	}
}
