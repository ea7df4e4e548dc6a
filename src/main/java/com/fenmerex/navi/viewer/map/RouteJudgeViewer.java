/*
 * Popup shown after a trip that displays its distance, time and speeds and lets the user rate the
 * route with one to five stars. When isViewChange is true, appear binds all views and reads the
 * current trail info from TripPlanManage. Star taps update selectedIndex and the button states.
 * Submit sends the score with the stored trip figures on a background thread, then returns to the
 * browse map on the main thread. Cancelling, from the back button or the system key, closes the
 * popup and the map, opens the browse map page and notifies commonListener.
 */
package com.fenmerex.navi.viewer.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.page.report.ReportErrorPage;
import com.fenmerex.navi.page.report.ReportFeedbackPage;
import com.ellaza.android.controller.MapControlAspect;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.page.PopupViewer;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.trail.TrailInfo;

import java.text.DecimalFormat;

public class RouteJudgeViewer extends PopupViewer implements View.OnClickListener{
	/**
	 * Optional; it is notified with null when the rating is cancelled, not after a submit.
	 */
	private BaseViewer.CommonListener commonListener;
	public void setCommonListener(BaseViewer.CommonListener commonListener) {
		this.commonListener = commonListener;
	}
	
	/**
	 * Holds the five star buttons in order so selectJudge can light or clear them by position;
	 * filled in bindViews.
	 */
	private ImageButton[] judgeButtons = new ImageButton[5]; 
	public static interface JudgeCallback{
		void onJudgeCancel();
		void onJudgeDone();
	}
	
	private ViewGroup backButton;
	private TextView mileageText;
	private TextView totalTimeText;
	private TextView averSpeedText;
	private TextView maxSpeedText;
	private ViewGroup feedbackButton;
	private ViewGroup reportButton;
	private ImageButton judgeButton1;
	private ImageButton judgeButton2;
	private ImageButton judgeButton3;
	private ImageButton judgeButton4;
	private ImageButton judgeButton5;
	private Button submitButton;

	// 总距离、总时间、平均速度、最高速度
	private int totalLength;
	/**
	 * These four totals are copied from TrailInfo in fillTripInfo and kept so submitJudge can send
	 * them. They stay 0 if no trail info was ever read.
	 */
	private int totalTime;
	private int averSpeed;
	private int highSpeed;
	
	/**
	 * 0 means no star has been picked. selectJudge stores the number of lit stars (0 to 5), and
	 * this value is sent as the score.
	 */
	private int selectedIndex = 0;
	
	private JudgeCallback callback = null;
	
	@Override
	protected void setMyViewerParam() {
		myViewerParam.value = R.layout.fdnavi_fdmap_route_judge_portrait;
		myViewerParam.layoutCount = 1;
	}

	@Override
	public void appear() {
		// Views are rebound and trip figures reloaded only when isViewChange reports a new content
		// view.
		if(isViewChange()){
			bindViews(getContentView());
			
			fillTripInfo();
		}
	}
	
	public void setJudgeCallback(JudgeCallback callback){
		this.callback = callback;
	}

	private void fillTripInfo(){
		TrailInfo trailInfo = TripPlanManage.nativeGetCurrentTrailInfo();
		// With no current trail, the text views keep their layout defaults and the totals keep
		// their previous values.
		if(trailInfo != null){
			totalLength = trailInfo.getTotalLength();
			totalTime = trailInfo.getTotalTime();
			averSpeed = trailInfo.getAverSpeed();
			highSpeed = trailInfo.getHighSpeed();
			
			// The length is divided by 1000 and shown with one decimal. For example, 12345 gives
			// 12.345, which is formatted as "12.3".
			Double kmLength = totalLength / 1000.0;
			String strLength = new DecimalFormat("0.0").format(kmLength);
			
			mileageText.setText(strLength);
			// Time and speeds are shown as raw integers.
			totalTimeText.setText(totalTime+"");
			averSpeedText.setText(averSpeed+"");
			maxSpeedText.setText(highSpeed+"");
		}
	}
	
