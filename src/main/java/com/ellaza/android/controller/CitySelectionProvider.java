/*
 * Supplies city data for city selection from one shared instance. A key constant chooses whether
 * the list or the grouped map comes from the TMC survey presenter or from the regulation
 * restriction controller. findMatchingCities pairs grouped detail cities with CityManager cities
 * by name containment.
 */
package com.ellaza.android.controller;

import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.manager.RegulationManager2;
import com.ellaza.android.query.bean.PoiCity;
import com.ellaza.android.query.controller.CityManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@ControllerProxy
public class CitySelectionProvider {
  public static final String KEY_TMC = "data_key_select_city_data_tmc";
  public static final String KEY_USER = "data_key_select_city_data_user";
  
  /**
   * Holder idiom: INSTANCE is built the first time this nested class is used, and JVM class
   * initialization makes that happen once.
   */
  public static final class CitySelectionProviderHolder {
    public static final CitySelectionProvider INSTANCE = new CitySelectionProvider();
  }
  
  /**
   * 只能获取 {@link #KEY_TMC}或 {@link #KEY_USER}
   * @param key 只能获取 {@link #KEY_TMC}或 {@link #KEY_USER}
   */
  public java.util.List<PoiCity> getCitiesByKey(String key) {
    // A null key returns before equals is called, and an unrecognised key also gives null rather
    // than an empty list.
    if (key == null) {
      return null;
    }
    if (key.equals(KEY_TMC)) {
      return  TmcSurveyPresenter.TmcSurveyHolder.INSTANCE.getCities();
    } else if (key.equals(KEY_USER)) {
      return RegulationRestrictionController.getInstance().getCities();
    }
    return null;
  }
  
  /**
   * 只能获取 {@link #KEY_TMC}或 {@link #KEY_USER}
   * @param key 只能获取 {@link #KEY_TMC}或 {@link #KEY_USER}
   */
  public Map<PoiCity, List<PoiCity>> getCityMapByKey(String key) {
    if (key == null) {
      return null;
    }
    if (key.equals(KEY_TMC)) {
      return  TmcSurveyPresenter.TmcSurveyHolder.INSTANCE.getCityGroups();
    } else if (key.equals(KEY_USER)) {
      return RegulationRestrictionController.getInstance().getCityGroups();
    }
    return null;
  }

  private RegulationManager2 manager = RegulationManager2.getInstance();

  private CitySelectionProvider() {
  }

  /**
   * 匹配大类别与详细城市
   */
  public java.util.List<PoiCity> findMatchingCities(String key, Map<PoiCity, List<PoiCity>> match) {
    // For each detail city in every group, each CityManager city whose name contains that detail
    // city's name, or is contained in it, is appended; e.g. "Haidian District" against "Haidian"
    // matches. The same CityManager city can be added more than once if several detail cities
    // match it, and a null map throws NullPointerException.
    java.util.List<PoiCity> list = new ArrayList<PoiCity>();
    Iterator<PoiCity> it = match.keySet().iterator();
    java.util.List<PoiCity> cityObj = CityManager.getInstance().getCityObj(key);
    if (Log.isLoggable(LogTag.TMCSURVEY, Log.DEBUG)) {
      Log.d(LogTag.TMCSURVEY, " -->> " + cityObj);
    }
    while (it.hasNext()) {
      List<PoiCity> detail = match.get(it.next());
      for (int i = 0; i < detail.size(); i++) {
        PoiCity poiCity = detail.get(i);
        for (int j = 0; j < cityObj.size(); j++) {
          PoiCity matchCity = cityObj.get(j);
          String matchCityName = matchCity.getName();
          if (poiCity.getName().contains(matchCityName)
              || matchCityName.contains(poiCity.getName())) {
            list.add(cityObj.get(j));
          }
        }

      }
    }
    return list;
  }
}
