/*
 * Builds a list footer holding an add button and passes that button's clicks to the listener given
 * at construction. createFooter must run before any click can arrive, because it inflates the view
 * and makes this object the button's click handler.
 */
package com.fenmerex.navi.viewer.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellaza.android.mapbarmap.R;

public class FavoriteFooter implements View.OnClickListener {
    private Context context;
    private ImageView addButton;
    private View.OnClickListener listener;

    public FavoriteFooter(Context context, View.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public View createFooter() {
        LinearLayout footerView = (LinearLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fdnavi_fdfavorite_list_footer, null);
        addButton = (ImageView) footerView.findViewById(R.id.btn_favorite_add);
        addButton.setOnClickListener(this);
        return footerView;
    }

    @Override
    public void onClick(View v) {
        // Only clicks from the add button reach the outer listener.
        if (v.getId() == R.id.btn_favorite_add) {
            listener.onClick(v);
        }
    }

}
