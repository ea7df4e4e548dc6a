/*
 * Schedule reminder dialog that offers to plan a route for a trip plan that is due now or leaves
 * in 15 minutes. The constructor builds a button-less CustomDialog around an inflated layout and
 * starts an auto-dismiss countdown on a java.util.Timer. Each tick is handed to the main handler,
 * which updates the cancel button label. setPlans picks which plan to describe and records it in
 * planType. Confirm converts that plan's start, pass and end points to Poi objects and opens the
 * route editor; cancel, or the countdown running out, closes the dialog.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.viewer.widget.multitrip.PoiConverter;
import com.ellaza.android.controller.TimeRemindController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.tripplan.TripPlanInfo;
import com.ellaza.android.tripplan.TripPlanPointInfo;
import com.ellaza.android.widget.CustomDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 日程提醒弹窗
 */
public class ScheduleRemindDialog extends BaseDialog implements View.OnClickListener{
	private View contentView;
	private Button cancelButton;
	private Button configButton;
	private TextView infoText ;
	private Timer countdownTimer = new Timer();
	/**
	 * Starts at 11 because the first tick fires with no delay and decrements at once, so the first
	 * label shown reads 10s; the dialog closes about ten seconds later, when the count reaches 0.
	 */
	private int remainingSeconds = 11;
	
	//当前时间的行程
	private TripPlanInfo currentPlan;
	//15分钟后即将出发的行程
	private TripPlanInfo laterPlan;
	//用于判断点击确定时使用哪个行程
	private int planType = 0; //1即将出发，2是当前时间的行程
	
	/**
	 * The countdown is started here, through initViews, so it runs from construction rather than
	 * from when the dialog is shown. The dialog is set to full display width and does not close on
	 * outside touches.
	 */
	public ScheduleRemindDialog() {
		dialog = new CustomDialog(context);
		dialog.setTitle("");
		dialog.setMessage("");
		dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
		dialog.setButtonMode(CustomDialog.ButtonMode.none);
		initViews();
		dialog.setDividerMargins(0, 0, 0, 0);
		dialog.setCustomContent(contentView);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int defaultDisplay = manager.getDefaultDisplay().getWidth();
        dialog.setMaxWidth(defaultDisplay);
        dialog.setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void show2() {
		super.show2();
	}
	
	/**
	 * currentPlan is the current-time plan and laterPlan the one leaving in 15 minutes; when
	 * both are set the current plan is shown. If both are null, the text and planType stay as
	 * they were.
	 */
	public void setPlans(TripPlanInfo currentPlan , TripPlanInfo laterPlan){
		this.currentPlan = currentPlan;
		this.laterPlan = laterPlan;
		if (currentPlan != null && laterPlan == null) {
			// 当前时间有行程
			planType = 2;
			setTipText(currentPlan , planType);
		}
		if (currentPlan == null && laterPlan != null) {
			// 即将出发
			planType = 1;
			setTipText(laterPlan,planType);
		}
		if (currentPlan != null && laterPlan != null) {
			// 两者都有时先提示当前时间的行程
			planType = 2;
			setTipText(currentPlan, planType);
		}
	}

	/**
	 * Builds the prompt from the destination and up to three pass points, choosing the 15-minute
	 * wording for type 1 and the current-time wording otherwise. A plan with more than three pass
	 * points matches no branch, so the text keeps its previous value.
	 */
	private void setTipText(TripPlanInfo planinfo , int type){
		String passName1;
		String passName2;
		String passName3;
		String end = planinfo.getEndPoint().getName();
		List<TripPlanPointInfo> passPoint = planinfo.getPassPoint();
		if (passPoint.size() == 0) {
			if (type == 1) {
				infoText.setText("15分钟后有计划行程：目的地是" + end);
			} else {
				infoText.setText("当前时间有计划行程：目的地是" + end);
			}
		} else if (passPoint.size() == 1) {
			passName1 = passPoint.get(0).getName();
			if (type == 1) {
				infoText.setText("15分钟后有计划行程：途径：" + passName1 + "，目的地是" + end);
			} else {
				infoText.setText("当前时间有计划行程：途径：" + passName1 + "，目的地是" + end);
			}
		} else if(passPoint.size() == 2)  {
			passName1 = passPoint.get(0).getName();
			passName2 = passPoint.get(1).getName();
			if (type == 1) {
				infoText.setText("15分钟后有计划行程：途径：" + passName1 + "，" + passName2 + "，目的地是" + end);
			} else {
				infoText.setText("当前时间有计划行程：途径：" + passName1 + "，" + passName2 + "，目的地是" + end);
			}
		}else if(passPoint.size() == 3){
			passName1 = passPoint.get(0).getName();
			passName2 = passPoint.get(1).getName();
			passName3 = passPoint.get(2).getName();
			if (type == 1) {
				infoText.setText("15分钟后有计划行程：途径：" + passName1 + "，" + passName2 + "，" + passName3 + "，目的地是" + end);
			} else {
				infoText.setText("当前时间有计划行程：途径：" + passName1 + "，" + passName2 + "，" + passName3 + "，目的地是" + end);
			}
		}
	}

	
	/**加载视图*/
	private void initViews(){
		contentView = View.inflate(this.context,R.layout.fdnavi_fdschedule_time_remind_tip_dialog, null);
		cancelButton = (Button)contentView.findViewById(R.id.btn_cancel);
		configButton = (Button)contentView.findViewById(R.id.btn_config);
		infoText = (TextView)contentView.findViewById(R.id.txt_info);
		cancelButton.setOnClickListener(this);
		configButton.setOnClickListener(this);
		startCountdown();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_cancel) {
			dismissDialog();
			// When both plans exist only the current one was shown, so the later plan is handed
			// back to the reminder controller.
			if (currentPlan != null && laterPlan != null ) {
				TimeRemindController.InstanceHolder.instance.isShowAgain(laterPlan);
			}
		}else if(id == R.id.btn_config){
			// Stopping the countdown first keeps a timer tick from dismissing the dialog while the
			// route is being set up.
			stopCountdown();
			//计算路线并跳转到路线预览页面
			startRoute();
			//dialog消失
			dialog.dismiss();
		}
	}

