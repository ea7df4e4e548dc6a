/*
 * Adapter over a flat list of OfflineItem rows, where each row is a group, a child or an extra
 * row. A child belongs to the nearest group above it. A row's checked flag decides whether the row
 * is shown: getItemCount and refreshByNames count only checked rows, and findRealPosition maps
 * such a visible position back to an index in items. The group helpers set or clear the checked
 * flags of the rows after a group, up to the next group. bindItem turns a datastore item's
 * download type and state into the row's status text, action button and ProductProgressBar.
 */
package com.fenmerex.navi.util.customadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellaza.android.bean.datastore.LogicDatastoreItem;
import com.ellaza.android.controller.DatastoreController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.datastore.EnumDownloadState;
import com.ellaza.android.mapbarmap.datastore2.EnumDownloadType;
import com.ellaza.android.mapbarmap.datastore2.ui.bean.ProvinceBean;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.List;
import java.util.Set;

public class OfflineDataAdapter extends RecyclerView.Adapter {

    /**
     * Values stored in OfflineItem.type. The group helpers treat every row after a group, up to
     * the next group row, as belonging to that group.
     */
    protected static final int TYPE_GROUP = 0;
    protected static final int TYPE_CHILD = 1;
    protected static final int TYPE_EXTRA = 2;
    protected List<ProvinceBean> provinces;
    /**
     * May be null, in which case getItemCount returns 0. The other methods index it directly, so
     * it must be set before they are called.
     */
    protected List<OfflineItem> items;
    protected Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast needs createHolder, or a subclass override, to return an OfflineDataViewHolder.
        bindHolder((OfflineDataViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Leaves context, provinces and items null; a subclass must fill them in.
     */
    public OfflineDataAdapter() {
    }

    public OfflineDataAdapter(Context context, List<ProvinceBean> list) {
        this.context = context;
        this.provinces = list;
    }

    /**
     * Every view type gets the same portrait item layout here. attachToRoot is false because
     * RecyclerView attaches the view itself.
     */
    public OfflineDataViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fdnavi_fdsetting_offlinedata_item_protrait, parent, false);
        return new OfflineDataViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Only checked rows count, so checked acts as a visibility flag. For example, checked
        // flags [true, false, true] give a count of 2.
        if (items == null) {
            return 0;
        }

        int childrenCount = 0;
        for (int i = 0; i < items.size(); i++) {
            OfflineItem item = items.get(i);
            if (item.checked) {
                childrenCount++;
            }
        }
        return childrenCount;
    }

    /**
     * Maps a visible position to an index in items by counting checked rows until it reaches the
     * (position+1)th one. For example, flags [T, F, T, T] with position 1: the count reaches 2 at
     * i=2, so it returns 2. A position that is never reached returns 0.
     */
    public int findRealPosition(int position) {
        // This early bound is checked against the full list size, not against the checked count.
        if (position > items.size() - 1) {
            return 0;
        }

        int pos = 0;
        for (int i = 0; i < items.size(); i++) {
            OfflineItem item = items.get(i);
            if (item.checked) {
                pos++;
                if (pos == position + 1) {
                    return i;
                }
            }
        }
        return 0;
    }


    /**
     * Converts bytes to megabytes and drops the decimal when the first decimal digit is 0. A size
     * of -1 gives an empty string.
     */
    public String formatSize(long size) {
        if (size == -1) {
            return "";
        }

        // size / 1024 is a long division, so leftover bytes below a kilobyte are dropped before
        // the float division.
        float sizeM = size / 1024 / 1024.0f;
        // For example, 1572864 bytes gives 1536 and then 1.5f; 15 % 10 = 5, so the result is "1.5
        // M". 2097152 bytes gives 2.0f and "2 M". The test truncates, so 1.96 gives digit 9, and
        // "%.1f" then rounds it to "2.0 M".
        if ((int) (sizeM * 10) % 10 == 0) {
            return String.format("%.0f M", sizeM);
        } else {
            return String.format("%.1f M", sizeM);
        }
    }

