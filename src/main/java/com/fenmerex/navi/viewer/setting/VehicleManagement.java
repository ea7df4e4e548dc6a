/*
 * Lists the user's trucks as a paged, load-more list on a map overlay and lets the user select,
 * edit or add one. appear binds views and adapter when the view changes and fetches a page into an
 * emptied TruckListCache when the page is newly opened. When returning from another page, it
 * rebuilds the list from that cache instead. loadTrucks asks KXZTruckManager for 10 trucks per
 * page; its callbacks append to the cache, copy the cache into the adapter's list and switch among
 * the list, no-data and failure views. On back, handleBack compares the current truck with the one
 * captured at appear and, if it changed, returns and reruns routing.
 */
package com.fenmerex.navi.viewer.setting;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.api2.KXZTruckManager;
import com.fenmerex.navi.model.KXZBaseBean;
import com.fenmerex.navi.model.KXZTruckBean;
import com.fenmerex.navi.model.KXZTruckListBean;
import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.page.route.RouteMethodPage;
import com.fenmerex.navi.page.setting.SettingVehicleAddPage;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.CarManager;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.FDNaviEnterType;
import com.fenmerex.sdk.KxzLoadMoreView;
import com.fenmerex.sdk.TruckListCache;
import com.fenmerex.sdk.TruckManager;
import com.ellaza.android.bean.search.RecycleViewItemDecoration;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.BasePage;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;

import java.util.ArrayList;

/****
 * 设置车辆列表
 */
