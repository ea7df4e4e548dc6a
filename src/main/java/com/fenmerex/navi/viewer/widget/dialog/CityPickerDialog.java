package com.fenmerex.navi.viewer.widget.dialog;

import com.fenmerex.navi.utils.VehicleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 车牌所属地的选择框：可选的为车牌的省份简称（与车辆信息的 plateCity 相同，如“京”）
 */
public class CityPickerDialog extends CommonPickerDialog {

    public interface OnCitySelectedListener {
        void onCitySelected(String cityName);
    }

    private static List<String> loadCityNames() {
        return new ArrayList<>(Arrays.asList(VehicleUtils.PROVINCE_PREFIXES));
    }

    /**
     * 每次打开前填入简称列表，并选中当前的简称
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
