/*
 * Shows one highway guidance entry: a name, a distance split out of the guide's distance text, a
 * type-specific background and icon, and facility icons decoded from bit masks. Each public setter
 * stores the guide, refreshes the texts, then restyles by type; the styled variant also picks text
 * sizes and visibility from a style number 0, 1 or 2. The fields guideType and styleType remember
 * the last style applied, so repeat calls skip restyling except for service areas, whose icons
 * depend on each guide's masks.
 */
package com.fenmerex.navi.viewer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellaza.android.manager.bean.HighwayGuideInfo;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;

public class HighWayItemWidget extends RelativeLayout {
    private Context context;
    private LinearLayout serviceLayout;
    private ImageView serviceIcon;
    private TextView distanceText;
    private TextView descriptionText;
    private TextView nameText;
    private LinearLayout highWayTypeLayout;
    private ImageView restaurantIcon;
    private ImageView shopIcon;
    private ImageView hotelIcon;
    private ImageView toiletIcon;
    private ImageView gasStationIcon;
    private ImageView chargingStationIcon;
    private ImageView autoRepairIcon;
    private ImageView atmIcon;
    /**
     * Gas brand icons indexed by the bit position of the brand mask in setSlotIcon; the last entry
     * is also written for unset bits.
     */
    private int [] iconResIds = { R.drawable.fdnavi_sae_16_1,  R.drawable.fdnavi_sae_16_2,
            R.drawable.fdnavi_sae_16_4, R.drawable.fdnavi_sae_16_8,
 R.drawable.fdnavi_sae_16_16, R.drawable.fdnavi_sae_16_32};

    /**
     * Indexed by the bit position of the establishment mask, following the views bound in init:
     * bit 0 restaurant, 1 shop, 2 hotel, 3 toilet, 4 gas station, 5 charging, 6 repair, 7 ATM.
     */
    private  ImageView[] serviceIcons = new ImageView[8];
    /**
     * The same eight views in display priority order; only the first three visible ones stay
     * shown, and slot 0 gets the gas brand image.
     */
    private  ImageView[] slotIcons = new ImageView[8];
    private  HighwayGuideInfo guideInfo = null;
    /**
     * Starts as invalid so the first guide of another type passes the unchanged-type check;
     * styleType starts at -1 for the same reason.
     */
    private  HighwayGuideInfo.HighWayGuideType guideType = HighwayGuideInfo.HighWayGuideType.invalid;
    private  int styleType = -1;