	/**
	 * 规划路线
	 */
	private void startRoute() {
		Poi endPoint;
		Poi startPoint;
		Poi passPoint1 = null;
		Poi passPoint2 = null;
		Poi passPoint3 = null;
		TripPlanInfo selectedTripPlan;	//要设置给路线预览页的行程
		// Any value other than 1, including the initial 0 when setPlans found neither plan,
		// selects currentPlan.
		if (planType == 1) {
			//选中的是即将出发的
			selectedTripPlan = laterPlan;
		} else {
			//选中的是当前时间的
			selectedTripPlan = currentPlan;
		}
		
		startPoint = PoiConverter.getInstance().toPoi(selectedTripPlan.getStartPoint());
		endPoint = PoiConverter.getInstance().toPoi(selectedTripPlan.getEndPoint());
		// Only pass point counts of one to three are converted; with more, all three pass slots
		// stay null and only start and end are passed to the route editor.
		int passPointSize = selectedTripPlan.getPassPoint().size();
		if (passPointSize != 0) {
			if (passPointSize == 1) {
				passPoint1 = PoiConverter.getInstance().toPoi(selectedTripPlan.getPassPoint().get(0));
			} else if (passPointSize == 2) {
				passPoint1 = PoiConverter.getInstance().toPoi(selectedTripPlan.getPassPoint().get(0));
				passPoint2 = PoiConverter.getInstance().toPoi(selectedTripPlan.getPassPoint().get(1));
			} else if (passPointSize == 3) {
				passPoint1 = PoiConverter.getInstance().toPoi(selectedTripPlan.getPassPoint().get(0));
				passPoint2 = PoiConverter.getInstance().toPoi(selectedTripPlan.getPassPoint().get(1));
				passPoint3 = PoiConverter.getInstance().toPoi(selectedTripPlan.getPassPoint().get(2));
			}
		}
		
		// Unused pass slots are passed as null.
		RouteUtils.getInstance().openRouteEditorWithPois(startPoint, passPoint1, passPoint2, passPoint3, endPoint, false);
	}
	
	/**dialog消失*/
	private void dismissDialog(){
		stopCountdown();
		dialog.dismiss();
	}

	/**倒计时*/
	private void postCountdownTick() {
		// The Timer task runs on its own thread, so each tick is posted to the main handler before
		// it touches the button or dismisses the dialog.
		GlobalUtil.getHandler().post(new Runnable() {
			public void run() {
				remainingSeconds--;				
				// Reaching zero behaves like cancel: the countdown stops, the dialog closes, and
				// the later plan is handed back when both plans were set.
				if (remainingSeconds == 0) {
					dismissDialog();
					//继续显示点确定时隐藏的弹框
					if (currentPlan != null && laterPlan != null) {
						TimeRemindController.InstanceHolder.instance.isShowAgain(laterPlan);
					}
				}
				String sec = "取消(" + remainingSeconds + "s)";
				cancelButton.setText( sec ); 
			}
		});
	}

	/**开始倒计时*/
	private void startCountdown() {
		countdownTimer.schedule(new TimerTask() {
			public void run() {
				postCountdownTick();
			}
		}, 0, 1000);
	}
	
	/**停止倒计时*/
	private void stopCountdown() {
		// The null check makes repeat calls harmless; a cancelled Timer cannot be scheduled again,
		// so the countdown cannot restart on this instance. The cancel button gets back its plain
		// label without a seconds count.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
			cancelButton.setText(GlobalUtil.getResources().getString(R.string.fdnavi_Cancel ));
		}
	}
}
