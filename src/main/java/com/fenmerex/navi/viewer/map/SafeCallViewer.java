/*
 * Emergency-call popup that lists seven labelled phone numbers and shows the user's current
 * location. When isViewChange is true, appear inflates one row per table entry into the telephone
 * group and fills it. A row tap dials its number through TelephoneCaller, and cancel dismisses the
 * popup. appear then starts a location lookup. If no valid location exists yet, a listener is
 * registered that reruns the lookup once a location arrives.
 */
package com.fenmerex.navi.viewer.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenmerex.navi.util.TelephoneCaller;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PopupViewer;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;

/**
 * 紧急救援
 */
public class SafeCallViewer extends PopupViewer {

	/**
	 * Each row holds a label and the number dialled for it. Row order matches the inflated items,
	 * and phoneTextViews and phoneItemViews are sized to these seven rows.
	 */
	private static final String phoneTable[][] = {
			{"交通事故","122"},
			{"急救中心","120"},
			{"匪警","110"},
			{"平安保险","95511"},
			{"太平洋保险","95500"},
			{"人寿保险","95519"},
			{"阳光保险","95510"},
	};
	
	private TextView locationText;
	private Button cancelButton;
	private TextView[][] phoneTextViews = new TextView[7][2];
	private ViewGroup[] phoneItemViews = new ViewGroup[7];

	@Override
	protected void setMyViewerParam() {
		myViewerParam.value = R.layout.fdnavi_fdmap_navi_safe_call_portrait;
		myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_navi_safe_call_land;
		myViewerParam.layoutCount = 2;
	}
	@Override
	public void appear() {
		if(isViewChange()){
			bindViews(getContentView());
			bindListeners();
			updateLocation();
		}
	}

	private void bindViews(View contentView){
		ViewGroup group = (ViewGroup) contentView.findViewById(R.id.group_telephone);
		if(isViewChange()){
			// Old rows are removed before inflating, so a new content view does not end up with
			// duplicate entries.
			group.removeAllViews();
		}
		
		for (int i = 0; i < phoneTextViews.length; i++) {
			// Each row is inflated with a null parent and added to the group afterwards.
			ViewGroup itemGroup = (ViewGroup)LayoutInflater.from(GlobalUtil.getContext()).inflate(R.layout.fdnavi_fdmap_navi_safe_call_item_portrait, null);
			phoneItemViews[i] = (ViewGroup)itemGroup.findViewById(R.id.list_phone1);
			phoneTextViews[i][0] = (TextView)phoneItemViews[i].findViewById(R.id.txt_phone_kind1);
			phoneTextViews[i][1] = (TextView)phoneItemViews[i].findViewById(R.id.txt_phone1);
			group.addView(itemGroup);
		}
		
		locationText = (TextView)contentView.findViewById(R.id.txt_loa);
		cancelButton = (Button)contentView.findViewById(R.id.btn_cancel);
	}
	
	private void bindListeners(){
		for (int row = 0; row < phoneTextViews.length; row++) {
			for (int column = 0; column < phoneTextViews[row].length; column++) {
				phoneTextViews[row][column].setText(phoneTable[row][column]);
			}
		}
		
		for (int i = 0; i < phoneItemViews.length; i++) {
			// Copied into a final local so each listener keeps its own row index.
			final int itemIndex = i;
			phoneItemViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callNumber(phoneTable[itemIndex][1]);
				}
			});
		}
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected void onShow() {
		super.onShow();
	}
	
	@Override
	protected void onDismiss() {
		super.onDismiss();
	}
	
	/**
	 * 拨打电话
	 */
	public void callNumber(String tele){
		TelephoneCaller.getInstance().dial(tele);
	}
	
	private Listener.SuccinctListener locationListener = new Listener.SuccinctListener() {
		@Override
		public void onEvent() {
			SafeCallViewer.this.updateLocation();
		}
	};
	
	private void updateLocation(){
		boolean hasLocation = LocationManager2.getInstance().hasValidLocation();
		// Both branches first show the "locating" text. Without a valid location, the registered
		// listener calls this method again when a position comes in.
		if(!hasLocation){
			LocationManager2.getInstance().addPoiListener(locationListener);
			locationText.setText("您的位置:定位中...");
		}else{
			locationText.setText("您的位置:定位中...");
			LocationController.getInstance().getLastLocation(new LocationController.PoiCallback() {
				@Override
				public void onPoiReceived(Poi poi) {
					// If isNeedUse reports true, the result is dropped; it is also dropped when
					// the views were never bound.
					if(isNeedUse()){
						return;
					}
					if(locationText == null){
						return;
					}
					String text = "您的位置:";
					// The address and then the name are appended after the prefix. Either part is
					// skipped when null, so if both are null only the prefix is shown.
					if(poi.getAddress() != null){
						text = "您的位置:"+poi.getAddress();
					}
					if(poi.getName() != null){
						text += poi.getName();
					}
					locationText.setText(text);
				}
			});
		}
	}
	
}
