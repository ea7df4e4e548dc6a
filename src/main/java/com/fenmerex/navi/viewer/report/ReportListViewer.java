/*
 * Shows the reports that ReportManage holds locally as a list, with a count, a quick-report button
 * and a tap on each row that opens a detail page chosen by the report's type. When the content
 * view is rebuilt, or the user comes back to this page, refreshData fetches the data again, builds
 * a new adapter and re-evaluates the quick-report button. Quick report registers a ReportManage
 * listener. It then either asks the user to log in, or shows a loading dialog and starts a
 * local/network sync. When the sync succeeds, the callback refreshes the list. The listener is
 * removed again in onStop.
 */
package com.fenmerex.navi.viewer.report;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenmerex.navi.page.login.LoginPage;
import com.fenmerex.navi.page.report.ReportAccidentDetailPage;
import com.fenmerex.navi.page.report.ReportCheckPointDetailPage;
import com.fenmerex.navi.page.report.ReportConstructionDetailPage;
import com.fenmerex.navi.page.report.ReportDangerDetailPage;
import com.fenmerex.navi.page.report.ReportErrorDetailPage;
import com.fenmerex.navi.page.report.ReportJamDetailPage;
import com.fenmerex.navi.page.report.ReportLimitAreaDetailPage;
import com.fenmerex.navi.page.report.ReportLimitInfoDetailPage;
import com.fenmerex.navi.page.report.ReportMainPage;
import com.fenmerex.navi.page.report.ReportMaintainPointDetailPage;
import com.fenmerex.navi.page.report.ReportTollStationDetailPage;
import com.fenmerex.navi.page.report.ReportViolationPointDetailPage;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.utils.UserDataUtil;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.widget.report.ReportAdapter;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.report.ReportDelegateBack;
import com.ellaza.android.report.ReportInfoBase;
import com.ellaza.android.report.ReportManage;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;

import java.util.ArrayList;

/**
 * Viewer for the report list; it acts as its own click, item-click and load-more listener.
 */
