/*
 * Small overlay pop-up that shows a POI name, an optional rect text line and an ok button. appear
 * binds the views once; the ok click is routed to the listener set by setClickListener, while the
 * zoom-in and zoom-out ids go to the map controller.
 */
package com.fenmerex.navi.viewer.map;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.Poi;

public class MapPopViewer extends MapOverlayViewer implements View.OnClickListener{
	public TextView poiNameText;
	public TextView rectText;
	public Button okButton;
	public View.OnClickListener clickListener;
	
	private String tag = "MapPopViewer";

	@Override
	protected void setMyViewerParam() {
		myViewerParam.value = R.layout.fdnavi_report_choose_point_pop_view;
		myViewerParam.layoutCount = 1;
	}
	
	@Override
	public void appear() {
		if(isInitView()){
			View contentView = getContentView();
			poiNameText = (TextView) contentView.findViewById(R.id.tv_poi_name);
			rectText = (TextView) contentView.findViewById(R.id.tv_rect);
			okButton = (Button) contentView.findViewById(R.id.btn_ok);
			okButton.setOnClickListener(this);
		}
	}
	
	/**
	 * Uses INVISIBLE rather than GONE, so the pop-up keeps its layout space while hidden.
	 */
	public void setVisible(boolean isVisible){
		if(isVisible){
			getContentView().setVisibility(View.VISIBLE);
		}else{
			getContentView().setVisibility(View.INVISIBLE);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_zoomin) {
			MapController2.InstanceHolder.INSTANCE.zoomIn(true);
		}else if(id == R.id.btn_zoomout){
			MapController2.InstanceHolder.INSTANCE.zoomIn(false);
		}else if(id == R.id.btn_ok && clickListener != null){
			clickListener.onClick(v);
		}
	}

	public void setClickListener(View.OnClickListener clickListener){
		this.clickListener = clickListener;
	}
	
	public void setPoiName(Poi poi){
		// A null poi leaves the previously shown name in place.
		if(poi == null){
			return;
		}
		poiNameText.setText(poi.getFitName());
	}
	
	public void setRectText(String text){
		// Null or empty text removes the line with GONE; any other text is shown.
		if(text == null || StringUtil.isEmpty(text)){
			rectText.setVisibility(View.GONE);
		}else{
			rectText.setText(text);
			rectText.setVisibility(View.VISIBLE);
		}
	}
}
