/*
 * Main report menu: each button opens the entry page for one report category, and further buttons
 * open feedback or the report list. The link to the list is shown only while ReportManage holds at
 * least one record. Widgets are looked up and click listeners set only when the content view
 * changes. The record count is refreshed whenever the page is entered or returned to. A
 * ReportManage listener registered when the views are bound opens the list page after a successful
 * sync result.
 */
package com.fenmerex.navi.viewer.report;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenmerex.navi.page.report.ReportAccidentPage;
import com.fenmerex.navi.page.report.ReportCheckPointPage;
import com.fenmerex.navi.page.report.ReportConstructionPage;
import com.fenmerex.navi.page.report.ReportDangerPage;
import com.fenmerex.navi.page.report.ReportFeedbackPage;
import com.fenmerex.navi.page.report.ReportJamPage;
import com.fenmerex.navi.page.report.ReportLimitAreaPage;
import com.fenmerex.navi.page.report.ReportLimitInfoPage;
import com.fenmerex.navi.page.report.ReportListPage;
import com.fenmerex.navi.page.report.ReportMaintainPointPage;
import com.fenmerex.navi.page.report.ReportTollStationPage;
import com.fenmerex.navi.page.report.ReportViolationPointPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.report.ReportDelegateBack;
import com.ellaza.android.report.ReportInfoBase;
import com.ellaza.android.report.ReportManage;

import java.util.ArrayList;

/**
 * 上报主页
 */

public class ReportMainViewer extends MapOverlayViewer implements View.OnClickListener {

	private ViewGroup backButton;
	private ViewGroup limitInfoButton;
	private ViewGroup limitAreaButton;
	private ViewGroup checkPointButton; // 电子眼
	private ViewGroup maintainPointButton; // 汽车维修点
	private ViewGroup tollStationButton; // 收费站
	private ViewGroup violationPointButton; //交通违法点
	private ViewGroup constructionButton; //道路施工
	private ViewGroup jamButton; //交通拥堵
	private ViewGroup dangerButton; //安全隐患
	private ViewGroup accidentButton; //交通事故

	private Button feedbackButton; // 反馈入口按钮

	private ViewGroup reportListLayout; // 上报列表
	private TextView clickDetailText; // 点击查看详情文字
	private ImageButton goReportListButton; // 进入上报列表按钮
	private TextView reportCountText; // 上报次数

