/*
 * Builds a flat row list of provinces, each followed by its cities, for the downloaded-data
 * screen. It keeps each row's checked, pending and expanded flags in step with the package records
 * DatastoreController returns. buildItems lays out the rows once, refreshStates derives the flags,
 * and bindItemView draws a row from those flags and the package record. A city row's checked flag
 * follows its province's expanded flag: a province click calls setGroupChildrenChecked and only
 * then flips expanded. Changes go out through ChangeListener, which SwipeMenuAdapterWrapper uses
 * to redraw its own rows, and deletions are reported through DeleteCallback.
 */
package com.fenmerex.navi.util.customadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ellaza.android.bean.datastore.LogicDatastoreItem;
import com.ellaza.android.controller.DatastoreController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.datastore.EnumDownloadState;
import com.ellaza.android.mapbarmap.datastore2.EnumDownloadType;
import com.ellaza.android.mapbarmap.datastore2.ui.bean.CitysBean;
import com.ellaza.android.mapbarmap.datastore2.ui.bean.ProvinceBean;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DownloadProvinceAdapter extends OfflineDataAdapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Payloads are passed on so bindItemView can tell a partial refresh from a full bind.
        bindItemView((OfflineDataViewHolder) holder, position, payloads);
    }

    public DownloadProvinceAdapter(Context context, List<ProvinceBean> provinces) {
        super(context, provinces);
        // Rows are built right after the superclass stores the province list; if that list or the
        // context is null, buildItems returns early and items stays as the superclass left it.
        buildItems(context);
    }

    private void buildItems(Context context) {
        if (this.provinces == null || context == null) {
            return;
        }
        // Rows go in order, each province and then its cities, so a city's province is found by
        // walking back to the nearest earlier province row. Example: provinces A (cities a1, a2)
        // and B (no cities) give A, a1, a2, B.
        items = new ArrayList<>();
        for (int i = 0; i < provinces.size(); i++) {
            ProvinceBean itemRoot = provinces.get(i);
            OfflineItem item = new OfflineItem();
            item.name = itemRoot.getProvinceId();
            item.expanded = false;
            // Only a province that has cities can be expanded; a province without cities is drawn
            // and downloaded as a single package.
            if (this.provinces.get(i).getCitys().size() > 0) {
                item.selectable = true;
            } else {
                item.selectable = false;
            }
            item.checked = false;
            items.add(item);
            List<CitysBean> citysBeanList = provinces.get(i).getCitys();
            for (int ii = 0; ii < citysBeanList.size(); ii++) {
                item = new OfflineItem();
                item.name = citysBeanList.get(ii).getCityId();
                item.expanded = false;
                item.type = TYPE_CHILD;
                item.checked = false;
                item.selectable = false;
                items.add(item);
            }
        }
        refreshStates();//解析完毕后，更新数据状态
    }

    /**
     * 判断数据包是否已下载或需要更新
     */
    private boolean isItemDownloaded(LogicDatastoreItem json) {
        // Returns true when the package is downloaded or needs an update. For any other download
        // type except TYPE_ALL_NOT_NONE it also returns true once the state is anything but
        // FLAG_NONE. A TYPE_ALL_NOT_NONE package that is not downloaded counts as not downloaded
        // whatever its state.
        if (json == null) {
            return false;
        }
        EnumDownloadState downloadState = json.getState();//获取包状态，初始状态，进度，完成，更新
        EnumDownloadType downloadType = json.getDownloadType();//获取包类型，按需下载，全国下载,包是否下载完全
        if (downloadType != EnumDownloadType.TYPE_DOWNLOADED
                && downloadType != EnumDownloadType.TYPE_NEED_UPDATE) {
            if (downloadType != EnumDownloadType.TYPE_ALL_NOT_NONE
                    && downloadState != EnumDownloadState.FLAG_NONE) {
                //并非【全国按钮且不可下载】 且 并非【初始状态】
                return true;
            }
        } else {
            //已下载或需要更新
            return true;
        }
        return false;
    }

    /**
     * 刷新各项的下载状态
     */
    public void refreshStates() {

        // Nothing to refresh until buildItems has run.
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            OfflineItem item = items.get(i);
            // Each row is looked up by name; a null record is handled the same as a package that
            // is not downloaded.
            LogicDatastoreItem json = DatastoreController.getInstance().getDatastoreItem(item.name);
            if (json != null && isItemDownloaded(json)) {//已下载,或者需要更新
                // pending records that this row's package is present; the else branch below and
                // setGroupChildrenChecked both read it later.
                item.pending = true;
                //省份项被点亮
                if (item.type == TYPE_GROUP && !item.selectable) {
                    item.checked = true;
                }
                //向上级传递
                if (item.type == TYPE_CHILD) {
                    // A downloaded city marks the nearest earlier selectable row, its province, as
                    // checked. The city itself is checked only when that province is expanded, so
                    // a collapsed province keeps its cities unchecked.
                    boolean groundExpanded = false;
                    int ii = i;
                    for (; ii >= 0; ii--) {
                        if (!items.get(ii).selectable) {
                            continue;
                        }
                        items.get(ii).checked = true;
                        groundExpanded = items.get(ii).expanded;
                        break;
                    }
                    if (groundExpanded) {
                        item.checked = true;
                    }
                }
            } else {
                //未下载状态
                item.pending = false;
                item.checked = false;
                // A city that is no longer downloaded unchecks and collapses its province only if
                // no other city in that province is still pending. The scan runs from the row
                // after the nearest earlier TYPE_GROUP row up to the next TYPE_GROUP row, and it
                // includes this row, which was just marked not pending. Rows after i still carry
                // pending from the previous pass. Example: rows P, c1 (pending), c2 (now not
                // downloaded): c1 is found, so P stays checked.
                if (item.type == TYPE_CHILD) {
                    boolean hasOtherCityDownloaded = false;
                    OfflineItem groundItem = null;
                    int ii = i;
                    for (; ii >= 0; ii--) {
                        OfflineItem candidate = items.get(ii);
                        if (candidate.type == TYPE_GROUP) {
                            groundItem = candidate;
                            break;
                        }
                    }
                    // With no group row above, the scan starts at index 1 and groundItem stays
                    // null, so no province flag is touched.
                    if (ii < 0) {
                        ii = 0;
                    }
                    for (int pos = ii + 1; pos < items.size(); pos++) {
                        OfflineItem cityItem = items.get(pos);
                        //向上找，然后向下找，在这个item的city中有已下载就让“全选”保持选中
                        if (cityItem.type == TYPE_CHILD && cityItem.pending) {
                            hasOtherCityDownloaded = true;
                            break;
                        }
                        if (cityItem.type == TYPE_GROUP) {//找到了下一个省，就不继续找了
                            break;
                        }
                    }
                    if (!hasOtherCityDownloaded && groundItem != null) {
                        groundItem.checked = false;
                        groundItem.expanded = false;
                    }
                }
            }
        }
    }

    /**
     * 绑定数据到UI，主要就是数据源和UI绑定，这里都是显示的数据
     *
     */
    public void bindItemView(final OfflineDataViewHolder holder, int position, List payloads) {
        // Maps the adapter position to an index into items through findRealPosition; every lookup
        // below uses that index.
        int dataPosition = findRealPosition(position);
        final OfflineItem offlineItem = items.get(dataPosition);
        // The holder may have shown another row before, so the locale marker and title line are
        // reset on every bind.
        holder.loadingImage.setVisibility(View.GONE);
        holder.titleLine.setVisibility(View.GONE);

        holder.downloadedText.setText("已完成");
        if (offlineItem.type != TYPE_GROUP) {
            holder.itemView.setBackgroundColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_offline_list_subitem_bk_portrait));
            holder.extendButton.setVisibility(View.INVISIBLE);
        } else {
            //root节点设置背景以及展开收起按钮
            holder.itemView.setBackgroundResource(R.drawable.fdnavi_fdsetting_offlinedata_item_back_portrait);
            if (offlineItem.selectable) {
                holder.extendButton.setVisibility(View.VISIBLE);
                if (offlineItem.expanded) {
                    holder.extendButton.setBackgroundResource(R.drawable.fdnavi_btn_setting_on_n);
                } else {
                    holder.extendButton.setBackgroundResource(R.drawable.fdnavi_btn_setting_under_n);
                }
            } else {
                holder.extendButton.setVisibility(View.INVISIBLE);
            }

        }

        // The record is used without a null check, so every row name must be known to
        // DatastoreController.
        LogicDatastoreItem json = DatastoreController.getInstance().getDatastoreItem(offlineItem.name);
        //包的名称或城市名称等
        if (offlineItem.type == TYPE_CHILD ||
                (offlineItem.type == TYPE_GROUP && !offlineItem.selectable)) {
            // An empty payload list means a full bind; with a payload only the status views are
            // redrawn through bindItem.
            if (payloads.size() == 0) {
                holder.titleText.setText(json.getName());
                holder.storageText.setText(formatSize(json.getTotalSize()));
                holder.versionText.setText(json.getDescription());
            }
            bindItem(holder.statusText, holder.downloadedText, holder.downloadButton, holder.percentText, holder.progressBar, json);
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatastoreController.getInstance().onClickDownloadBtn(offlineItem.name);
                    DownloadProvinceAdapter.this.notifyDataSetChanged();
                }
            });
        } else {
            // A province with cities shows only its name, total size and description, and its
            // download controls are hidden.
            holder.titleText.setText(json.getName());
            holder.storageText.setText(formatSize(json.getTotalSize()));
            holder.versionText.setText(json.getDescription());

            holder.downloadedText.setVisibility(View.INVISIBLE);
            holder.downloadButton.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.INVISIBLE);
        }


        holder.groupBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offlineItem.type == TYPE_GROUP) {
                    if (offlineItem.selectable) {
                        // Children are set before expanded flips: passing the old flag true
                        // unchecks them on collapse, and false checks only the pending ones on
                        // expand. The listener call afterwards lets the wrapper redraw its rows.
                        setGroupChildrenChecked(dataPosition, offlineItem.expanded);
                        offlineItem.expanded = !offlineItem.expanded;
                        notifyDataSetChanged();
                        if (changeListener != null) {
                            changeListener.onDataChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setGroupChildrenChecked(int groundIndex, boolean unchecked) {
        OfflineItem groundItem;
        // An index past the end, or a row that is not a group, leaves every flag unchanged.
        if (groundIndex >= items.size()) {
            return;
        }
        groundItem = items.get(groundIndex);
        if (groundItem.type != TYPE_GROUP) {
            return;
        }
        int ii = groundIndex + 1;
        for (; ii < items.size(); ii++) {
            OfflineItem item2 = items.get(ii);
            if (item2.type == TYPE_GROUP) {
                break;
            } else {
                // Every row up to the next TYPE_GROUP row is treated as a child. It ends up
                // checked only when expanding (unchecked is false) and its package is pending.
                if (!unchecked && item2.pending) {
                    item2.checked = true;
                } else {
                    item2.checked = false;
                }
            }
        }
    }

    /**
     * Implemented by SwipeMenuAdapterWrapper: onDataChanged asks for a full redraw, and
     * onItemChanged asks for a partial one at the given position.
     */
    public interface ChangeListener {
        void onDataChanged();

        void onItemChanged(int position);
    }

    private ChangeListener changeListener;

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Swipe is refused for a downloaded package waiting to be deleted and for a province row that
     * has cities; any other row can be swiped. Returns false before rows are built.
     */
    public boolean isSwipeEnabled(int position) {
        if (items == null) {
            return false;
        }
        int realPosition = findRealPosition(position);
        LogicDatastoreItem json = DatastoreController.getInstance().getDatastoreItem(items.get(realPosition).name);
        boolean isDeleting = json.getDownloadType() == EnumDownloadType.TYPE_DOWNLOADED
                && json.getState() == EnumDownloadState.FLAG_WAITING_DELETE;
        boolean isRootNode = items.get(realPosition).type == TYPE_GROUP;
        boolean isExpanded = items.get(realPosition).selectable;
        return !isDeleting && !(isRootNode & isExpanded);
    }

    public void refreshAllData() {
        // Rows are rebuilt only when missing or empty, so an existing list keeps its expanded
        // flags; states are then recomputed from the controller.
        if (this.items == null || (this.items != null && this.items.size() == 0)) {
            this.buildItems(context);
        }
        this.refreshStates();
        super.notifyDataSetChanged();
        if (this.changeListener != null) {
            this.changeListener.onDataChanged();
        }

    }

    DeleteCallback deleteCallback;

    public void deleteItem(int position) {
        int realPosition = findRealPosition(position);
        OfflineItem item = items.get(realPosition);
        // When isChinaCountry accepts the row's name and the adapter has more than one row,
        // deletion is refused with a toast. That package can therefore go only when it is the last
        // row.
        if (DatastoreController.getInstance().isChinaCountry(item.name)
                && getItemCount() > 1) {
            ToastHelper.showToast("请先删除其他省份数据,再删除基础数据.");
            return;
        }
        // Deletion is handed to the controller's long-click handler for the same name, and the
        // callback and toast follow.
        DatastoreController.getInstance().onCityListItemLongClick(item.name);

        if (deleteCallback != null) {
            deleteCallback.onDeleted(item.name);
        }
        ToastHelper.showToast(GlobalUtil.getContext().getString(R.string.fdnavi_fd_data_delete));
    }

    @Override
    public void refreshByNames(Set<String> names) {
        super.refreshByNames(names);
        // position counts only the checked rows seen before the match, so it is the row's index
        // among checked rows. Example: checked flags true, false, true with the name on the third
        // row gives onItemChanged(1). A matching row that is unchecked triggers no call.
        for (String name : names) {
            int position = 0;
            for (OfflineItem item : items) {
                if (TextUtils.equals(name, item.name)) {
                    if (item.checked) {
                        changeListener.onItemChanged(position);
                    }
                }
                if (item.checked) {
                    position++;
                }
            }

        }
    }

    public void setDeleteCallback(DeleteCallback deleteCallback) {
        this.deleteCallback = deleteCallback;
    }

    public interface DeleteCallback {
        void onDeleted(String deletedCity);
    }
}
