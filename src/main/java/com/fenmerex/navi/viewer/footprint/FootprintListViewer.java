/*
 * Loads the user's trip destinations, both the "will go" and "have go" lists, from TripPlanManage
 * on a background thread and shows them in a swipe recycler view grouped under date header rows.
 * appear() binds the views and listeners, and refreshData() starts LoadTripDestThread, which fills
 * allItems, groups it by date and posts onDataLoaded() to the main handler. onDataLoaded() then
 * copies the rows into destList, the list the adapter displays. An edit mode lets the user check
 * rows and delete them by hash through FootprintDeleter, and tripPlanListener, registered between
 * onStart and onStop, reloads the list after a successful TripDest delete result. Item type 0 is a
 * destination row and type 1 is a date header, and headerCount keeps the two apart when counting
 * selectable rows.
 */
package com.fenmerex.navi.viewer.footprint;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmerex.navi.model.MultiStTripDest;
import com.fenmerex.navi.page.schedule.FootPrintInfoPage;
import com.fenmerex.navi.page.schedule.ScheduleManagementPage;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuRecyclerView;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.utils.TimeFormatUtil2;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.widget.adapter.FootprintDeleter;
import com.fenmerex.navi.viewer.widget.multitrip.TripDestDateComparator;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.tripplan.TripPlanDelegateBackInfo;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.android.tripplan.enNetModule;
import com.ellaza.android.tripplan.stTripDest;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Viewer for the footprint list; implements OnClickListener so back, manage, delete and select-all
 * clicks all go through onClick.
 */