public class ReportListViewer extends MapBaseViewer implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

	private RecyclerView reportList;
	private Button quickReportButton;
	private ViewGroup backButton;
	private TextView countText;
	/**
	 * Replaced as a whole on every refresh; the adapter, hasUpsetReport and the item positions in
	 * onItemClick all read this same list.
	 */
	private ArrayList<ReportInfoBase> reportData = new ArrayList<>();
	private ReportAdapter adapter;
	private int pageState = 0;
	private int lastPosition;

	@Override
	protected void setMyViewerParam() {
		// In highlight-route mode, the same layout is also registered as the landscape layout,
		// with layoutCount 2; otherwise only the portrait layout is set.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdreport_list_pro;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdreport_list_pro;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdreport_list_pro;
			myViewerParam.layoutCount = 1;
		}
	}

	@Override
	public void appear() {

		// A changed view means the old widget references are stale, so the views are bound again
		// and the data is reloaded.
		if (isViewChange()) {
			onDismiss();
		}
		// Coming back, for example after a detail page deleted a record and called back, the list
		// and count must be fetched again.
		if (isBacking()) {
			refreshData();
		}
	}

	// 切换横竖屏重新获取各个组件
	private void onDismiss() {
		// bindViews must run first, because refreshData writes to countText, reportList and
		// quickReportButton.
		bindViews();
		refreshData();
	}

	private void bindViews() {
		View root = getContentView();
		backButton = root.findViewById(R.id.btn_back);
		reportList = (RecyclerView) root.findViewById(R.id.rv_list);
		countText = (TextView) root.findViewById(R.id.txt_num);
		quickReportButton = (Button) root.findViewById(R.id.btn_quick_report);
		backButton.setOnClickListener(this);
		quickReportButton.setOnClickListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		ReportManage.removeReportManageListener();
	}

	/**
	 * Fetches the full list, updates the count or leaves for the main page, rebuilds the adapter
	 * and re-evaluates the quick-report button.
	 */
	private void refreshData() {
		// 获取上报列表
		reportData = ReportManage.nativeGetTotalData();

		// With an empty list, navigation goes back to the main page, but the code below still runs
		// with the empty list, so the button ends up disabled.
		if (reportData.size() == 0) {
			// 列表为空返回上报主页
			PageManager.back2Page(new ReportMainPage());
		} else {
			// For example, 3 records give the text "(3次)".
			countText.setText("(" + reportData.size() +  "次)");
		}

		// A new adapter is built on every refresh instead of updating the old one, so the item
		// click listener is attached again each time.
		setupList();

		updateQuickReportButton();
	}

	// 根据数据状态和网络状态设置快速上报按钮是否可用
	private void updateQuickReportButton() {

		// Both conditions must hold: for example, records with upset 101 while offline still leave
		// the button disabled.
		if (hasUpsetReport() && NetStatusManager.getInstance().isConnected()) {
			quickReportButton.setEnabled(true);
		} else {
			quickReportButton.setEnabled(false);
		}
	}

	// 是否存在状态为101的数据
	private boolean hasUpsetReport() {
		// Null or empty gives false; otherwise the scan stops at the first record whose upset
		// value is 101.
		if (reportData == null || reportData.size() == 0) {
			return false;
		} else {
			for (int i = 0; i < reportData.size(); ++i) {
				if (reportData.get(i).getUpset() == 101) {
					return true;
				}
			}
			return false;
		}
	}

	private void setupList() {
		// The adapter wraps the current reportData list, and a new layout manager is installed
		// each time.
		adapter = new ReportAdapter(reportData);

		MyLinearLayoutManager managerList = new MyLinearLayoutManager(GlobalUtil.getContext());
		reportList.setLayoutManager(managerList);
		reportList.setAdapter(adapter);
		adapter.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are dispatched by view id; only the back button and the quick-report button are
		// registered here.
		if (v.getId() == R.id.btn_back) {
			goBackToMain();
		} else if (v.getId() == R.id.btn_quick_report) {
			quickReport();
		}
	}

	// 返回上报主页
	private void goBackToMain() {
		PageManager.back2Page(new ReportMainPage());
	}

	// 快速上报
	private void quickReport() {
		// 注册监听
		ReportManage.setReportManageListener(new ReportManage.ReportManageListener() {
			@Override
			public void NetResultCallback(int result, int errorCode, ReportDelegateBack delegateBack) {
				// Only result 4 together with errorCode 0 counts as success; any other pair shows
				// the failure toast. Both branches close the loading dialog that was opened before
				// the sync.
				if (result == 4 && errorCode == 0) {
					LoadingDialogs.dismiss();
					refreshData();
					// After the refresh, the button is disabled only if no upset-101 record
					// remains or the network is down, so the success toast appears only then; if
					// some records still have 101, no toast is shown.
					if (!quickReportButton.isEnabled()) {
						ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_success));
					}
				} else {
					LoadingDialogs.dismiss();
					ToastHelper.show(GlobalUtil.getResources().getString(R.string.fdnavi_fd_report_fail));
				}
			}
		});

		// 重置合并标志
		UserDataUtil.resetMergeFlag();

		// 判断登录
		if (!UserSession.getInstance().isLoggedIn()) {
			// When not logged in, no sync starts, but the listener registered above stays in
			// place.
			showLoginDialog();
		} else {
			// 弹出加载提示
			LoadingDialogs.show(R.string.fdnavi_fd_report_toast);
			// 开始同步
			ReportManage.nativeDriveSynchronizeLocalAndNet();
		}
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// The record's type picks the detail page; each branch hands the record to that page
		// through setReportType. Types not listed do nothing.
		int type = reportData.get(position).getType();
		ReportInfoBase reportInfoBase = reportData.get(position);
		if (reportInfoBase == null) {
			return;
		}

		if (type == 102) {
			ReportLimitInfoDetailPage page = new ReportLimitInfoDetailPage();
			page.getPageData().setReportType(reportInfoBase);
			PageManager.go(page);
		} else if (type == 103) {
			ReportLimitAreaDetailPage page = new ReportLimitAreaDetailPage();
			page.getPageData().setReportType(reportInfoBase);
			PageManager.go(page);
		} else if (type == 100) {
			ReportCheckPointDetailPage page = new ReportCheckPointDetailPage();
			page.getPageData().setReportType(reportInfoBase);
			PageManager.go(page);
		} else if (type == 104) {
			ReportMaintainPointDetailPage page = new ReportMaintainPointDetailPage();
			page.getPageData().setReportType(reportInfoBase);
			PageManager.go(page);
		} else if (type == 105) {
			ReportTollStationDetailPage page = new ReportTollStationDetailPage();
			page.getPageData().setReportType(reportInfoBase);
			PageManager.go(page);
		} else if (type == 106){
            ReportViolationPointDetailPage page = new ReportViolationPointDetailPage();
            page.getPageData().setReportType(reportInfoBase);
            PageManager.go(page);
        } else if (type == 101) {
			ReportErrorDetailPage page = new ReportErrorDetailPage();
			page.getPageData().setReportType(reportInfoBase);
			PageManager.go(page);
		} else if (type == 201) {
			ReportConstructionDetailPage page = new ReportConstructionDetailPage();
			page.getPageData().setReportType(reportInfoBase);
			PageManager.go(page);
		} else if (type == 202) {
			ReportJamDetailPage page = new ReportJamDetailPage();
			page.getPageData().setReportType(reportInfoBase);
			PageManager.go(page);
		} else if (type == 203) {
			ReportDangerDetailPage page = new ReportDangerDetailPage();
			page.getPageData().setReportType(reportInfoBase);
			PageManager.go(page);
		} else if (type == 200) {
			ReportAccidentDetailPage page = new ReportAccidentDetailPage();
			page.getPageData().setReportType(reportInfoBase);
			PageManager.go(page);
		}

	}

	/**
	 * 显示登录提示框
	 */
	private void showLoginDialog() {
		// The first button (cancel) only dismisses the dialog; the second (confirm) dismisses it
		// and opens LoginPage with the isReport flag set to true.
		CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
		dialog.setMessage(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_report_login_tip));
		dialog.setFirstButtonText(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_option_item_function_cancel));
		dialog.setSecondButtonText(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_voice_confirm_label));
		dialog.setTitle("");
		dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				//是否上报页面参数
				LoginPage loginPage = new LoginPage();
				loginPage.getPageData().getBundle().putBoolean("isReport", true);
				PageManager.go(loginPage);
			}
		});
		dialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onLoadMoreRequested() {

	}
}
