/*
 * Keeps the map's my-location button: on first setup it finds the button and listens for clicks,
 * and whenever the view is built it loads the button background and applies it; a click switches
 * the map controller to LockMapMode.LOCK.
 */
package com.fenmerex.navi.viewer.map;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.mapbarmap.R;

public class LocationButtonViewer extends MapOverlayViewer implements
		View.OnClickListener {
	Button locationButton;
	private Drawable locationIcon;
	private Resources resources;
	@Override
	public void appear() {
		// locationButton and resources are assigned only in this branch, and the icon branch below
		// dereferences both.
		if (isInitViewer()) {
			locationButton = (Button)getContentView().findViewById(R.id.btn_map_my_location);
			locationButton.setOnClickListener(this);
			resources=getContext().getResources();
		}
		if(isInitView()){
			if(isLandscape()){
				locationIcon = resources.getDrawable(R.drawable.fdnavi_fdmap_btn_location2_portrait);
			}else{
				locationIcon = resources.getDrawable(R.drawable.fdnavi_fdmap_btn_location2_portrait);
			}
			refreshIcon();
		}
	}

	private void refreshIcon() {
		applyIcon(locationIcon);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_map_my_location) {// 定位
			MapController2.InstanceHolder.INSTANCE.lockMapMode(LockMapMode.LOCK);
		}
	}

	private void applyIcon(Drawable res) {
		// A null drawable leaves the button's current background in place.
		if (res == null) {
			return;
		}
		locationButton.setBackgroundDrawable(res);
	}
}