	@Override
	protected void setMyViewerParam() {
		// In highlight-route mode, a separate landscape layout is registered and layoutCount is 2;
		// otherwise only the portrait layout is used.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdreport_main_pro;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdreport_main_land;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdreport_main_pro;
			myViewerParam.layoutCount = 1;
		}
	}

	@Override
	public void appear() {

		// 横竖屏切换
		if (isViewChange()) {
			// The new layout has new widget instances, so all lookups and listeners must be set up
			// again.
			onRegulationChanged();
		}

		// 更新上报数量显示
		if (isGoing() || isBacking()) {
			// Runs both on first entry and on return, so the count and the visibility of the list
			// entry follow changes made on other pages.
			updateReportCount();
		}
	}

	// 切换横竖屏重新获取各个组件并且设置点击监听，重新注册监听
	private void onRegulationChanged() {
		// Every id looked up here must exist in both layouts; a missing one gives a null field,
		// and the setOnClickListener call below would then throw.
		View root = getContentView();
		backButton = root.findViewById(R.id.btn_back);
		limitInfoButton = root.findViewById(R.id.btn_limit_info);
		limitAreaButton = root.findViewById(R.id.btn_limit_area);
		checkPointButton = root.findViewById(R.id.btn_check_point);
		maintainPointButton = root.findViewById(R.id.btn_maintain_point);
		tollStationButton = root.findViewById(R.id.btn_toll_station);
		violationPointButton = root.findViewById(R.id.btn_violation_point);
		constructionButton = root.findViewById(R.id.btn_construction);
		jamButton = root.findViewById(R.id.btn_jam);
		dangerButton = root.findViewById(R.id.btn_danger);
		accidentButton = root.findViewById(R.id.btn_accident);
		reportListLayout = root.findViewById(R.id.ll_go_report_list);
		clickDetailText = root.findViewById(R.id.txt_report_click_detail);
		goReportListButton = root.findViewById(R.id.btn_go_report_list);
		reportCountText = root.findViewById(R.id.txt_report_num);
		feedbackButton = root.findViewById(R.id.btn_feedback);

		backButton.setOnClickListener(this);
		limitInfoButton.setOnClickListener(this);
		limitAreaButton.setOnClickListener(this);
		checkPointButton.setOnClickListener(this);
		maintainPointButton.setOnClickListener(this);
		tollStationButton.setOnClickListener(this);
		violationPointButton.setOnClickListener(this);
		goReportListButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		constructionButton.setOnClickListener(this);
		jamButton.setOnClickListener(this);
		dangerButton.setOnClickListener(this);
		accidentButton.setOnClickListener(this);
		// The "click for detail" text and the arrow button both lead to the report list.
		clickDetailText.setOnClickListener(this);
		goReportListButton.setOnClickListener(this);

		// 注册监听回调
		ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {
			@Override
			public void NetResultCallback(int result, int errorCode, ReportDelegateBack delegateBack) {
				// The same success test as in the list page's quick report: result 4 with
				// errorCode 0 opens the list page. Any other result is ignored here.
				if(result == 4 && errorCode == 0) {
					PageManager.go(new ReportListPage());
				}
			}
		});
	}

	// 更新上报列表显示
	private void updateReportCount() {
		String detail = GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_report_check_detail);
		ArrayList<ReportInfoBase> dataList = ReportManage.nativeGetTotalData();
		// A null or empty list hides the entry; for example, 5 records show "您已上报5次".
		if (dataList != null && dataList.size() > 0) {
			reportListLayout.setVisibility(View.VISIBLE);
			int size = dataList.size();
			reportCountText.setText("您已上报"+size+"次");
		} else {
			reportListLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Back pops the page stack; every other id pushes a new page, and two different ids lead
		// to the report list.
		if (v.getId() == R.id.btn_back) {
			PageManager.back();
		} else if (v.getId() == R.id.btn_limit_info) {
			goLimitInfo();
		} else if (v.getId() == R.id.btn_limit_area) {
			goLimitArea();
		} else if (v.getId() == R.id.btn_check_point) {
			goCheckPoint();
		} else if (v.getId() == R.id.btn_maintain_point) {
			goMaintainPoint();
		} else if (v.getId() == R.id.btn_toll_station) {
			goTollStation();
		} else if (v.getId() == R.id.btn_violation_point) {
			goViolationPoint();
		} else if (v.getId() == R.id.btn_go_report_list || v.getId() == R.id.txt_report_click_detail) {
			goReportList();
		} else if (v.getId() == R.id.btn_feedback) {
			goFeedback();
		} else if (v.getId() == R.id.btn_construction) {
			goConstruction();
		} else if (v.getId() == R.id.btn_jam) {
			goJam();
		} else if (v.getId() == R.id.btn_danger) {
			goDanger();
		} else if (v.getId() == R.id.btn_accident) {
			goAccident();
		}

	}

	/**
	 * Opens the entry page for limit-info reports.
	 */
	private void goLimitInfo() {
		PageManager.go(new ReportLimitInfoPage());
	}

	/**
	 * Opens the entry page for limit-area reports.
	 */
	private void goLimitArea() {
		PageManager.go(new ReportLimitAreaPage());
	}

	// 电子眼上报
	private void goCheckPoint() {
		PageManager.go(new ReportCheckPointPage());
	}

	// 汽车维修点上报
	private void goMaintainPoint() {
		PageManager.go(new ReportMaintainPointPage());
	}

	// 收费站上报
	private void goTollStation() {
		PageManager.go(new ReportTollStationPage());
	}

	// 交通违法点上报
	private void goViolationPoint() {
		PageManager.go(new ReportViolationPointPage());
	}

	// 进入上报列表
	private void goReportList() {
		PageManager.go(new ReportListPage());
	}

	// 进入反馈页
	private void goFeedback() {
		PageManager.go(new ReportFeedbackPage());
	}
	// 道路施工上报
	private void goConstruction() {
		PageManager.go(new ReportConstructionPage());
	}
	// 交通拥堵上报
	private void goJam() {
		PageManager.go(new ReportJamPage());
	}
	// 安全隐患上报
	private void goDanger() {
		PageManager.go(new ReportDangerPage());
	}
	// 交通事故上报
	private void goAccident() {
		PageManager.go(new ReportAccidentPage());
	}
}
