/*
 * Shows a restriction notice during guidance, with a countdown action button and a close button.
 * The restriction manager calls it through two callbacks, and the values they deliver are kept in
 * fields. The action button reroutes according to the last type: type 0 recalculates the whole
 * route and speaks a prompt, and any other type recalculates from the stored segment index. Both
 * the action and close buttons then dismiss the notice through the restriction manager.
 */
package com.fenmerex.navi.viewer.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmerex.navi.util.traffic.RestrictionManager;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.logic.VoiceSpeaker;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.navi.NaviSession;

/**
 * Overlay driven by RestrictionManager through onCountdownUpdate, which supplies the type and
 * countdown text, and onLimitChanged, which supplies the re-route segment.
 */
public class MapGuideRestrictedViewer extends MapOverlayViewer implements
		View.OnClickListener,RestrictionManager.RestrictionView {
	private String viewerTag = "MapGuideRestrictedViewer";

	private ViewGroup bkGroup;
	private Button leaveButton;
	private TextView restrictTipView;
	private LinearLayout closeButton;
	/**
	 * Last type from onCountdownUpdate: 0 and 1 show the action button with a countdown, and 2
	 * shows the given text and hides the button. The initial 0 means the action recalculates the
	 * whole route until another type arrives.
	 */
	private int restrictType = 0;
	/**
	 * Segment index from onLimitChanged, used by the action button for every type other than 0.
	 */
	private int reRouteSegmentIdx = 0;

	@Override
	protected void setMyViewerParam() {
		myViewerParam.value = R.layout.fdnavi_fdmap_guide_inrestrict_view;
		myViewerParam.layoutCount = 1;
	}

	@Override
	public void appear() {
		if (isInitView()) {
			View contentView = getContentView();

			restrictTipView = (TextView) contentView
					.findViewById(R.id.txt_tips_restricted);
			leaveButton = (Button) contentView.findViewById(R.id.btn_leave);
			closeButton = (LinearLayout) contentView.findViewById(R.id.btn_close);
			bkGroup = (ViewGroup) contentView.findViewById(R.id.group_bk);

			leaveButton.setOnClickListener(this);
			closeButton.setOnClickListener(this);
			// Background clicks reach onClick but match neither id there, so they do nothing.
			bkGroup.setOnClickListener(this);
			
			// Made invisible at initialisation. onCountdownUpdate shows it for types 0 and 1 only.
			leaveButton.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_leave) {
			onRegulationChanged();
		} else if (id == R.id.btn_close) {
			onCloseClick();
		} 	
	}
	
	private void onRegulationChanged(){
		// Type 0 recalculates the route with argument 0; every other type reroutes at the stored
		// segment. Dismissal follows in both cases.
		if(restrictType==0){
			RouteUtils.getInstance().recalculateRoute(0);
			VoiceSpeaker.nativeSpeak("已未您重新规划路线");
		} else {
			NaviSession.getInstance().calculateReRouteAtSegmentIdx(reRouteSegmentIdx);
		}
		RestrictionManager.getInstance().dismissRestriction();
	}
	
	private void onCloseClick(){
		RestrictionManager.getInstance().dismissRestriction();
	}

	@Override
	public void onCountdownUpdate(int type,int time, String desp) {
		restrictType = type;
		if(type==0){
			restrictTipView.setText(getContentView().getResources().getString(R.string.fdnavi_fd_in_restrict));
			leaveButton.setText("驶离("+time+"s)");
			leaveButton.setVisibility(View.VISIBLE);
		} else if(type==1) {
			restrictTipView.setText(getContentView().getResources().getString(R.string.fdnavi_fd_front_restrict));	
			leaveButton.setText("绕行("+time+"s)");
			leaveButton.setVisibility(View.VISIBLE);
		} else if(type==2){
			restrictTipView.setText(desp);
			leaveButton.setVisibility(View.INVISIBLE);
		} 
	}

	@Override
	public void onLimitChanged(int segmentIdx) {
		// Stores the segment index for the next action-button click.
		reRouteSegmentIdx = segmentIdx;
	}
}