public class FootprintListViewer extends MapBaseViewer implements View.OnClickListener {
    private ViewGroup backView;
    private Button managerButton;
    private SwipeMenuRecyclerView recyclerView;
    private ViewGroup bottomLayout;
    private ViewGroup deleteLayout;
    private ViewGroup selectLayout;
    private ImageView deleteIcon;
    private TextView deleteText;
    private ImageView selectIcon;
    /**
     * Backing list handed to the adapter by reference, so every change to it must be followed by
     * notifyDataSetChanged to reach the screen.
     */
    private ArrayList<MultiStTripDest> destList = new ArrayList<MultiStTripDest>();
    private FootprintAdapter adapter = new FootprintAdapter(destList);
    private RelativeLayout progressLayout;
    private LoadTripDestThread loadThread;
    private ArrayList<stTripDest> willGoList;
    private ArrayList<stTripDest> haveGoList;
    /**
     * Number of type-1 date rows in destList; destList.size() - headerCount gives the number of
     * selectable destination rows.
     */
    private int headerCount = 0; // 头部数目
    /**
     * Set when a delete is confirmed, and read by tripPlanListener to decide whether to leave edit
     * mode once the delete succeeds.
     */
    private boolean deletedAll = false;
    /**
     * Sized to the number of checked rows when delete is tapped, and filled with their hashes when
     * the dialog is confirmed.
     */
    private int[] selectedHashes; // 选中需要删除的ITEM
    /**
     * Filled by LoadTripDestThread and then copied into destList on the main thread by
     * onDataLoaded.
     */
    private ArrayList<MultiStTripDest> allItems = new ArrayList<MultiStTripDest>();
    private Context context;
    // 网络回调
    private TripPlanManage.OnTripPlanListener tripPlanListener = new TripPlanManage.OnTripPlanListener() {
        @Override
        public void onNetResultCallback(int module, int reserved, TripPlanDelegateBackInfo backInfo) {
            // Only delete results for the TripDest module are handled; errorType 0 means success,
            // and any other value shows the failure toast.
            if (module == enNetModule.enNetModule_TripDest) {
                if (backInfo.getOperation() == TripPlanDelegateBackInfo.enDelete) {
                    int errorType = backInfo.getErrorType();
                    if (errorType == 0) {
                        LoadingDialogs.dismiss();
                        //Hint:注意Dialog的隐藏逻辑
                        refreshData();
                        updateDeleteState();
                        // When every row had been selected, edit mode ends here: the manage button
                        // returns, the bottom bar hides and the select icon is reset.
                        if (deletedAll) {
                            managerButton.setVisibility(View.VISIBLE);
                            adapter.setEditMode(false);
                            adapter.notifyDataSetChanged();
                            bottomLayout.setVisibility(View.GONE);
                            selectIcon.setImageResource(R.drawable.fdnavi_btn_team_select);
                        }
                        ToastHelper.show(context.getResources().getString(R.string.fdnavi_fd_report_delete_tip));
                    } else {
                        LoadingDialogs.dismiss();
                        ToastHelper.show(context.getResources().getString(R.string.fdnavi_favorite_delete_hint));
                    }
                }
            }
        }
    };
    @Override
    protected void setMyViewerParam() {
        // In highlight-route mode the same layout is also registered as the landscape layout with
        // a layout count of 2; otherwise only one layout is used.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdschedule_footprint_list_pro;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdschedule_footprint_list_pro;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdschedule_footprint_list_pro;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // Views are looked up again only when the content view has changed, and the context used
        // for toasts is refreshed at the same time.
        if (isViewChange()) {
            context = GlobalUtil.getContext();
            onDismiss();
        }
        // Fires for the checkbox, which bindItem registers as a child click view, and flips the
        // row's selection in the model.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                destList.get(position).setSelect(!destList.get(position).isSelect());
                updateDeleteState();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows (type 1) ignore taps. In edit mode a tap toggles both the checkbox
                // and the model; otherwise it opens FootPrintInfoPage for that destination's hash.
                if (destList.get(position).getItemType() == 0) {
                    if (FootprintListViewer.this.adapter.editMode) {
                        // getViewByPosition can return null for a row that is not laid out, and in
                        // that case the tap changes nothing.
                        CheckBox cb = ((CheckBox) adapter.getViewByPosition(recyclerView, position, R.id.cb_footprint));
                        if (cb != null) {
                            if (destList.get(position) != null) {
                                cb.setChecked(!cb.isChecked());
                                destList.get(position).setSelect(!destList.get(position).isSelect());
                                updateDeleteState();
                            }
                        }
                    } else {
                        FootPrintInfoPage page = new FootPrintInfoPage();
                        page.getPageData().setHashId(destList.get(position).getSttripDest().getHash());
                        PageManager.go(page);
                    }
                }
            }
        });
        // Data is loaded only on the viewer's first initialisation; later appearances keep the
        // current list.
        if (isInitViewer()) {
            refreshData();
        }
    }

    /**
     * Looks up every view used by this viewer from the content view and routes back, manage,
     * delete and select-all clicks to onClick.
     */
    private void onDismiss() {
        View contentView = getContentView();
        backView = (RelativeLayout) contentView.findViewById(R.id.btn_back);
        managerButton = (Button) contentView.findViewById(R.id.btn_manager);
        recyclerView = (SwipeMenuRecyclerView) contentView.findViewById(R.id.tripDestRecyView);
        bottomLayout = (LinearLayout) contentView.findViewById(R.id.ll_footprint_bottom);
        deleteLayout = (LinearLayout) contentView.findViewById(R.id.btn_delete);
        selectLayout = (LinearLayout) contentView.findViewById(R.id.btn_select);
        deleteIcon = (ImageView) contentView.findViewById(R.id.img_delete);
        selectIcon = (ImageView) contentView.findViewById(R.id.iv_select);
        deleteText = (TextView) contentView.findViewById(R.id.txt_delete);
        progressLayout = (RelativeLayout) contentView.findViewById(R.id.ll_progress);
        backView.setOnClickListener(this);
        managerButton.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        selectLayout.setOnClickListener(this);
    }
    /**
     * 刷新数据
     */
    private void refreshData() {
        // Both lists are emptied before a load starts, and the progress layer stays visible until
        // onDataLoaded hides it.
        destList.clear();
        allItems.clear();
        progressLayout.setVisibility(View.VISIBLE);
        // Waits for any earlier load to finish so that two threads never append to allItems at
        // once; this blocks the calling thread until then.
        if (loadThread != null) {
            try {
                loadThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        loadThread = new LoadTripDestThread();
        loadThread.start();
        // The adapter and a new layout manager are attached on every refresh.
        recyclerView.setAdapter(adapter);
        MyLinearLayoutManager manager = new MyLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
    }

    private void onDataLoaded() {
        // With no destinations at all, the viewer goes to ScheduleManagementPage instead of
        // showing an empty list.
        if (allItems.size() == 0) {
            ScheduleManagementPage page = new ScheduleManagementPage();
            PageManager.go(page);
            return;
        }
        // Counts the date rows, for example [H, A, B, H, C] gives headerCount 2 and 3 selectable
        // rows.
        headerCount = 0;
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).getItemType() == 1) {
                ++headerCount;
            }
        }
        destList.addAll(allItems);
        adapter.notifyDataSetChanged();
        progressLayout.setVisibility(View.GONE);
        updateDeleteState();

    }

    /**
     * Needs a non-empty list because it reads element 0, so the load thread calls it only when
     * allItems has items. After sorting it inserts a type-1 header before the first item and again
     * whenever the formatted date changes, so dates d1, d1, d2 become [H(d1), a, b, H(d2), c].
     * Same-date items get one header only if the sort puts them next to each other.
     */
    private void groupByDate(ArrayList<MultiStTripDest> dests) {
        ArrayList<MultiStTripDest> temp = new ArrayList<MultiStTripDest>();
        //按日期时间排序
        Collections.sort(dests, new TripDestDateComparator());
        MultiStTripDest pre = new MultiStTripDest(1, TimeFormatUtil2.formatDate(dests.get(0).getSttripDest().getUpdatetime()));
        String preDate = TimeFormatUtil2.formatDate(dests.get(0).getSttripDest().getUpdatetime());
        temp.add(pre);
        temp.add(dests.get(0));
        for (int i = 1; i < dests.size(); i++) {
            if (TimeFormatUtil2.formatDate(dests.get(i).getSttripDest().getUpdatetime()).compareTo(preDate) != 0) {
                preDate = TimeFormatUtil2.formatDate(dests.get(i).getSttripDest().getUpdatetime());
                temp.add(new MultiStTripDest(1, preDate));
            }
            temp.add(dests.get(i));
        }
        // Written back into the same list object, because the caller keeps its reference to
        // allItems.
        dests.clear();
        for (MultiStTripDest dest : temp) {
            dests.add(dest);
        }
    }

    @Override
    public void onClick(View v) {
        // Back first leaves edit mode and only leaves the page when edit mode is off.
        if (v.getId() == R.id.btn_back) {
            if (adapter.editMode) {
                exitEditMode();
            } else {
                PageManager.back();
            }
        } else if (v.getId() == R.id.btn_manager) {
            managerButton.setVisibility(View.GONE);
            adapter.setEditMode(true);
            adapter.notifyDataSetChanged();
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.btn_delete) {
            // Counts checked destination rows; this count sizes selectedHashes and picks the
            // dialog text.
            int count = 0;
            for (int i = 0; i < destList.size(); i++) {
                if (destList.get(i).getItemType() == 0 && destList.get(i).isSelect()) {
                    count++;
                }
            }
            selectedHashes = new int[count];
            final CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
            dialog.setTitle("");
            // Uses the "delete all" message when every non-header row is checked, and otherwise
            // formats the message with the count.
            if (count == destList.size() - headerCount) {
                dialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_footprint_delete_all));
            } else {
                dialog.setMessage(String.format(ResourceUtils.getStringSafe(R.string.fdnavi_fd_footprint_delete_choose), count));
            }
            dialog.setSecondButtonText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_ok));
            dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
            dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    LoadingDialogs.show(R.string.fdnavi_fd_delete_schedule_loading);
                    // deletedAll is recorded before the delete is sent; hashes are gathered with
                    // the same filter as the count, so k fills selectedHashes exactly if no
                    // selection changed in between.
                    deletedAll = isAllSelected();
                    int k = 0;
                    for (int j = 0; j < destList.size(); j++) {
                        if (destList.get(j).isSelect() && destList.get(j).getItemType() == 0) {
                            selectedHashes[k] = destList.get(j).getSttripDest().getHash();
                            k++;
                        }
                    }
                    FootprintDeleter.delete(selectedHashes);
                    dialog.dismiss();
                }
            });
            dialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialog.dismiss();
                }
            });
           dialog.show();
        } else if (v.getId() == R.id.btn_select) {
            // Select-all works as a toggle: if every destination row is already checked, all are
            // cleared; otherwise all are checked. Headers are left alone.
            if (isAllSelected()) {
                for (int i = 0; i < destList.size(); i++) {
                    if (destList.get(i).getItemType() == 0) {
                        destList.get(i).setSelect(false);
                    }
                }
            } else {
                for (int i = 0; i < destList.size(); i++) {
                    if (destList.get(i).getItemType() == 0) {
                        destList.get(i).setSelect(true);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            updateDeleteState();
        }
    }


    /**
     * Enables and colours the delete button when at least one destination row is checked, and
     * shows the "selected" icon when all are checked. With an empty list and headerCount 0, 0 ==
     * 0, so the icon shows as selected.
     */
    private void updateDeleteState() {
        int count = 0;
        for (int i = 0; i < destList.size(); i++) {
            if (destList.get(i).isSelect() && destList.get(i).getItemType() == 0) {
                count++;
            }
        }
        if (count > 0) {
            deleteLayout.setEnabled(true);
            deleteIcon.setImageResource(R.drawable.fdnavi_ic_search_red_delete);
            deleteText.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_red_normal));
        } else {
            deleteLayout.setEnabled(false);
            deleteIcon.setImageResource(R.drawable.fdnavi_ic_search_red_delete_d);
            deleteText.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_search_main_title_txt_enable_color));
        }

        if (count == (destList.size() - headerCount)) {
            selectIcon.setImageResource(R.drawable.fdnavi_ic_search_selected_portrait);
        } else {
            selectIcon.setImageResource(R.drawable.fdnavi_btn_team_select);
        }
    }

    /**
     * Uses the same rule as updateDeleteState, so it also returns true for an empty list.
     */
    private boolean isAllSelected() {
        int count = 0;
        for (int i = 0; i < destList.size(); i++) {
            if (destList.get(i).getItemType() == 0 && destList.get(i).isSelect()) {
                count++;
            }
        }
        if (count == destList.size() - headerCount) {
            return true;
        }
        return false;
    }

    /**
     * Reads both native lists off the main thread, wrapping "will go" entries first and then "have
     * go" entries as type-0 rows, and groups them by date. It then posts onDataLoaded to the main
     * handler so that destList and the adapter are changed only on the main thread.
     */
    private class LoadTripDestThread extends Thread {
        @Override
        public void run() {
            willGoList = TripPlanManage.nativeGetWillGoList();
            haveGoList = TripPlanManage.nativeGetHaveGoList();
            int willGoSize = willGoList.size();
            int haveGoSize = haveGoList.size();
            for (int i = 0; i < willGoSize; i++) {
                allItems.add(new MultiStTripDest(0, willGoList.get(i)));
            }
            for (int i = 0; i < haveGoSize; i++) {
                allItems.add(new MultiStTripDest(0, haveGoList.get(i)));
            }
            if (allItems.size() != 0) {
                groupByDate(allItems);
            }
            GlobalUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    onDataLoaded();
                }
            });
        }
    }

    /**
     * Always consumes the back key, either to leave edit mode or to go back a page.
     */
    @Override
    public boolean onBackPressed() {
        if (adapter.isEditMode()) {
            exitEditMode();
        } else {
            PageManager.back();
        }
        return true;
    }

    /**
     * Restores normal mode, clears the selection flag on every row (headers included) and updates
     * the delete and select controls.
     */
    private void exitEditMode() {
        managerButton.setVisibility(View.VISIBLE);
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
        bottomLayout.setVisibility(View.GONE);
        for (int i = 0; i < destList.size(); i++) {
            destList.get(i).setSelect(false);
        }
        adapter.notifyDataSetChanged();
        updateDeleteState();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The delete-result listener is active only between onStart and onStop.
        TripPlanManage.addOnTripPlanListener(tripPlanListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // When leaving this page by going forward or back, waits for the running load to finish
        // before the listener is removed.
        if (isGoing() || isBacking()) {
            try {
                loadThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        TripPlanManage.removeTripPlanListener(tripPlanListener);
    }

    /**
     * Shows type-0 rows with the footprint item layout and type-1 rows with the date header
     * layout; the viewer reads editMode directly to decide what a tap does.
     */
    public class FootprintAdapter extends BaseMultiItemQuickAdapter {
        boolean editMode = false;

        public FootprintAdapter(ArrayList<MultiStTripDest> data) {
            super(data);
            addItemType(0, R.layout.fdnavi_fditem_footprint_por);
            addItemType(1, R.layout.fdnavi_fditem_footprint_date);
            // Holds the same list object as the viewer's destList.
            tripDests = data;
        }

        @Override
        protected void convert(final BaseViewHolder helper, Object item) {
            bindItem(helper, (MultiStTripDest) item);
        }

        ArrayList<MultiStTripDest> tripDests;

        /**
         * Header rows show only their date. Destination rows show the name and formatted update
         * time; in edit mode they show the checkbox instead of the icon and info button, and
         * checkbox clicks go to the item child click listener.
         */
        protected void bindItem(BaseViewHolder helper, MultiStTripDest item) {
            if (item.getItemType() == 1) {
                helper.setText(R.id.tv_date, item.getHeadDate());
            } else {
                helper.setText(R.id.tv_footprint_name, item.getSttripDest().getName())
                        .setText(R.id.tv_footprint_date, TimeFormatUtil2.formatDateTime(item.getSttripDest().getUpdatetime()))
                        .setVisible(R.id.cb_footprint, editMode)
                        .setVisible(R.id.iv_footprint_icon, !editMode)
                        .setChecked(R.id.cb_footprint, item.isSelect())
                        .setVisible(R.id.btn_footprint_info, !editMode)
                        .addOnClickListener(R.id.cb_footprint);
                helper.setImageResource(R.id.iv_footprint_icon, R.drawable.fdnavi_list_arrive);

            }
        }

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }

        public boolean isEditMode() {
            return editMode;
        }
    }
}
