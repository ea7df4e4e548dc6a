/*
 * Groups BooleanPreferences under string keys so a caller can check whether every preference
 * registered under one key is switched off.
 */
package com.fenmerex.navi.util.preferences;

import com.ellaza.android.mapbarmap.util.preferences.BooleanPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class PreferenceRegistry {
    public static final String SETTINGS_KEY = "NAVIGATION_SETTING";
    static PreferenceRegistry  instance;

    public static PreferenceRegistry getInstance() {
        if (instance == null) {
            instance = new PreferenceRegistry();
        }
        return instance;
    }

    /**
     * Only SETTINGS_KEY gets a list, and it is created in the constructor.
     */
    private HashMap<String, ArrayList<BooleanPreferences>> preferencesByKey = new HashMap<String, ArrayList<BooleanPreferences>>();

    PreferenceRegistry() {
        preferencesByKey.put(SETTINGS_KEY, new ArrayList<BooleanPreferences>());
    }

    /**
     * The key must already have a list, which only SETTINGS_KEY does. For any other key,
     * HashMap.get returns null and the add call throws NullPointerException.
     */
    public void register(String key, BooleanPreferences pref) {
        preferencesByKey.get(key).add(pref);
    }

    /**
     * Returns false at the first preference that is on. Returns true if none are on, including
     * when nothing has been registered.
     */
    public boolean isAllDisabled(String key) {
        for (BooleanPreferences pref : preferencesByKey.get(key)) {
            if (pref.get()) {
                return false;
            }
        }
        return true;
    }
}
