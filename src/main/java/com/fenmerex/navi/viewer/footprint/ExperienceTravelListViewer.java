/*
 * Shows the user's shared experience trails as a paged, selectable list over the map, and lets the
 * user delete trails or plan a route from one. appear binds the views, attaches the click handlers
 * and asks TripPlanManage for page 0. Results come back through tripPlanListener, which is
 * registered only between onStart and onStop, and each successful result rebuilds trailInfos from
 * the native trail list. The adapter is built on that same trailInfos list, so every change to the
 * list needs a notify call before it shows. In edit mode the selection flag on each MultiTrailInfo
 * drives the delete and select-all buttons, and a confirmed delete sends one native request per
 * selected item.
 */
package com.fenmerex.navi.viewer.footprint;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenmerex.navi.model.MultiTrailInfo;
import com.fenmerex.navi.page.route.RouteMethodPage;
import com.fenmerex.navi.page.schedule.ScheduleManagementPage;
import com.fenmerex.navi.page.schedule.TrackDetailsInfoPage;
import com.fenmerex.navi.page.system.SystemGuideHelpPage;
import com.fenmerex.sdk.KxzLoadMoreView;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.multitrip.PoiConverter;
import com.fenmerex.navi.viewer.widget.multitrip.TrailListAdapter;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.manager.bean.RoutePoisInfo;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.tripplan.TripPlanDelegateBackInfo;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.android.tripplan.enNetModule;
import com.ellaza.android.tripplan.enNetResultCode;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.trail.TrailInfo;

import java.util.ArrayList;

/**
 * Serves as its own click listener for the header and bottom buttons, and as the adapter's
 * load-more listener.
 */