public class VehicleManagement extends MapOverlayViewer implements View.OnClickListener,
		View.OnTouchListener,
		BaseQuickAdapter.RequestLoadMoreListener {

	public static final String FROM_MANAGEMENT_TAG = "FROM_MANAGEMENT_TAG";

	private ViewGroup backButton;

	private TextView addVehicleButton;

	private RecyclerView truckList;

	private Button refreshButton;

	private View loadCompleteView;

	private RelativeLayout failView;

	private RelativeLayout noDataView;

	/**
	 * This shared cache accumulates every loaded page; item clicks look up positions here rather
	 * than in trucks.
	 */
	private TruckListCache truckStore = TruckListCache.getInstance();

	/**
	 * The adapter is built on this list; it is only refilled wholesale from the cache by
	 * reloadTrucks, followed by notifyDataSetChanged.
	 */
	private ArrayList<KXZTruckBean> trucks = new ArrayList<>();

	private VehicleListAdapter adapter = new VehicleListAdapter(trucks);

	/**
	 * This is the truck captured when the view was bound; handleBack compares it with the current
	 * truck to decide whether restriction checking and routing must run again.
	 */
	private Information information = null;

	private Context context;

	/**
	 * This is the 1-based page number of the next request. Load-more increments it, refresh resets
	 * it to 1, and a failed load-more decrements it so the same page is requested again.
	 */
	private int pageNo = 1;

	private int counter = 0;

	private KXZTruckManager truckService = KXZTruckManager.getInstance();

	private KxzLoadMoreView loadMoreView;

	@Override
	protected void setMyViewerParam() {
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdsetting_vehicle_management_por;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_vehicle_management_por;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdsetting_vehicle_management_por;
			myViewerParam.layoutCount = 1;
		}
	}

	@Override
	public void appear() {
		// Binding and capturing the current truck happen only when the content view changed.
		if (isViewChange()) {
			context = getContext();
			information = TruckManager.toInformation(TruckManager.getInstance().getCurrentTruck());
			onRegulationChanged();
		}
		//新页面
		if (isGoing()) {
			// A forward open starts from an empty cache, so trucks from an earlier visit are not
			// shown.
			truckStore.clear();
			loadTrucks();
		}
		//返回
		if (isBacking()) {
			// Coming back only re-reads the cache, without a network request, and picks the list
			// or no-data view by its size.
			reloadTrucks();
			if (trucks.size() > 0) {
				showListView();
				adapter.notifyDataSetChanged();
			} else {
				showNoDataView();
			}
		}
	}

	/**
	 * This binds the views, adapter, layout manager, load-more view and click handlers; it is
	 * called from appear on each view change.
	 */
	private void onRegulationChanged() {
		View view = getContentView();
		backButton = (ViewGroup) view.findViewById(R.id.btn_back);
		truckList = view.findViewById(R.id.truck_info_list);
		addVehicleButton = view.findViewById(R.id.btn_add_vehicle_info);
		failView = view.findViewById(R.id.rl_fail);
		noDataView = view.findViewById(R.id.rl_no_data);
		refreshButton = view.findViewById(R.id.btn_refresh);
		View footerView = View.inflate(context, R.layout.fdnavi_fdsetting_vehilce_footer, null);
		truckList.setAdapter(adapter);
		MyLinearLayoutManager manager = new MyLinearLayoutManager(context);
		truckList.setLayoutManager(manager);
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		addVehicleButton.setOnClickListener(this);
		truckList.setOnTouchListener(this);
		truckList.addItemDecoration(new RecycleViewItemDecoration());
		// Load-more is enabled here and turned off in handleSuccess once a short page arrives
		// while trucks are already cached.
		adapter.setEnableLoadMore(true);
		adapter.setOnLoadMoreListener(this, truckList);
		loadMoreView = new KxzLoadMoreView();
		adapter.setLoadMoreView(loadMoreView);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				KXZTruckBean bean = truckStore.getAllTrucks().get(position);
				// Clicks on a truck whose isSelect is not 0 do nothing. A truck with isPerfect ==
				// 1 is made the default through uploadTruck; any other truck opens the editor.
				if (bean != null && bean.getIsSelect() == 0) {
					if (bean.getIsPerfect() == 1) {
						uploadTruck(position);
					} else {
						openTruckEditor(position);
					}
				}
			}
		});
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// Any child-view click in a row opens the editor for that row.
				openTruckEditor(position);
			}
		});
		// This footer is added by handleSuccess once a short page shows that no further pages
		// exist.
		loadCompleteView = LayoutInflater.from(getContext()).inflate(R.layout.fdnavi_view_kxz_load_complete, null, false);
	}

	/**
	 * 重新载入
	 */
	private void reloadTrucks() {
		// The adapter's list is replaced with the cache's current contents; callers notify the
		// adapter afterwards.
		trucks.clear();
		trucks.addAll(truckStore.getAllTrucks());
	}

	/**
	 * 打开车辆编辑页面
	 */
	private void openTruckEditor(int position) {
		// A null entry is ignored; otherwise the truck's id is passed to the edit page in its
		// bundle under "id".
		KXZTruckBean bean = truckStore.getAllTrucks().get(position);
		if (bean != null) {
			SettingVehicleAddPage page = new SettingVehicleAddPage();
			page.getPageData().getBundle().putInt("id", bean.getId());
			PageManager.go(page);
		}
	}


	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_back) {
			handleBack();
		} else if (view.getId() == R.id.btn_add_vehicle_info) {
			openAddVehicle();
		} else if (view.getId() == R.id.btn_refresh) {
			// Refresh restarts paging at page 1 before loading.
			pageNo = 1;
			loadTrucks();
		}
	}

	private void handleBack() {
		// When navigation was entered as this settings child, back exits navigation instead of
		// returning to a page.
		if (FDNaviController.getInstance().getEnterType() == FDNaviEnterType.FDNaviEnterType_SettingChild) {
			Log.i("VehicleManager", "SettingChild");
			FDNaviController.getInstance().exitNavi();
		} else {
			Information currentInformation =
					TruckManager.toInformation(TruckManager.getInstance().getCurrentTruck());
			// The truck counts as changed if either isTheSameTruck or equals reports a difference;
			// with no truck captured at appear (information == null), the page simply returns.
			if (information != null && (!information.isTheSameTruck(currentInformation) || !information.equals(currentInformation))) {
				Log.i("VehicleManager", "change");
				information = currentInformation;
				goBackPage();
				BasePage basePage = BackStackManager.getInstance().getCurrent();
				// Night mode is recalculated only when the page now on top is a RouteMethodPage:
				// it turns on when follow mode is on, common navigation is off and getVehicleType
				// returns 2.
				if (basePage != null && basePage instanceof RouteMethodPage) {
					NaviStateManager.getInstance().setNightMode
							(NaviStateManager.getInstance().isFollowMode() & !NaviPrefs.commonNavi.get() &&
									NaviStateManager.getInstance().getVehicleType() == 2);
				}
				// After the page change, restriction checking and route calculation run again for
				// the changed truck.
				RouteUtils.getInstance().checkRestrictionAndRoute(true);
			} else {
				Log.i("VehicleManager", "back");
				goBackPage();
			}
		}
	}

	private void goBackPage() {
		BasePage basePage;
		try {
			// 获取上一个page
			basePage = getPage().getPrev();
			// A previous BrowseMapPage is returned to through back2Page with a new BrowseMapPage
			// instance; any other previous page is left with a plain back.
			if (basePage instanceof BrowseMapPage) {
				Log.i("VehicleManager", "BrowseMapPage");
				PageManager.back2Page(new BrowseMapPage());
			} else {
				Log.i("VehicleManager", "backPage back");
				PageManager.back();
			}
		} catch (Exception e) {
			Log.i("VehicleManager", "catch back");
			PageManager.back();
		}
	}

	/**
	 * 打开添加车辆页面
	 */
	private void openAddVehicle() {
		SettingVehicleAddPage page = new SettingVehicleAddPage();
		PageManager.go(page);
	}


	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// The keyboard is hidden on any touch of the list; returning false lets scrolling and
		// clicks still reach the list.
		GlobalUtil.hideKeyboard();
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onBackPressed() {
		handleBack();
		return true;
	}

	/**
	 * 加载更多数据
	 */
	@Override
	public void onLoadMoreRequested() {
		// The page number advances before loading; handleFailure undoes the increment if the
		// request fails while trucks are already shown.
		pageNo++;
		loadTrucks();
	}

	/**
	 * 加载车辆数据
	 */
	private void loadTrucks() {
		// Cancelling the loading dialog cancels the pending truck request; its id is kept so each
		// callback dismisses exactly this dialog.
		final int loadingId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
			@Override
			public void onCancel() {
				truckService.cancelCall();
			}
		}, R.string.fdnavi_fd_loading_vehicle);
		// This requests page pageNo with a page size of 10; the size matches the == 10 check in
		// handleSuccess that decides whether more pages may follow.
		truckService.getTruckList(pageNo, 10, new ResultCallback() {
			@Override
			public void onComplete(Object o) {
				handleSuccess((KXZTruckListBean) o);
			}

			@Override
			public void onFail(Object o) {
				handleFailure((KXZTruckListBean) o);
			}

			public void handleSuccess(KXZTruckListBean bean) {
				//如果获取到数据(即使是空)的情况
				if (bean.getData() != null && bean.getData().getItems() != null) {
					//获取到分页数据后,设置缓存
					truckStore.addTrucks(bean.getData().getItems(), true);
					// If no truck is current yet, the first cached truck becomes selected.
					if (TruckManager.getInstance().getCurrentTruck() == null) {
						truckStore.selectFirstTruck(true);
					}
					//如果车辆数达到100则无法加载更多
					if (truckStore.getAllTrucks().size() >= 100) {
						loadMoreView.setAllLoaded(false);
						adapter.loadMoreEnd();
						showListView();
					} else if (bean.getData().getItems().size() == 10) {
						adapter.loadMoreComplete();
						showListView();
					} else {
						// A short page with an empty cache shows the no-data view.
						if (truckStore.getAllTrucks().size() == 0) {
							showNoDataView();
						} else {
							// With trucks already cached, a short page ends paging: load-more is
							// disabled and the load-complete footer is added.
							adapter.setEnableLoadMore(false);
							adapter.addFooterView(loadCompleteView);
							showListView();
						}
					}
					// The list is rebuilt from the cache after the view has been chosen, so an
					// empty cache yields an empty list behind the no-data view.
					reloadTrucks();
					adapter.notifyDataSetChanged();
				} else {
					// If the response has no data or no items, an empty cache shows the no-data
					// view; otherwise paging is marked as ended.
					if (truckStore.getAllTrucks().size() == 0) {
						showNoDataView();
					} else {
						loadMoreView.setAllLoaded(true);
						adapter.loadMoreEnd();
					}
				}
				LoadingDialogs.dismissById(loadingId);
			}

			public void handleFailure(KXZTruckListBean bean) {
				// With nothing loaded yet, the failure view replaces the list; otherwise the page
				// counter is rolled back and the adapter shows its load-more failure state.
				if (truckStore.getAllTrucks().size() == 0) {
					showFailView();
				} else {
					pageNo--;
					adapter.loadMoreFail();
				}
				// The same toast is shown in both failure cases, and the dialog is dismissed last.
				ToastHelper.show(R.string.fdnavi_fd_data_offline);
				LoadingDialogs.dismissById(loadingId);
			}
		});
	}

	/**
	 * Each of these three helpers leaves exactly one of the failure, no-data and list views
	 * visible.
	 */
	private void showFailView() {
		failView.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
		truckList.setVisibility(View.GONE);
	}

	private void showListView() {
		failView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		truckList.setVisibility(View.VISIBLE);
	}

	private void showNoDataView() {
		failView.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
		truckList.setVisibility(View.GONE);
	}

	/**
	 * 上传车辆设置
	 */
	private void uploadTruck(int position) {
		// The truck is read from the cache by position before the request; the final local lets
		// the callback refer to it.
		final KXZTruckBean bean = truckStore.getAllTrucks().get(position);
		final int loadingId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
			@Override
			public void onCancel() {
				truckService.cancelCall();
			}
		}, R.string.fdnavi_fd_common_upload);
		// On success the truck becomes selected in the cache, the list is rebuilt and TruckManager
		// makes it the current truck; on failure only the dialog is dismissed and a toast shown.
		truckService.getTruckBase(bean.getId(), new ResultCallback() {
			@Override
			public void onComplete(Object o) {
				handleSuccess((KXZBaseBean) o);
			}

			@Override
			public void onFail(Object o) {
				handleFailure((KXZBaseBean) o);
			}

			public void handleSuccess(KXZBaseBean result) {
				truckStore.selectTruck(bean);
				reloadTrucks();
				adapter.notifyDataSetChanged();
				TruckManager.getInstance().selectTruck(bean);
				CarManager.getInstance().setStatusMode(2);
				ToastHelper.show(R.string.fdnavi_fd_kxz_default_success);
				LoadingDialogs.dismissById(loadingId);
			}

			public void handleFailure(KXZBaseBean result) {
				LoadingDialogs.dismissById(loadingId);
				ToastHelper.show(R.string.fdnavi_fd_data_offline);
			}
		});
	}
}
