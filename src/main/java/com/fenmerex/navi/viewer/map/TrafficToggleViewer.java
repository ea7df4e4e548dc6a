/*
 * Keeps a traffic-layer toggle on the map: the stored PanelPrefs tmc state is the source of truth,
 * and a click flips it, writes it back, pushes it to the map controller through a posted runnable
 * and swaps the button icon to match.
 */
package com.fenmerex.navi.viewer.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.config.PanelPrefs;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

public class TrafficToggleViewer extends MapOverlayViewer implements
		View.OnClickListener{
	
	ViewGroup tmcContainer;
	Button tmcIcon;
	private boolean trafficOn=false;
	@Override
	public void appear() {
		if (isInitViewer()) {
			View v=getContentView();
			tmcContainer=(ViewGroup) v.findViewById(R.id.btn_map_my_tmc);
			tmcIcon = (Button) v.findViewById(R.id.icon_tmc);
			tmcContainer.setOnClickListener(this);
		}
		// On orientation change the content is shown again and the icon and map are resynced with
		// the stored state.
		if (isOrientationChange()) {
			onRegulationChanged();
		}
	}
	public void onRegulationChanged() {
		setContentVisible2(true);
		syncTrafficState();
	}
	
	private void setContentVisible2(boolean visible){
		getContentView().setVisibility( visible ? View.VISIBLE:View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_map_my_tmc) {
			toggleTraffic();
		}
	}
	
	private void toggleTraffic(){
		// The new state is the inverse of the stored preference, not of the trafficOn field.
		trafficOn=!PanelPrefs.isTmcState();
		applyTraffic(trafficOn);
		syncTrafficState();
	}
	
	protected void applyTraffic(boolean trafficOn){
		PanelPrefs.setTmcState(trafficOn);
		// The runnable reads the preference when it runs, so every queued post applies the latest
		// stored value.
		GlobalUtil.getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				MapController2.InstanceHolder.INSTANCE.enableTraffic(PanelPrefs.isTmcState());
				
			}
		});
	}
	
	private void syncTrafficState(){
		// Also re-applies the state to the map, so a toggle posts the update twice.
		trafficOn=PanelPrefs.isTmcState();
		applyTraffic(this.trafficOn);
		if(trafficOn){
			tmcIcon.setBackgroundResource(R.drawable.fdnavi_ic_map_traffic_light_01);
		}else{
			tmcIcon.setBackgroundResource(R.drawable.fdnavi_ic_map_traffic_light_02);
		}
	}
}