public class ExperienceTravelListViewer extends MapOverlayViewer implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private ViewGroup btnBack;
    private Button btnManager;
    private ViewGroup managerBottom;
    private ViewGroup btnDelete;
    private ImageView imgDelete;
    private TextView txtDelete;
    private ViewGroup btnSelect;
    private ImageView imgSelectAll;
    private RecyclerView experienceRecyclerView;
    private RelativeLayout progressLayout;
    /**
     * Number of pages, rounded up from totalCount in onShareListLoaded; it stays zero until the
     * first list result arrives.
     */
    private int pageCount;
    /**
     * Zero-based index of the page last requested; loadFirstPage resets it and onLoadMoreRequested
     * advances it.
     */
    private int currentPage;
    /**
     * Backing list shared with the adapter; it is replaced wholesale from the native trail list
     * after each load or delete.
     */
    private ArrayList<MultiTrailInfo> trailInfos = new ArrayList<>();
    private Context context;
    /**
     * Built on trailInfos itself, so field order matters: trailInfos must be initialised above
     * this line or the adapter would receive null.
     */
    private TrailListAdapter adapter = new TrailListAdapter(trailInfos);
    /**
     * Set when a confirmed delete covered every item, so the delete callback knows to take down
     * the edit UI.
     */
    private boolean editing = false;
    /**
     * Total number of shared trails reported by native code; it is compared against PAGE_SIZE to
     * decide whether more pages exist.
     */
    private int totalCount = 0;
    /**
     * Route points filled by resolveEndPois just before routing; via points and lastPoi stay null
     * when the trail has fewer end names.
     */
    private Poi startPoi;
    private Poi lastPoi;
    private Poi viaPoi1;
    private Poi viaPoi2;
    private Poi viaPoi3;
    private CustomDialog dialog;
    /**
     * Number of items requested per page; it is also the divisor for pageCount.
     */
    private static final int PAGE_SIZE = 10;

    @Override
    protected void setMyViewerParam() {
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdschedule_experience_travel_list_por;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdschedule_experience_travel_list_por;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdschedule_experience_travel_list_por;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // Views and context are bound only when the content view has changed; later appearances
        // reuse the existing bindings, which updateButtons and loadFirstPage depend on.
        if (isViewChange()) {
            context = GlobalUtil.getContext();
            onRegulationChanged();
        }
        // For child clicks, the checkbox toggles that item's selection flag and refreshes the
        // bottom buttons; any other clickable child starts route planning for the item.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                if (view.getId() == R.id.cBox) {
                    trailInfos.get(position).setSelect(!trailInfos.get(position).isSelect());
                    updateButtons();
                } else {
                    startRoute(position);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter quickAdapter, final View view, final int position) {
                handleItemClick(quickAdapter, position);
            }
        });
        // Every appearance restarts from page 0, dropping the previous paging position.
        loadFirstPage();
        updateButtons();
    }

    private void startRoute(int position) {
        // Routing needs a network connection and a non-empty experience file URL; if either is
        // missing nothing is routed, and only the network case shows a toast.
        if (!NetStatusManager.getInstance().isConnected()) {
            ToastHelper.showToast(R.string.fdnavi_network_failed);
            return;
        }
        if (TextUtils.isEmpty(trailInfos.get(position).getTrailInfo().getFileUrl())) {
            return;
        }
        NaviStateManager.getInstance().setSoundEnabled(true);
        // Must run before the list below is built, since it fills the start, via and end POI
        // fields that the list reads.
        resolveEndPois(trailInfos.get(position).getTrailInfo());
        RoutePoisInfo routePoisInfo = RouteManager.getInstance().getRoutePoisInfo();
        // Flags the shared route request to use this trail's experience file.
        routePoisInfo.setConsiderExp(true);
        routePoisInfo.setExpUrl(trailInfos.get(position).getTrailInfo().getFileUrl());
        // Always five entries, in start, three via, end order; unused via slots and a missing end
        // stay null.
        ArrayList<Poi> poiArrayList = new ArrayList<>();
        poiArrayList.add(startPoi);
        poiArrayList.add(viaPoi1);
        poiArrayList.add(viaPoi2);
        poiArrayList.add(viaPoi3);
        poiArrayList.add(lastPoi);
        // Only the first experience route goes through the guide page, which is opened for a
        // result with request code 4; the preference is cleared first, so later routes go straight
        // to the route method page.
        if (AppPreferences.firstStartExpRoute.get()) {
            AppPreferences.firstStartExpRoute.set(false);
            //跳转到系统引导
            SystemGuideHelpPage systemGuideHelpPage = new SystemGuideHelpPage();
            systemGuideHelpPage.getPageData().setPageType(4);
            systemGuideHelpPage.getPageData().setPoiList(poiArrayList);
            systemGuideHelpPage.getPageData().setTrialId(trailInfos.get(position).getTrailInfo().getTrail_id());
            PageManager.goForResult(systemGuideHelpPage, 4);
        } else {
            RouteMethodPage routeMethodPage = new RouteMethodPage();
            routeMethodPage.getPageData().setPageType(3);
            routeMethodPage.getPageData().setPoiList(poiArrayList);
            routeMethodPage.getPageData().setTrialId(trailInfos.get(position).getTrailInfo().getTrail_id());
            PageManager.go(routeMethodPage);
        }
    }

    private void handleItemClick(BaseQuickAdapter quickAdapter, int position) {
        // In edit mode a tap toggles selection. If the checkbox lookup returns null for that row,
        // neither the box nor the flag changes.
        if (adapter.isEditMode()) {
            CheckBox cBox = (CheckBox) quickAdapter.getViewByPosition(experienceRecyclerView, position, R.id.cBox);
            if (cBox != null) {
                cBox.setChecked(!cBox.isChecked());
                trailInfos.get(position).setSelect(!trailInfos.get(position).isSelect());
                updateButtons();
            }
        } else {
            // Outside edit mode a tap opens the trail details page in mode 3 for that trail.
            TrackDetailsInfoPage nt = new TrackDetailsInfoPage();
            nt.getPageData().setPageType(3);
            nt.getPageData().setTrailInfo(trailInfos.get(position).getTrailInfo());
            PageManager.go(nt);
        }
    }

    /**
     * 过期、非法状态弹窗
     * param = 1 分享过期
     * 其他 路线过期
     */
    private void showExpiredDialog(int flag) {
        dialog = new CustomDialog(GlobalUtil.getMainActivity());
        if (flag == 1) {
            dialog.setMessage(context.getResources().getString(R.string.fdnavi_travel_expired));
        } else {
            dialog.setMessage(context.getResources().getString(R.string.fdnavi_route_overdue));
        }
        dialog.setSingleButtonText(context.getResources().getString(R.string.fdnavi_fd_common_ok));
        dialog.setSingleButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                loadFirstPage();
            }
        });
    }

    private void onRegulationChanged() {
        // Binds every view from the current content view and wires the listeners; this must run
        // before updateButtons or loadFirstPage, which use these fields.
        View view = getContentView();
        //为控件赋值
        btnBack = (ViewGroup) view.findViewById(R.id.btn_back);
        btnManager = (Button) view.findViewById(R.id.btn_manager);
        managerBottom = (ViewGroup) view.findViewById(R.id.ll_manager_bottom);
        btnDelete = (ViewGroup) view.findViewById(R.id.btn_delete);
        imgDelete = (ImageView) view.findViewById(R.id.img_delete);
        txtDelete = (TextView) view.findViewById(R.id.txt_delete);
        btnSelect = (ViewGroup) view.findViewById(R.id.btn_select);
        imgSelectAll = (ImageView) view.findViewById(R.id.img_select_all);
        experienceRecyclerView = (RecyclerView) view.findViewById(R.id.experienceRecyclerView);
        progressLayout = (RelativeLayout) view.findViewById(R.id.ll_progress);
        //设置点击事件
        btnBack.setOnClickListener(this);
        btnManager.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnSelect.setOnClickListener(this);
        adapter.setOnLoadMoreListener(this, experienceRecyclerView);
        adapter.disableLoadMoreIfNotFullPage();  //item不足一页 关闭加载更多功能
        adapter.setLoadMoreView(new KxzLoadMoreView());  //设置加载更多样式
        adapter.setEnableLoadMore(true);
    }

    private void loadFirstPage() {
        // Only sends the request. The list is filled when the GET_SHARE_LIST callback arrives, and
        // that callback also hides the progress layout shown here.
        currentPage = 0;
        progressLayout.setVisibility(View.VISIBLE);
        TripPlanManage.nativeGetShareList(currentPage, PAGE_SIZE);
        experienceRecyclerView.setAdapter(adapter);
        MyLinearLayoutManager layout = new MyLinearLayoutManager(getContext());
        experienceRecyclerView.setLayoutManager(layout);
    }

    /**
     * 刷新当前列表(服务端已返给本地)
     */
    private void refreshList() {
        //刷新分享列表
        trailInfos.clear();
        // Runs after a delete succeeds: it rebuilds trailInfos from the native list without
        // recomputing pageCount and without touching the progress layout.
        ArrayList<TrailInfo> trailInfList = TripPlanManage.nativeGetMoreTrailInfo();
        totalCount = TripPlanManage.nativeShareTrailCount();
        for (int i = 0; i < trailInfList.size(); i++) {
            trailInfos.add(new MultiTrailInfo(trailInfList.get(i)));
        }
        adapter.notifyDataSetChanged();
        // When no trails remain, the user is sent on to the schedule management page.
        if (trailInfos.size() == 0) {
            ScheduleManagementPage page = new ScheduleManagementPage();
            PageManager.go(page);
        }
        experienceRecyclerView.setAdapter(adapter);
        MyLinearLayoutManager layout = new MyLinearLayoutManager(getContext());
        experienceRecyclerView.setLayoutManager(layout);
    }

    private void updateButtons() {
        // Counts the selected items to set both bottom buttons. With 3 items and 1 selected,
        // delete is enabled and red while the select-all icon stays unselected. With an empty list
        // the count 0 equals the size 0, so the select-all icon shows as selected and delete is
        // disabled.
        int cnt = 0;
        for (int i = 0; i < trailInfos.size(); i++) {
            if (trailInfos.get(i).isSelect()) {
                cnt++;
            }
        }
        if (cnt > 0) {
            btnDelete.setEnabled(true);
            imgDelete.setImageResource(R.drawable.fdnavi_ic_search_red_delete);
            txtDelete.setTextColor(context.getResources().getColor(R.color.fdnavi_red_normal));
        } else {
            btnDelete.setEnabled(false);
            imgDelete.setImageResource(R.drawable.fdnavi_ic_search_red_delete_d);
            txtDelete.setTextColor(context.getResources().getColor(R.color.fdnavi_search_main_title_txt_enable_color));
        }
        //如果全选中
        if (cnt == trailInfos.size()) {
            imgSelectAll.setImageResource(R.drawable.fdnavi_ic_search_selected_portrait);
        } else {
            imgSelectAll.setImageResource(R.drawable.fdnavi_btn_team_select);
        }

    }

    @Override
    public void onClick(View v) {
        // Back leaves edit mode first and leaves the page only when not editing, matching
        // onBackPressed.
        if (v.getId() == R.id.btn_back) {
            if (adapter.isEditMode()) {
                exitEditMode();
            } else {
                PageManager.back();
            }
        } else if (v.getId() == R.id.btn_manager) {  //管理
            // Entering edit mode swaps the manage button for the bottom bar and redraws the rows
            // with the adapter in edit mode.
            btnManager.setVisibility(View.GONE);
            managerBottom.setVisibility(View.VISIBLE);
            adapter.setEditMode(true);
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.btn_delete) { //删除
            // The count picks the message: if everything is selected, the delete-all text is used;
            // otherwise the partial text is formatted with the count, for example 2 when 2 of 5
            // are selected.
            int cnt = 0;
            for (int i = 0; i < trailInfos.size(); i++) {
                if (trailInfos.get(i).isSelect()) {
                    cnt++;
                }
            }
            final CustomDialog deleteDialog = new CustomDialog(GlobalUtil.getMainActivity());
            deleteDialog.setTitle("");
            if (cnt == trailInfos.size()) {               //全部删除
                deleteDialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_exp_delete_all));
            } else {                           //部分删除
                deleteDialog.setMessage(String.format(ResourceUtils.getStringSafe(R.string.fdnavi_fd_exp_delete_part), cnt));
            }
            deleteDialog.setSecondButtonText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_ok));
            deleteDialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
            deleteDialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoadingDialogs.show(R.string.fdnavi_fd_delete_schedule_loading);
                    // Captured before the requests go out, because the delete callback has no
                    // other way to know whether the whole list was being deleted.
                    editing = isAllSelected();
                    // Sends one native delete per selected share id; each success callback
                    // refreshes the list separately.
                    for (int i = 0; i < trailInfos.size(); i++) {
                        if (trailInfos.get(i).isSelect() && trailInfos.get(i) != null) {
                            TripPlanManage.nativeDeleteShareTrail(trailInfos.get(i).getTrailInfo().getShareid());
                        }
                    }
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //取消
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.show();
        } else if (v.getId() == R.id.btn_select) {  //全选
            // Select-all toggles: when everything is already selected it clears all flags,
            // otherwise it sets them all. An empty list counts as all selected.
            if (isAllSelected()) {  //点击是取消全选
                for (int i = 0; i < trailInfos.size(); i++) {
                    trailInfos.get(i).setSelect(false);
                }
            } else {  //点击是全选
                for (int i = 0; i < trailInfos.size(); i++) {
                    trailInfos.get(i).setSelect(true);
                }
            }
            adapter.notifyDataSetChanged();
            updateButtons();
        }
    }

    //拿到当前是否需要全选的标记
    private boolean isAllSelected() {
        // True when every item is selected, and also for an empty list, since 0 equals 0.
        int cnt = 0;
        for (int i = 0; i < trailInfos.size(); i++) {
            if (trailInfos.get(i).isSelect()) {
                cnt++;
            }
        }
        return cnt == trailInfos.size();
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes the back press, either to leave edit mode or to go back a page.
        if (adapter.isEditMode()) {
            exitEditMode();
        } else {
            PageManager.back();
        }
        return true;
    }

    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        // Restores the manage button, hides the bottom bar and clears every selection, so the next
        // edit session starts with nothing selected.
        btnManager.setVisibility(View.VISIBLE);
        managerBottom.setVisibility(View.GONE);
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
        for (int i = 0; i < trailInfos.size(); i++) {
            trailInfos.get(i).setSelect(false);
        }
        adapter.notifyDataSetChanged();
        updateButtons();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so list and delete results that arrive after onStop are
        // not handled by this viewer.
        TripPlanManage.addOnTripPlanListener(tripPlanListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        TripPlanManage.removeTripPlanListener(tripPlanListener);
    }

    /**
     * Sorts native trail results by operation: share-list results load the list, and delete
     * results refresh it and report the outcome by toast.
     */
    private TripPlanManage.OnTripPlanListener tripPlanListener = new TripPlanManage.OnTripPlanListener() {
        @Override
        public void onNetResultCallback(int netModule, int netCode, TripPlanDelegateBackInfo tripPlanInfo) {
            // 11: 获取分享列表, 12: 删除分享行程
            if (netModule == enNetModule.enNetModule_Trail && tripPlanInfo.getTrailOperation() == TripPlanDelegateBackInfo.GET_SHARE_LIST) {
                if (netCode == enNetResultCode.enNetCode_DataSuccess) {
                    //获取到行程分享列表
                    onShareListLoaded();
                } else {
                    //网络请求失败
                    ToastHelper.showToast(context.getResources().getString(R.string.fdnavi_fd_experience_get_data_fail));
                }
            } else if (netModule == enNetModule.enNetModule_Trail && tripPlanInfo.getTrailOperation() == TripPlanDelegateBackInfo.DEL_SHARE_CODE) {
                if (netCode == enNetResultCode.enNetCode_DataSuccess) {
                    // On delete success, the loading dialog opened by the confirm button is closed
                    // and the list is rebuilt from native data before the buttons are recounted.
                    LoadingDialogs.dismiss();
                    refreshList();
                    updateButtons();
                    // After a delete-all, the edit UI is taken down here by hand, without the
                    // selection reset that exitEditMode performs.
                    if (editing) {    //全部删除的列表需要退出编辑模式
                        btnManager.setVisibility(View.VISIBLE);
                        adapter.setEditMode(false);
                        adapter.notifyDataSetChanged();
                        managerBottom.setVisibility(View.GONE);
                        imgSelectAll.setImageResource(R.drawable.fdnavi_btn_team_select);
                    }
                    ToastHelper.showToast(context.getResources().getString(R.string.fdnavi_fd_report_delete_tip));
                } else {
                    //删除失败
                    LoadingDialogs.dismiss();
                    ToastHelper.showToast(context.getResources().getString(R.string.fdnavi_favorite_delete_hint));
                }
            }
        }
    };

    private void onShareListLoaded() {
        // Each result, including a later page, replaces trailInfos with the full list the native
        // side returns rather than appending to it.
        trailInfos.clear();
        pageCount = 0;
        ArrayList<TrailInfo> trailInfList = TripPlanManage.nativeGetMoreTrailInfo();
        totalCount = TripPlanManage.nativeShareTrailCount();
        // pageCount is totalCount divided by PAGE_SIZE, rounded up: 23 trails give 2, plus 1 for
        // the remainder, so 3; 20 trails give exactly 2.
        pageCount = totalCount / PAGE_SIZE;
        pageCount = totalCount % PAGE_SIZE > 0 ? pageCount + 1 : pageCount;
        for (int i = 0; i < trailInfList.size(); i++) {
            trailInfos.add(new MultiTrailInfo(trailInfList.get(i)));
        }
        adapter.notifyDataSetChanged();
        progressLayout.setVisibility(View.GONE);
    }

    private void resolveEndPois(TrailInfo trailInfo) {
        // Fills the route POIs from the trail's end names: the last name is the destination, and
        // the names before it become via points in order, up to three.
        startPoi = LocationManager2.getInstance().getMyPoi();
        // 清除上一条行程留下的点
        lastPoi = null;
        viaPoi1 = null;
        viaPoi2 = null;
        viaPoi3 = null;
        int size = trailInfo.getEndName().length;
        if (size == 1) {   //无途经点 只有一个终点
            lastPoi = PoiConverter.getInstance().convert(trailInfo.getEndName()[0]);
        } else if (size == 2) {   //有一个途经点
            viaPoi1 = PoiConverter.getInstance().convert(trailInfo.getEndName()[0]);
            lastPoi = PoiConverter.getInstance().convert(trailInfo.getEndName()[1]);
        } else if (size == 3) {  //有两个途经点
            viaPoi1 = PoiConverter.getInstance().convert(trailInfo.getEndName()[0]);
            viaPoi2 = PoiConverter.getInstance().convert(trailInfo.getEndName()[1]);
            lastPoi = PoiConverter.getInstance().convert(trailInfo.getEndName()[2]);
        } else if (size == 4) { //有三个途经点
            viaPoi1 = PoiConverter.getInstance().convert(trailInfo.getEndName()[0]);
            viaPoi2 = PoiConverter.getInstance().convert(trailInfo.getEndName()[1]);
            viaPoi3 = PoiConverter.getInstance().convert(trailInfo.getEndName()[2]);
            lastPoi = PoiConverter.getInstance().convert(trailInfo.getEndName()[3]);
        } else if (size == 0) {
            // With no end names, the destination comes from a point held by the native share trail
            // info, under a fixed name; if that point is null, lastPoi stays null.
            Point point = TripPlanManage.nativeGetPointFromShareTrailInfo();
            if (point != null) {
                lastPoi = new Poi();
                lastPoi.setName("终点");
                lastPoi.setLocation(point);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // With at most one page of trails in total there is nothing more to load. Otherwise, each
        // call while currentPage is below pageCount advances it and requests that page; with 25
        // trails, for example, pageCount is 3.
        if (totalCount <= PAGE_SIZE) {
            adapter.loadMoreEnd(); //内容不满一页时，不触发
        } else {
            if (currentPage < pageCount) {
                currentPage++;
                // 获取更多数据
                TripPlanManage.nativeGetShareList(currentPage, PAGE_SIZE);
                // Marked complete right after the request is sent, before its result arrives; the
                // list updates later through onShareListLoaded.
                adapter.loadMoreComplete();
            } else {
                //数据全部加载完毕
                adapter.loadMoreEnd();
            }
        }
    }
}