    /**
     * Sets the row's status text, action button and progress bar from datastoreItem's download
     * type and state. A null item leaves all the views as they were.
     */
    public void bindItem(TextView itemName, TextView itemUpdateText, Button state,TextView textView,
                         ProductProgressBar progressBar,LogicDatastoreItem datastoreItem) {

        if (datastoreItem == null) {
            return;
        }

        EnumDownloadState enumDownloadState = datastoreItem.getState();
        EnumDownloadType downloadType = datastoreItem.getDownloadType();
        // The progress arrives as a fraction: for example, 0.456 becomes 45.6 and is truncated to
        // 45 for the bar.
        float downloadProgress = datastoreItem.getDownloadProgress()*100;
        int progress = (int) downloadProgress;

        // For these two types, only the status text is shown, either "已下载" or, while waiting for
        // deletion, "等待删除"; the button and bar are hidden.
        if (downloadType == EnumDownloadType.TYPE_DOWNLOADED || downloadType == EnumDownloadType.TYPE_ALL_NOT_NONE) {
            if (enumDownloadState == EnumDownloadState.FLAG_WAITING_DELETE) {
                itemUpdateText.setVisibility(View.VISIBLE);
                itemUpdateText.setText("等待删除");
                state.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                itemUpdateText.setVisibility(View.VISIBLE);
                itemUpdateText.setText("已下载");
                state.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            if (enumDownloadState == EnumDownloadState.FLAG_NONE) {
                // In state FLAG_NONE only the button is shown. It gets the start text for
                // TYPE_NONE and the needs-update text for any other type, and the bar is hidden.
                if (downloadType == EnumDownloadType.TYPE_NONE) {
                    itemUpdateText.setVisibility(View.INVISIBLE);
                    state.setText(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_offlinedata_start));
                    state.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_FD_C5));
                    state.setBackgroundResource(R.drawable.fdnavi_fdsetting_btn_download_n_por);
                } else {
                    itemUpdateText.setVisibility(View.INVISIBLE);
                    state.setText(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_offlinedata_needupdate));
                    state.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_FD_C5));
                    state.setBackgroundResource(R.drawable.fdnavi_fdsetting_btn_download_n_por);
                }
                state.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);

            } else if (enumDownloadState == EnumDownloadState.FLAG_WAITING_LOAD) {
                // The waiting and loading states both show the button with a label and the bar at
                // the current progress.
                itemUpdateText.setVisibility(View.INVISIBLE);
                state.setText("等待中");
                state.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_FD_C5));
                state.setBackgroundResource(R.drawable.fdnavi_fdsetting_btn_download_n_por);
                state.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgressDirect(progress);
            } else if (enumDownloadState == EnumDownloadState.FLAG_LOADING) {
                itemUpdateText.setVisibility(View.INVISIBLE);
                state.setText("下载中");
                state.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_FD_C5));
                state.setBackgroundResource(R.drawable.fdnavi_fdsetting_btn_download_n_por);
                state.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgressDirect(progress);
            } else if (enumDownloadState == EnumDownloadState.FLAG_WAITING_APPLY ||
                    enumDownloadState == EnumDownloadState.FLAG_APPLYING || enumDownloadState == EnumDownloadState.FLAG_WAITING_RENAME) {
                // The apply and rename stages show only the "等待安装" text.
                itemUpdateText.setVisibility(View.VISIBLE);
                itemUpdateText.setText("等待安装");
                state.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            } else if (enumDownloadState == EnumDownloadState.FLAG_PAUSE) {
                // Paused uses the stop-style button with red text. FLAG_FAILED below is drawn the
                // same way, with the same label.
                itemUpdateText.setVisibility(View.INVISIBLE);
                state.setText("已暂停");
                state.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_color_ff5959));
                state.setBackgroundResource(R.drawable.fdnavi_fdsetting_btn_stop_n_por);
                state.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgressDirect(progress);
            } else if (enumDownloadState == EnumDownloadState.FLAG_FAILED) {
                itemUpdateText.setVisibility(View.INVISIBLE);
                state.setText(("已暂停"));
                state.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_color_ff5959));
                state.setBackgroundResource(R.drawable.fdnavi_fdsetting_btn_stop_n_por);
                state.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgressDirect(progress);
            } else if (enumDownloadState == EnumDownloadState.FLAG_WAITING_DELETE) {
                itemUpdateText.setVisibility(View.VISIBLE);
                itemUpdateText.setText("等待删除");
                state.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                // Any other state falls back to the needs-update button, with the bar visible.
                itemUpdateText.setVisibility(View.INVISIBLE);
                state.setText(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_offlinedata_needupdate));
                state.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_FD_C5));
                state.setBackgroundResource(R.drawable.fdnavi_fdsetting_btn_download_n_por);
                state.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgressDirect(progress);
            }
        }
    }


    /**
     * group item取消选中
     *
     * @param position 选中的位置
     * @param checked  是选中还是取消选中模式
     */
    protected void setGroupChildrenChecked(int position, boolean checked) {
        // Passing checked=true clears the checked flag of each row after the group, up to the next
        // group, and false sets it. An out-of-range or non-group position does nothing, and no
        // notify call is made.
        if (position >= items.size()) {
            return;
        }

        OfflineItem group = items.get(position);
        if (group.type != TYPE_GROUP) {
            return;
        }

        for (int i = position + 1; i < items.size(); i++) {
            OfflineItem item = items.get(i);
            if (item.type == TYPE_GROUP) {
                break;
            }
            if (checked) {
                item.checked = false;
            } else {
                item.checked = true;
            }
        }
    }

    /**
     * group item选中
     *
     * @param position 选中的位置
     */
    protected void checkGroupChildren(int position) {
        // Sets checked on every row of any non-group type after the group, up to the next group or
        // the end of the list. The caller must refresh the adapter.
        if (position >= items.size()) {
            return;
        }

        OfflineItem group = items.get(position);
        if (group.type != TYPE_GROUP) {
            return;
        }

        for (int i = position + 1; i < items.size(); i++) {
            OfflineItem item = items.get(i);
            if (item.type == TYPE_GROUP) {
                break;
            }
            item.checked = true;

        }
    }

    /**
     * group item取消选中
     *
     * @param position 取消选中的位置
     */
    protected void uncheckGroupChildren(int position) {
        // Mirror of checkGroupChildren: clears checked on the same rows and makes no notify call.
        if (position >= items.size()) {
            return;
        }

        OfflineItem group = items.get(position);
        if (group.type != TYPE_GROUP) {
            return;
        }

        for (int i = position + 1; i < items.size(); i++) {
            OfflineItem item = items.get(i);
            if (item.type == TYPE_GROUP) {
                break;
            }
            item.checked = false;
        }
    }

    public void setProvinces(List<ProvinceBean> provinces) {
        this.provinces = provinces;
    }

    /**
     * For each name, notifies the visible row that shows it, with payload 0. position counts only
     * the checked rows before a match, matching getItemCount. For example, flags [T, F, T] with
     * the name at index 2 gives position 1. Each matching row is notified.
     */
    public void refreshByNames(Set<String> names) {
        for (String name : names) {
            int position = 0;
            for (OfflineItem item : items) {
                if (TextUtils.equals(name, item.name)) {
                    notifyItemChanged(position, 0);
                }

                if (item.checked) {
                    position++;
                }
            }
        }
    }

    /**
     * 判断区县是否都下载
     */
    protected boolean isGroupFullyDownloaded(List<OfflineItem> items, int position) {
        // Returns true when every child row up to the next group has type TYPE_DOWNLOADED in
        // DatastoreController. Extra rows are skipped, a group with no children gives true, and a
        // non-group row gives false.
        OfflineItem item = items.get(position);
        if (item == null) {
            return false;
        }
        if (item.type == TYPE_GROUP) {
            boolean fullyDownloaded = true;
            for (int i = position + 1; i < items.size(); i++) {
                item = items.get(i);
                if (item.type == TYPE_CHILD) {
                    // Looks each child up by its row name, one lookup per child.
                    LogicDatastoreItem logicItem = DatastoreController.getInstance().getDatastoreItem(item.name);
                    if (logicItem.getDownloadType() != EnumDownloadType.TYPE_DOWNLOADED) {
                        return false;
                    }
                } else if (item.type == TYPE_GROUP) {
                    break;
                }
            }
            return fullyDownloaded;
        }
        return false;
    }

    /**
     * 从该名称的子项向前找到第一个附加项并做标记
     */
    public void markGroupPending(String name) {
        // Takes the first row with that name. Only a child row goes on to be marked.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        OfflineItem item = null;
        int position = 0;
        for (int i = 0; i < items.size(); i++) {
            OfflineItem loopItem = items.get(i);
            if (loopItem.name.equals(name)) {
                item = loopItem;
                position = i;
                break;
            }
        }
        if (item == null) {
            return;
        }
        if (item.type != TYPE_CHILD) {
            return;
        }
        // Walks backward from the child, starting at the child itself, to the nearest extra row.
        // It sets that row's pendingRequest and redraws the whole list. If no extra row lies
        // above, nothing changes.
        for (int i = position; i >= 0; i--) {
            if (items.get(i).type == TYPE_EXTRA) {
                items.get(i).pendingRequest = true;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Empty in this class. Positions passed here count only checked rows, which findRealPosition
     * maps to indexes in items.
     */
    public void bindHolder(OfflineDataViewHolder holder, int position) {

    }

    /**
     * One row of items. type holds a TYPE_ code, checked decides whether the row is shown, and
     * pendingRequest is set by markGroupPending.
     */
    protected class OfflineItem {
        String name;
        boolean expanded;
        int type;
        boolean selectable;
        boolean checked;
        boolean pending;
        boolean pendingRequest;

        public OfflineItem() {
        }

        /**
         * Copies all seven fields one by one into a separate row object.
         */
        public OfflineItem(OfflineItem item) {
            this.name = item.name;
            this.expanded = item.expanded;
            this.type = item.type;
            this.selectable = item.selectable;
            this.checked = item.checked;
            this.pending = item.pending;
            this.pendingRequest = item.pendingRequest;
        }
    }

}
