/*
 * Base RecyclerView adapter for city lists. Creating and binding rows is passed on to createHolder
 * and bindHolder, which subclasses override, and every bound holder is cast to CityViewHolder.
 */
package com.fenmerex.navi.util.customadapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.util.ToastHelper;

public class CityBaseAdapter  extends RecyclerView.Adapter{

    /**
     * Only an exact whole-string match counts, so a name with extra characters is not treated as
     * unsupported.
     */
    static final String[] unsupportedCities = {"北屯市", "铁门关市", "双河市", "可克达拉市", "昆玉市"};

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CityViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // Returns 0, so no rows appear unless a subclass overrides the count.
        return 0;
    }

    /**
     * Returns true and shows the "not supported" toast when source equals a listed city. Null or
     * empty input returns false without a toast.
     */
    protected boolean checkUnsupportedCity(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }

        for (String city : unsupportedCities) {
            if (source.equals(city)) {
                ToastHelper.showToast(R.string.fdnavi_fd_map_weather_notsupport);
                return true;
            }
        }
        return false;
    }


    /**
     * Returns null here; subclasses that show rows override it.
     */
    public CityViewHolder createHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void bindHolder(CityViewHolder holder, int position) {

    }
}
