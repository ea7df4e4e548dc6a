/*
 * Caches the child views of one city row, looked up by id once when the row is inflated, so both
 * city adapters can restyle them on every bind without searching the view tree again.
 */
package com.fenmerex.navi.util.customadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellaza.android.mapbarmap.R;

class CityViewHolder extends RecyclerView.ViewHolder {
    TextView titleText;
    Button extendButton;
    Button extendRightButton;
    ImageView loadingIcon;
    
    /**
     * Clickable row container; the adapters reset its background and click listener on every bind.
     */
    ViewGroup itemBackground;
    ViewGroup bottomLine;
    public CityViewHolder(View view) {
        super(view);
        loadingIcon = (ImageView)view.findViewById(R.id.img_loa);
        titleText = (TextView) view.findViewById(R.id.txt_data);
        bottomLine = (ViewGroup) view.findViewById(R.id.bottomline);
        extendButton = (Button) view.findViewById(R.id.btn_extend);
        extendRightButton = (Button) view.findViewById(R.id.btn_extend_right);
        itemBackground = (ViewGroup)view.findViewById(R.id.group_bk);
        
        
    }
   
}
