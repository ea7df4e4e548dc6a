/*
 * Singleton with two jobs. It turns the regulation query controller's current results into
 * SAllRestrictinfo entries tagged with a POI's coordinates, vehicle type and city. It also splits
 * one labelled restriction text into the time, object, area and strategy fields of a
 * RestrictionModel. getNearbyRestrictions reads indexes 0 to count-1 from the controller, so the
 * controller must already hold that many results.
 */
package com.fenmerex.navi.utils;

import com.fenmerex.navi.model.RestrictionModel;
import com.ellaza.android.controller.RegulationQueryController;
import com.ellaza.android.logic.SAllRestrictinfo;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.controller.CityManager;

import java.util.ArrayList;

public class RestrictionManager {
    public static final class RestrictionManagerHolder {
        public static final RestrictionManager INSTANCE = new RestrictionManager();
    }

    public static RestrictionManager getInstance() {
        return RestrictionManagerHolder.INSTANCE;
    }

    /**
     * 获取当前位置的可以行驶的限制信息 (附近区域)
     */
    public ArrayList<SAllRestrictinfo> getNearbyRestrictions(int count, Poi poi) {
        ArrayList<SAllRestrictinfo> restrictionInfos = new ArrayList<>();
        // A count of zero or less returns an empty list. Entries with an empty description are
        // skipped, so the list can be shorter than count.
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String regulationDescription = RegulationQueryController.getInstance().getRegulationDescriptionInquire(i);
                if (StringUtil.isEmpty(regulationDescription)) {
                    continue;
                }
                // Density grade and id are always 0, and every entry takes the same point from the
                // given POI.
                int densityGrade = 0;
                int id = 0;
                SAllRestrictinfo restrictinfo = new SAllRestrictinfo(regulationDescription, poi.getPoint().x, poi.getPoint().y, densityGrade, id);
                int regulationVehicleTypeInquire = RegulationQueryController.getInstance().getRegulationVehicleTypeInquire(i);
                restrictinfo.setFliteType(regulationVehicleTypeInquire);
                // The city comes from a region lookup on the entry's point with the province
                // removed; if that gives null, the city is left unset.
                String regionName = CityManager.getInstance().getLocationRegionName(restrictinfo.pt);
                String nameWithoutProvice = CityManager.getInstance().getNameWithoutProvice(regionName);
                if (nameWithoutProvice != null) {
                    restrictinfo.setCity(nameWithoutProvice);
                }
                restrictionInfos.add(restrictinfo);
            }
        }
        return restrictionInfos;
    }

    public RestrictionModel parseRestriction(String content) {
        RestrictionModel item = new RestrictionModel();

        // Null content returns an empty model rather than null.
        if (content == null) {
            return item;
        }

        // Expected layout is 限行时间:T限行对象:O限行范围:A限行策略:S. Each split needs at least two parts before
        // the next field is filled, so a missing label leaves the later fields unset. For example,
        // "限行时间:7-20点限行对象:货车" sets only the time, to "7-20点".
        String[] itemDetails = content.split("限行对象:");
        if (itemDetails != null && itemDetails.length >= 2) {
            item.setTime(itemDetails[0].replace("限行时间:", ""));
            String[] regulationContent = itemDetails[1].split("限行范围:");
            if (regulationContent != null && regulationContent.length >= 2) {
                item.setObject(regulationContent[0]);
                String[] areaDetails = regulationContent[1].split("限行策略:");
                if (areaDetails != null && areaDetails.length >= 2) {
                    item.setArea(areaDetails[0]);
                    item.setRegulation(areaDetails[1]);
                }
            }
        }
        return item;
    }
}
