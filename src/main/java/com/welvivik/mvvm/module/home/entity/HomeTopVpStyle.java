/*
 * Picks the resources for one top-pager card from an ExpiredCarInfo, all in the constructor. A
 * placeholder item with isHaveMore set gets only the last-card background and leaves both other
 * ids at 0. Otherwise the car type picks a matching background, text color and tag drawable.
 * TextUtils.equals compares null-safely, so a null or unrecognised carType falls into the last
 * branch, which repeats the 主车 styling.
 */
package com.welvivik.mvvm.module.home.entity;

import android.text.TextUtils;

import com.welvivik.mvvm.R;

public class HomeTopVpStyle {
    public int vpItemBg;
    public static final String TYPE_CAR_ZHUCHE = "主车";
    public static final String TYPE_CAR_DANCHE = "单车";
    public static final String TYPE_CAR_GUACHE = "挂车";
    public int expiredTvColor;
    /**
     * Holds a drawable resource id, not a color.
     */
    public int expiredTagBgColor;

    public HomeTopVpStyle(ExpiredCarsList.ExpiredCarInfo item) {
        if (item.isHaveMore){
            vpItemBg = R.mipmap.bg_hometop_last;
        }else if (TextUtils.equals(item.carType,TYPE_CAR_ZHUCHE)){
            vpItemBg = R.mipmap.bg_hometop_tuoche;
            expiredTvColor = R.color.color_3C6CFC;
            expiredTagBgColor = R.drawable.bg_leftround_expiring_tuoche;
        }else if (TextUtils.equals(item.carType,TYPE_CAR_GUACHE)){
            vpItemBg = R.mipmap.bg_hometop_guache;
            expiredTvColor = R.color.color_824ACE;
            expiredTagBgColor = R.drawable.bg_leftround_expiring_guache;
        }else if (TextUtils.equals(item.carType,TYPE_CAR_DANCHE)){
            vpItemBg = R.mipmap.bg_hometop_danche;
            expiredTvColor = R.color.color_FE9500;
            expiredTagBgColor = R.drawable.bg_leftround_expiring_danche;
        }else {
            vpItemBg = R.mipmap.bg_hometop_tuoche;
            expiredTvColor = R.color.color_3C6CFC;
            expiredTagBgColor = R.drawable.bg_leftround_expiring_tuoche;
        }
    }
}
