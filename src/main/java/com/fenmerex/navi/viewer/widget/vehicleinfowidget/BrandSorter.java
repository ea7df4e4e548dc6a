package com.fenmerex.navi.viewer.widget.vehicleinfowidget;

import com.fenmerex.navi.model.TruckBrand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 按拼音（没有拼音时按名称）排序，并在每个首字母前插入标题行（item_type 为 0，名称为该字母）
 */
public class BrandSorter {

    public static void sort(List<TruckBrand.DataBean> list) {
        List<TruckBrand.DataBean> rows = new ArrayList<>();
        for (TruckBrand.DataBean item : list) {
            if (item.getItem_type() != 0) {
                rows.add(item);
            }
        }
        Collections.sort(rows, new Comparator<TruckBrand.DataBean>() {
            @Override
            public int compare(TruckBrand.DataBean o1, TruckBrand.DataBean o2) {
                return sortKey(o1).compareTo(sortKey(o2));
            }
        });
        list.clear();
        String lastLetter = null;
        for (TruckBrand.DataBean item : rows) {
            String letter = letterOf(item);
            if (!letter.equals(lastLetter)) {
                list.add(new TruckBrand.DataBean(letter, 0, 0));
                lastLetter = letter;
            }
            list.add(item);
        }
    }

    private static String sortKey(TruckBrand.DataBean item) {
        String key = item.getPy() != null && item.getPy().length() > 0 ? item.getPy() : item.getName();
        return key == null ? "" : key.toUpperCase(Locale.ROOT);
    }

    static String letterOf(TruckBrand.DataBean item) {
        String key = sortKey(item);
        char first = key.length() > 0 ? key.charAt(0) : '#';
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }
}