    public HighWayItemWidget(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HighWayItemWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HighWayItemWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fdnavi_fdmap_widget_guide_hight_way_item, this, true);
        serviceLayout = findViewById(R.id.guide_service);
        serviceIcon = findViewById(R.id.image_guide_service);
        distanceText = findViewById(R.id.txt_guide_service_distance);
        descriptionText = findViewById(R.id.txt_guide_service_description);
        nameText = findViewById(R.id.txt_guide_service_name);
        highWayTypeLayout = findViewById(R.id.rel_high_way_type);
        restaurantIcon = findViewById(R.id.image_restaurant);
        shopIcon = findViewById(R.id.image_shop);
        hotelIcon = findViewById(R.id.image_hotel);
        toiletIcon = findViewById(R.id.image_toilet);
        gasStationIcon = findViewById(R.id.image_gasstation);
        chargingStationIcon = findViewById(R.id.image_chargingstation);
        autoRepairIcon = findViewById(R.id.image_autorepair);
        atmIcon = findViewById(R.id.image_atm);
        serviceIcons[0] = restaurantIcon;
        serviceIcons[1] = shopIcon;
        serviceIcons[2] = hotelIcon;
        serviceIcons[3] = toiletIcon;
        serviceIcons[4] = gasStationIcon;
        serviceIcons[5] = chargingStationIcon;
        serviceIcons[6] = autoRepairIcon;
        serviceIcons[7] = atmIcon;
        slotIcons[0] = gasStationIcon;
        slotIcons[1] = restaurantIcon;
        slotIcons[2] = toiletIcon;
        slotIcons[3] = shopIcon;
        slotIcons[4] = autoRepairIcon;
        slotIcons[5] = atmIcon;
        slotIcons[6] = hotelIcon;
        slotIcons[7] = chargingStationIcon;
    }

    /**
     * 设置引导信息
     * @param guideInfo
     */
    public void setGuideInfo(HighwayGuideInfo guideInfo) {
        this.guideInfo = guideInfo;
        refreshTexts();
        applyGuideType(this.guideInfo);
    }

    /**
     * @param type
     * 根据type来调整样式
     *
     * */
    public void setGuideInfoWithStyle(HighwayGuideInfo guideInfo,int type){
        this.guideInfo=guideInfo;
        refreshTexts();
        applyGuideTypeStyled(this.guideInfo,type);
    }
    /**
     * 设置引导信息(名称原样显示)
     * @param guideInfo
     */
    public void setGuideInfoCompact(HighwayGuideInfo guideInfo) {
        this.guideInfo = guideInfo;
        refreshTextsCompact();
        applyGuideType(this.guideInfo);
    }

    private void refreshTexts() {
        //1 判断是否为空
        if (guideInfo == null) {
            return;
        }
        String name = guideInfo.getName();
        //2 判断名称是否相同
        if(!nameText.getText().equals(name)) {
            // A bare generic name is kept whole so the label is not emptied; otherwise both words
            // are removed, so 京台服务区 becomes 京台.
            if(name.equals("服务区") || name.equals("收费站")) {
                nameText.setText(name);
            } else {
                name = name.replace("服务区", "");
                name = name.replace("收费站", "");
                nameText.setText(name);
            }
        }
        // The same raw text feeds both fields, so 1.5公里 shows 1.5 as the distance and 公里 as the
        // description.
        String distance = extractDistance(guideInfo.getDistanceText());
        distanceText.setText(distance);
        String descr = removeDistance(guideInfo.getDistanceText());
        descriptionText.setText(descr);
    }

    private void refreshTextsCompact() {
        //1 判断是否为空
        if (guideInfo == null) {
            return;
        }
        String name = guideInfo.getName();
        // Unlike refreshTexts, the name is shown as given, with no comparison or suffix removal.
        nameText.setText(name);
        String distance = extractDistance(guideInfo.getDistanceText());
        distanceText.setText(distance);
        String descr = removeDistance(guideInfo.getDistanceText());
        descriptionText.setText(descr);
    }

    private void applyGuideType(HighwayGuideInfo guideInfo) {
        //判断type是否相同
        if(guideInfo == null || (guideType == guideInfo.getType() && guideType != HighwayGuideInfo.HighWayGuideType.SA)) {
            return;
        }
        // The type is recorded before branching, so a type other than SA, TG, IC or JC is
        // remembered yet changes no views.
        guideType = guideInfo.getType();
        Log.e("min","type:" + guideType);
        if (guideType == HighwayGuideInfo.HighWayGuideType.SA) {
            serviceLayout.setBackgroundResource(R.drawable.fdnavi_bg_map_high_speed_road1);
            serviceIcon.setImageResource(R.drawable.fdnavi_ic_map_high_speed_road2);
            highWayTypeLayout.setVisibility(VISIBLE);
            updateServiceIcons(guideInfo);
        } else if (guideType == HighwayGuideInfo.HighWayGuideType.TG){
            serviceLayout.setBackgroundResource(R.drawable.fdnavi_bg_map_high_speed_road2);
            serviceIcon.setImageResource(R.drawable.fdnavi_ic_map_high_speed_road1);
            highWayTypeLayout.setVisibility(GONE);
        } else if (guideType == HighwayGuideInfo.HighWayGuideType.IC || guideType == HighwayGuideInfo.HighWayGuideType.JC) {
            serviceLayout.setBackgroundResource(R.drawable.bg_map_high_speed_road5);
            serviceIcon.setImageResource(R.drawable.ic_map_high_speed_exit);
            highWayTypeLayout.setVisibility(GONE);
        }
    }

    private void applyGuideTypeStyled(HighwayGuideInfo guideInfo,int type){
        //判断type是否相同
        if(guideType == guideInfo.getType() && styleType == type && guideType != HighwayGuideInfo.HighWayGuideType.SA) {
            return;
        }
        guideType = guideInfo.getType();
        styleType = type;
        if (guideType == HighwayGuideInfo.HighWayGuideType.SA) {
            // Style 0 leaves the name's visibility as it is; style 1 shows the name only when no
            // facility bit is set and otherwise swaps it for the icons; style 2 hides both. Any
            // other style sets only the icon below.
            if(type == 0) {
                distanceText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, LayoutUtils.getPxByDimens(R.dimen.fdnavi_sp_22));
                serviceLayout.setBackgroundResource(R.drawable.fdnavi_bg_highway_green_dark);
                updateServiceIcons(guideInfo);
            } else if(type == 1) {
                distanceText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, LayoutUtils.getPxByDimens(R.dimen.fdnavi_sp_17));
                serviceLayout.setBackgroundResource(R.drawable.fdnavi_bg_highway_green_medium);
                if(guideInfo.getServiceAreaEstablishment() == 0) {
                    highWayTypeLayout.setVisibility(GONE);
                    nameText.setVisibility(VISIBLE);
                } else {
                    nameText.setVisibility(GONE);
                    updateServiceIcons(guideInfo);
                }
            } else if(type == 2) {
                distanceText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, LayoutUtils.getPxByDimens(R.dimen.fdnavi_sp_16));
                serviceLayout.setBackgroundResource(R.drawable.fdnavi_bg_highway_green_shallow);
                nameText.setVisibility(GONE);
                highWayTypeLayout.setVisibility(GONE);
            }
            serviceIcon.setImageResource(R.drawable.fdnavi_ic_service);
        } else if (guideType == HighwayGuideInfo.HighWayGuideType.TG){
            // For TG and PA the styles differ only in text size, with style 2 also hiding the
            // name; only the SA style 1 path with no facilities shows the name again.
            if(type == 0) {
                distanceText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, LayoutUtils.getPxByDimens(R.dimen.fdnavi_sp_17));
            } else if(type == 1) {
                distanceText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, LayoutUtils.getPxByDimens(R.dimen.fdnavi_sp_17));
            } else if(type == 2) {
                distanceText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, LayoutUtils.getPxByDimens(R.dimen.fdnavi_sp_16));
                nameText.setVisibility(GONE);
            }
            serviceLayout.setBackgroundResource(R.drawable.fdnavi_bg_highway_bule);
            serviceIcon.setImageResource(R.drawable.fdnavi_ic_p);
            highWayTypeLayout.setVisibility(GONE);
        } else if(guideType == HighwayGuideInfo.HighWayGuideType.PA) {
            if(type == 0) {
                distanceText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, LayoutUtils.getPxByDimens(R.dimen.fdnavi_sp_17));
            } else if(type == 1) {
                distanceText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, LayoutUtils.getPxByDimens(R.dimen.fdnavi_sp_17));
            } else if(type == 2) {
                distanceText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, LayoutUtils.getPxByDimens(R.dimen.fdnavi_sp_16));
                nameText.setVisibility(GONE);
            }
            serviceLayout.setBackgroundResource(R.drawable.fdnavi_bg_highway_green_medium);
            serviceIcon.setImageResource(R.drawable.fdnavi_ic_pa);
            highWayTypeLayout.setVisibility(GONE);
        }
    }

    private void updateServiceIcons(HighwayGuideInfo guideInfo) {
        //1 判断是否支持的服务区
        int type = guideInfo.getServiceAreaEstablishment();
        if(type == 0) {
            highWayTypeLayout.setVisibility(GONE);
            return;
        }
        highWayTypeLayout.setVisibility(VISIBLE);
        //2 设置支持的服务区图标icon
        for(int i = 0; i < serviceIcons.length; i++) {
            int bit = (type >> i) % 2;
            if(bit == 1) {
                serviceIcons[i].setVisibility(VISIBLE);
            } else {
                serviceIcons[i].setVisibility(GONE);
            }
        }
        // 3 最多显示三个slot
        int count = 0;
        // Counts visible icons in priority order and hides each visible one after the third; with
        // all eight bits set, gas station, restaurant and toilet stay.
        for(int i = 0; i < slotIcons.length; i++) {
            if(slotIcons[i].getVisibility() == VISIBLE) {
                count ++;
            }
            if(count > 3) {
                slotIcons[i].setVisibility(GONE);
            }
            // The brand image goes on slot 0 once per call, whether or not that icon is visible.
            if(i == 0) {
                setSlotIcon(guideInfo, 0);
            }
        }
    }

    private void setSlotIcon(HighwayGuideInfo guideInfo,int index) {
      //设置油站品牌图标(取第一个置位的品牌)
        int type= guideInfo.getServiceAreaGasBrand();
        // A brand mask of 0 leaves the image slot 0 already had.
        if(type == 0) {
            return;
        }
        // Picks the lowest set bit among the six brand bits, writing the last entry for each unset
        // bit passed first. So 4 (binary 100) writes it twice, then iconResIds[2]; 64 ends on the
        // last entry.
        for(int i = 0 ; i < iconResIds.length; i ++) {
            int bit = (type >> i) % 2;
            if(bit == 1) {
                slotIcons[index].setImageResource(iconResIds[i]);
                return;
            } else {
                slotIcons[index].setImageResource(R.drawable.fdnavi_sae_16_32);
            }
        }
    }

    private String removeDistance(String orgin) {
        // Every occurrence of the extracted digits is removed from the untrimmed text; digits
        // joined from separate runs are not found, and an empty extraction changes nothing.
        String dis = extractDistance(orgin);
        return orgin.replace(dis, "");
    }

    private String extractDistance(String orginDistance) {
        String backDist = orginDistance.trim();
        if (backDist == null || "".equals(backDist)) {
            return "";
        }
        String returnValue = "";
        // Keeps each digit and dot in order wherever it appears, so separate numbers are joined:
        // 2km 3 gives 23.
        for (int i = 0; i < backDist.length(); i++) {
            if ((backDist.charAt(i) >= '0' && backDist.charAt(i) <= '9') || (backDist.charAt(i) == '.')) {
                returnValue = returnValue + backDist.charAt(i);
            }
        }
        return returnValue;
    }

    /**
     * Public, static and not final; its value matches the length of iconResIds.
     */
    public static int maxIconCount = 6;
}
