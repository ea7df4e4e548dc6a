package com.fenmerex.navi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenmerex.navi.model.TruckBrand;
import com.google.gson.Gson;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 货车品牌数据：联网取到的品牌表缓存在本地，离线时用 assets/truckBrandList.json；
 * 常用品牌的图标随应用打包。
 */
public class TruckBrandManager {
    private static final String PREFS = "truck_brand";
    private static final String KEY_BRANDS = "brands";
    private static final int[] BUNDLED_BRAND_IDS = new int[]{53, 55, 51, 79, 81, 88, 86, 119};
    private static final int[] BUNDLED_BRAND_LOGOS = new int[]{R.drawable.fdnavi_ic_fbe9ce3f96e910bbd68f693261f65d90,
            R.drawable.fdnavi_ic_b101f1a7cb23d4eae866bb1a76c1e70a, R.drawable.fdnavi_ic_659eba22f051bc74e5fc1048899045c7,
            R.drawable.fdnavi_ic_8008adcb4b0421957daf71d68b2bbf0d, R.drawable.fdnavi_ic_7130bb3e22c160826bd8d79cfb4b7065,
            R.drawable.fdnavi_ic_b933c9a3159d5321a6660b1efa871177, R.drawable.fdnavi_ic_d71320022d5027b8b8895f4af3682ddf,
            R.drawable.fdnavi_ic_a2daa663dfce94c1bc52ace5113d7a2b};

    private static final TruckBrandManager instance = new TruckBrandManager();
    private TruckBrand cachedTruckBrand;
    private TruckBrand localTruckBrand;

    public static TruckBrandManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return GlobalUtil.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * @return 上次联网保存的品牌表，没有时为 null
     */
    public TruckBrand getCachedTruckBrand() {
        if (cachedTruckBrand == null) {
            String json = prefs().getString(KEY_BRANDS, null);
            if (!TextUtils.isEmpty(json)) {
                cachedTruckBrand = new Gson().fromJson(json, TruckBrand.class);
            }
        }
        return cachedTruckBrand;
    }

    public void saveTruckBrand(TruckBrand truckBrand) {
        cachedTruckBrand = truckBrand;
        prefs().edit().putString(KEY_BRANDS, new Gson().toJson(truckBrand)).apply();
    }

    /**
     * @return 缓存的品牌表，没有时为本地品牌表
     */
    public TruckBrand getTruckBrand() {
        TruckBrand cached = getCachedTruckBrand();
        return cached != null ? cached : getLocalTruckBrand();
    }

    /**
     * 本地品牌表：assets/truckBrandList.json，每项含 name、id 与 series
     */
    public TruckBrand getLocalTruckBrand() {
        if (localTruckBrand == null) {
            TruckBrand truckBrand = new TruckBrand();
            try {
                JSONArray array = new JSONArray(FileBitmapUtils.readAssetText("truckBrandList.json"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    TruckBrand.DataBean brand = new TruckBrand.DataBean(object.getString("name"),
                            object.optString("py", null), object.optString("icon", null), object.getInt("id"), 1);
                    JSONArray seriesArray = object.optJSONArray("series");
                    List<String> series = new ArrayList<>();
                    for (int j = 0; seriesArray != null && j < seriesArray.length(); j++) {
                        series.add(seriesArray.getString(j));
                    }
                    brand.setSeries(series);
                    truckBrand.getTruckBrandList().add(brand);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            localTruckBrand = truckBrand;
        }
        return localTruckBrand;
    }

    /**
     * @param brandModelTxt “品牌-车系”
     * @return 品牌，找不到时为 null
     */
    public TruckBrand.DataBean findBrand(String brandModelTxt) {
        if (TextUtils.isEmpty(brandModelTxt)) {
            return null;
        }
        int dash = brandModelTxt.indexOf('-');
        String brandName = dash >= 0 ? brandModelTxt.substring(0, dash) : brandModelTxt;
        for (TruckBrand.DataBean brand : getTruckBrand().getTruckBrandList()) {
            if (brandName.equals(brand.getName())) {
                return brand;
            }
        }
        return null;
    }

    /**
     * @return 品牌 id，找不到时为 0
     */
    public int getBrandId(String brandModelTxt) {
        TruckBrand.DataBean brand = findBrand(brandModelTxt);
        return brand == null ? 0 : brand.getId();
    }

    /**
     * @return 随应用打包的品牌图标，其他品牌用默认图标
     */
    public int getBrandLogoRes(int brandId) {
        for (int i = 0; i < BUNDLED_BRAND_IDS.length; i++) {
            if (BUNDLED_BRAND_IDS[i] == brandId) {
                return BUNDLED_BRAND_LOGOS[i];
            }
        }
        return R.drawable.fdnavi_ic_search_no_licernse_plate_portrait1;
    }
}
