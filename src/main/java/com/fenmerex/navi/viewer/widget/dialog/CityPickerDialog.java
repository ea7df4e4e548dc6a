package com.fenmerex.navi.viewer.widget.dialog;

import com.ellaza.android.controller.RegulationRestrictionController;
import com.ellaza.android.query.bean.PoiCity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车辆所在城市的选择框：可选的城市为有货车限行规定的城市
 */
public class CityPickerDialog extends CommonPickerDialog {

    public interface OnCitySelectedListener {
        void onCitySelected(String cityName);
    }

    private static List<String> loadCityNames() {
        List<String> names = new ArrayList<>();
        List<PoiCity> cities = RegulationRestrictionController.getInstance().getCities();
        HashMap<PoiCity, List<PoiCity>> groups = RegulationRestrictionController.getInstance().getCityGroups();
        if (cities == null) {
            return names;
        }
        for (PoiCity city : cities) {
            names.add(city.getName());
            List<PoiCity> subCities = groups == null ? null : groups.get(city);
            if (subCities != null) {
                for (PoiCity subCity : subCities) {
                    if (!names.contains(subCity.getName())) {
                        names.add(subCity.getName());
                    }
                }
            }
        }
        return names;
    }

    /**
     * 城市列表可能在打开页面后才加载完成，所以每次打开前重新读取
     */
    public void setSelected(String cityName) {
        setItems(loadCityNames());
        if (cityName != null) {
            setSelectedValue(cityName);
        }
    }

    public void setListener(final OnCitySelectedListener listener) {
        setListener(new OnPickListener() {
            @Override
            public void onPicked(String value) {
                listener.onCitySelected(value);
            }
        });
    }
}
