/*
 * Gives one shared access point to traffic-regulation data held by a RegulationRestrictionBrowser,
 * which is built once from a URL taken from UrlHelper2. The city list is fetched from the browser
 * on first use and kept. From it, a province list and a province-to-cities map are derived lazily
 * through CityManager. getCitiesByProvince also fills the city-to-position map, so getCityIndex
 * returns -1 for every city until that method has run once.
 */
package com.ellaza.android.manager;

import com.fenmerex.navi.util.url.UrlHelper2;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.controller.CityManager;
import com.ellaza.navi.CityRegulation;
import com.ellaza.navi.RegulationCityItem;
import com.ellaza.navi.RegulationRestrictionBrowser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegulationManager2 {
    private static RegulationManager2 instance = new RegulationManager2();
    /**
     * Created in the constructor and never replaced, so refresh, release and the listener all act
     * on this one browser.
     */
    private RegulationRestrictionBrowser browser;
    private RegulationRestrictionBrowser.Listener listener;
    /** 限行城市列表. */
    private RegulationCityItem[] cityItems;
    /** 限行城市省名列表. */
    private List<PoiCity> provinces;
    /** 按限行省分类 */
    private HashMap<PoiCity, List<PoiCity>> citiesByProvince;
    /** 城市所对应的列表下标 */
    private HashMap<PoiCity, Integer> cityIndexes = new HashMap<PoiCity, Integer>();
    /** 城市管理类 */
    private CityManager cityManager = CityManager.getInstance();

    private RegulationManager2() {
        String url = UrlHelper2.getInstance().getUrl(15);
        browser = new RegulationRestrictionBrowser(url);
    }

    public void setListener(RegulationRestrictionBrowser.Listener listener) {
        this.listener = listener;
        // The listener is kept here as well, so getListener can return it without asking the
        // browser.
        browser.setListener(listener);
    }

    /**
     * 
     * @return Listener.
     */
    public RegulationRestrictionBrowser.Listener getListener() {
        return listener;
    }

    /**
     * 刷新.
     */
    public void refresh() {
        // Only forwards to the browser; cityItems, provinces and the derived maps already built
        // here are kept as they are.
        browser.refresh();
    }

    /**
     * 通过城市下标获取数据.
     * 
     * @return CityRegulation.
     */
    public CityRegulation getCityRegulation(int idx) {
        return browser.getCityRegulationByIndex(idx);
    }

    /**
     * 获取被限制的省份
     */
    public List<PoiCity> getProvinces() {
        if (provinces == null) {
            provinces = new ArrayList<PoiCity>();
            // The city list must be loaded first, because provinces are derived from each item's
            // admin code.
            cityItems = getCityItems();
            for (RegulationCityItem cityItem : cityItems) {
                PoiCity province = cityManager.getProvinceObj(cityItem.mAdminCode);
                // Each province is added only once, in the order it is first seen, so three cities
                // in two provinces give a list of two.
                if (!provinces.contains(province)) {
                    provinces.add(province);
                }
            }
        }
        return provinces;
    }

    /**
     * 获取按照省份分类的数据
     */
    public HashMap<PoiCity, List<PoiCity>> getCitiesByProvince() {
        if (citiesByProvince == null) {
            citiesByProvince = new HashMap<PoiCity, List<PoiCity>>();
            if (cityItems == null) {
                cityItems = getCityItems();
            }
            if (provinces == null) {
                provinces = getProvinces();
            }
            // The loop index is the city's position in cityItems, and that position is what
            // getCityIndex later returns.
            for (int i = 0; i < cityItems.length; i++) {
                PoiCity city = cityManager.getCityObj(cityItems[i].mAdminCode);
                PoiCity province = cityManager.getProvinceObj(cityItems[i].mAdminCode);
                // The map is filled only while it holds fewer entries than there are items, so
                // repeated calls do not write it again.
                if (cityIndexes.size() < cityItems.length) {
                    cityIndexes.put(city, i);
                }
                // The first city seen for a province creates that province's list; later cities
                // are appended to the same list.
                if (!citiesByProvince.containsKey(province)) {
                    List<PoiCity> cities = new ArrayList<PoiCity>();
                    citiesByProvince.put(province, cities);
                    citiesByProvince.get(province).add(city);
                } else {
                    citiesByProvince.get(province).add(city);
                }
            }
        }
        return citiesByProvince;
    }

    /**
     * 
     * @return RegulationCityItem.
     */
    public RegulationCityItem[] getCityItems() {
        if (cityItems == null) {
            cityItems = browser.getCityList();
        }
        return cityItems;
    }

    /**
     * 获取城市对应的下标
     */
    public int getCityIndex(PoiCity city) {
        // Returns -1 when the city has no entry, including before getCitiesByProvince has run.
        return cityIndexes.get(city) == null ? -1 : cityIndexes.get(city);
    }

    public void release() {
        browser.cleanup();
    }

    public static RegulationManager2 getInstance() {
        return instance;
    }
}