	private void bindViews(View view){
		backButton = (ViewGroup)view.findViewById(R.id.btn_back);
		mileageText = (TextView)view.findViewById(R.id.txt_mileage);
		totalTimeText = (TextView)view.findViewById(R.id.txt_total_time);
		averSpeedText = (TextView)view.findViewById(R.id.txt_ave_speed);
		maxSpeedText = (TextView)view.findViewById(R.id.txt_max_speed);
		judgeButton1 = (ImageButton)view.findViewById(R.id.btn_judge1);
		judgeButton2 = (ImageButton)view.findViewById(R.id.btn_judge2);
		judgeButton3 = (ImageButton)view.findViewById(R.id.btn_judge3);
		judgeButton4 = (ImageButton)view.findViewById(R.id.btn_judge4);
		judgeButton5 = (ImageButton)view.findViewById(R.id.btn_judge5);
		
		judgeButtons[0] = judgeButton1;
		judgeButtons[1] = judgeButton2;
		judgeButtons[2] = judgeButton3;
		judgeButtons[3] = judgeButton4;
		judgeButtons[4] = judgeButton5;
		
		feedbackButton = (ViewGroup)view.findViewById(R.id.btn_feedback);
		reportButton = (ViewGroup)view.findViewById(R.id.btn_report);
		submitButton = (Button)view.findViewById(R.id.btn_submit);
		
		backButton.setOnClickListener(this);
		judgeButton1.setOnClickListener(this);
		judgeButton2.setOnClickListener(this);
		judgeButton3.setOnClickListener(this);
		judgeButton4.setOnClickListener(this);
		judgeButton5.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	@Override
	protected void onDismiss() {
		super.onDismiss();
	}

	@Override
	protected void onShow() {
		super.onShow();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btn_judge1){
			selectJudge(0); 
		}else if(id == R.id.btn_judge2){
			selectJudge(1);
		}else if(id == R.id.btn_judge3){
			selectJudge(2);
		}else if(id == R.id.btn_judge4){
			selectJudge(3);
		}else if(id == R.id.btn_judge5){
			selectJudge(4);
		}else if(id == R.id.btn_back){
			onJudgeCancel();
		}else if(id == R.id.btn_feedback){
			openFeedback();
		}else if(id == R.id.btn_report){
			openReport();
		}else if(id == R.id.btn_submit){
			submitJudge();
		}
	}
	
	private void onJudgeCancel(){
		// The popup is dismissed before the map is closed and the browse map page opened; only
		// then is the listener told.
		this.dismiss();
		
		MapControlAspect.InstanceHolder.INSTANCE.closeMap();
		PageManager.go(new BrowseMapPage());
		if(commonListener != null){
			commonListener.onComplete(null);
		}
	}
	
	/*
	 * 提交路线评价
	 */
	private void submitJudge(){
		// The score is selectedIndex, the count of lit stars, or 0 if none is lit. The first six
		// arguments are fixed values.
		uploadJudgeRoute(0, 0, 0, "a", "a", "a", selectedIndex, totalLength, totalTime, averSpeed, highSpeed);
	}
	
	private void uploadJudgeRoute(final int judgeType, final int routeType, final int routeFlag, final String departurename, final String via_name, final String des_name, final int bscore,
			final int user_drving_length, final int user_drving_time, final int user_drving_avespeed, final int user_drving_highspeed){
		// The native upload runs off the main thread. The dismiss and page change are posted back
		// through the global handler so they touch views on the handler's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				TripPlanManage.nativeAdd_NaviRoute_Judge(judgeType, routeType, routeFlag, departurename, via_name, des_name, bscore, user_drving_length, user_drving_time, user_drving_avespeed, user_drving_highspeed);
				
				GlobalUtil.getHandler().post(new Runnable(){
					@Override
					public void run() {
						RouteJudgeViewer.this.dismiss();
						PageManager.go(new BrowseMapPage());
					}
				});
			}
		}).start();
	}
	
	private void selectJudge(int pos){
		// Example: with no stars lit, tapping the third star (pos 2) finds it unselected, so
		// selectedIndex becomes 3 and buttons 0 to 2 light while 3 and 4 clear. Tapping the third
		// star again finds it selected, so selectedIndex becomes 2 and buttons 2 to 4 clear,
		// leaving two lit.
		selectedIndex = pos+1;
		boolean isSelected = judgeButtons[pos].isSelected();
		if(isSelected){
			selectedIndex = pos;
			for (int i = pos; i < judgeButtons.length; i++) {
				judgeButtons[i].setSelected(false);
			}
		}else{
			for (int i = 0; i < judgeButtons.length; i++) {
				if(i<=pos){
					judgeButtons[i].setSelected(true);
				}else{
					judgeButtons[i].setSelected(false);
				}
			}
		}
	}
	
	private void openFeedback(){
		ReportFeedbackPage page = new ReportFeedbackPage();
		page.getPageData().setFeedbackType(1);
		PageManager.go(page);
	}
	
	private void openReport(){
		ReportErrorPage page = new ReportErrorPage();
		
		// The route's end point is passed to the report page only when a route exists; error type
		// 1 is set either way.
		RouteInfo routeInfo = NaviController.Holder.INSTANCE.getRouteInfo();
		if(routeInfo != null){
			page.getPageData().setPoi(routeInfo.getEndPoi());
		}
		
		page.getPageData().setErrorType(1);
		PageManager.go(page);
	}
	
	@Override
	public boolean onBackPressed() {
		// Runs the same cancel path as the back button, and returning true consumes the back key.
		onJudgeCancel();
		return true;
	}
	
	private boolean hasJudgeSelected(){
		// Returns true as soon as any star is lit.
		for (int i = 0; i < judgeButtons.length; i++) {
			if(judgeButtons[i].isSelected()){
				return true;
			}
		}
		return false;
	}
	
}
