/*
 * Shows offline map data as a province/city download list filtered to a chosen set of city keys.
 * buildItems flattens the province data into items: for each province a group row, then a "whole
 * province" extra row if it has cities, then one child row per city. refreshVisibleItems copies
 * the rows that match selectedCities into visibleItems, where group rows are checked (shown) and
 * their extra and child rows start unchecked (hidden). Adapter positions count only checked
 * entries and are mapped back by findRealPosition. Download state comes from DatastoreController
 * on each bind. refreshByNames triggers partial rebinds that update only the status views.
 */
package com.fenmerex.navi.util.customadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ellaza.android.bean.datastore.LogicDatastoreItem;
import com.ellaza.android.controller.DatastoreController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.datastore2.EnumDownloadType;
import com.ellaza.android.mapbarmap.datastore2.ui.bean.CitysBean;
import com.ellaza.android.mapbarmap.datastore2.ui.bean.ProvinceBean;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.PoiCity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 离线城市下载列表的RecycleView的Adapter
 */
public class OfflineCityAdapter extends OfflineDataAdapter {

    /**
     * The rows the list draws from, in display order. Entries with checked false stay in the list
     * but take no adapter position.
     */
    private List<OfflineItem> visibleItems;

    /**
     * Called from refreshVisibleItems when the filter matches nothing.
     */
    private OnEmptyListener listener;

    public void setListener(OnEmptyListener listener) {
        this.listener = listener;
    }

    /**
     * At this point selectedCities is still null, so refreshVisibleItems leaves visibleItems
     * empty. Rows appear only after setCityFilter.
     */
    public OfflineCityAdapter(Context context, List<ProvinceBean> data) {
        super(context, data);
        buildItems(context);
        refreshVisibleItems();
    }

    // type：0为省，1为县级城市，2为"全省"行
    private void buildItems(Context mContext) {
        if (provinces == null || mContext == null) {
            return;
        }
        // name holds the province or city id, which doubles as the key for DatastoreController
        // lookups and for matching against selectedCities.
        items = new ArrayList<>();
        for (int p = 0; p < provinces.size(); p++) {
            OfflineItem province = new OfflineItem();
            province.name = provinces.get(p).getProvinceId();
            province.expanded = false;
            province.type = TYPE_GROUP;
            // A province counts as selectable (expandable) only when it has at least one city. A
            // province without cities acts as a single downloadable row.
            if (provinces.get(p).getCitys().size() > 0) {
                province.selectable = true;
            } else {
                province.selectable = false;
            }
            items.add(province);
            if (province.selectable) {
                OfflineItem allItem = new OfflineItem();
                allItem.name = mContext.getResources().getString(R.string.fdnavi_fd_offlinedata_allprovice);
                allItem.expanded = false;
                allItem.type = TYPE_EXTRA;
                allItem.selectable = false;
                // pendingRequest true means the extra row's button offers "start all". It is
                // cleared once a start request finishes or the whole group is downloaded.
                allItem.pendingRequest = true;
                items.add(allItem);
            }
            List<CitysBean> citys = provinces.get(p).getCitys();
            for (int c = 0; c < citys.size(); c++) {
                OfflineItem city = new OfflineItem();
                city.name = citys.get(c).getCityId();
                city.expanded = false;
                city.type = TYPE_CHILD;
                city.selectable = false;
                items.add(city);
            }
        }
    }

    /**
     * Matches happen in selectedCities order, so the rows follow the filter's order, not the order
     * of the province data.
     */
    private void refreshVisibleItems() {
        if (visibleItems == null) {
            visibleItems = new ArrayList<>();
        }
        visibleItems.clear();
        if (selectedCities == null) {
            return;
        }
        if (items == null) {
            return;
        }
        // 循环过滤的城市CODE，并在ITEM中找到对应的项，而且默认选中
        for (int i = 0; i < selectedCities.size(); i++) {
            for (int j = 0; j < items.size(); j++) {
                OfflineItem item = items.get(j);
                // Compares each stored city key with the row names, which are the datastore ids
                // set in buildItems.
                if (item.name.equals(selectedCities.get(i))) {
                    //判断所在的item是不是省
                    if (item.type == TYPE_GROUP) {
                        //判断是不是只显示已下载的
                        if (!downloadedOnly || !item.selectable && DatastoreController.getInstance().getDatastoreItem(item.name).getDownloadType() == EnumDownloadType.TYPE_DOWNLOADED) {
                            // With downloadedOnly set, a province that has cities is never added.
                            // Only a province without cities that is fully downloaded passes this
                            // test.
                            item.checked = true;
                            visibleItems.add(item);
                            //添加这个省下的所有子项，默认不显示
                            if (item.selectable) {
                                // Keeps advancing the shared index j through the extra row and the
                                // child rows until the next group, so these rows follow their
                                // province in visibleItems. The extra row's binding relies on this
                                // when it reads realPosition - 1.
                                for (j++; j < items.size(); j++) {
                                    OfflineItem subItem = items.get(j);
                                    if (subItem.type == TYPE_GROUP) {
                                        break;
                                    }
                                    subItem.checked = false;
                                    visibleItems.add(subItem);
                                }
                            }
                            // Leaves the scan over items once the key has been placed, so each key
                            // adds at most one group.
                            break;
                        }
                    } else if (!downloadedOnly || DatastoreController.getInstance().getDatastoreItem(item.name).getDownloadType() == EnumDownloadType.TYPE_DOWNLOADED) {
                        // A matching city row is shown on its own as a top-level row. It is a
                        // separate OfflineItem with type group and checked set, so it has no extra
                        // row or expand arrow.
                        OfflineItem newItem = new OfflineItem(item);
                        newItem.type = TYPE_GROUP;
                        newItem.checked = true;
                        visibleItems.add(newItem);
                        break;
                    }
                }
            }
        }
        // Also fires when the filter is non-empty but none of its keys matched, or when
        // downloadedOnly removed every match.
        if (visibleItems.size() <= 0 && listener != null) {
            listener.onEmpty();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindOfflineItem((OfflineDataViewHolder) holder, position, payloads);

    }

    public void bindOfflineItem(final OfflineDataViewHolder holder, int position, List payloads) {
        /*
         * visibleItems按照下拉列表的顺序存放省、市项，position需先转换为visibleItems中的下标，
         * checked为false的项不显示
         */
        final int realPosition = findRealPosition(position);
        // 拿到本条item的数据
        final OfflineItem offlineItem = visibleItems.get(realPosition);

        // 根据不同的状态设置不同背景色
        if (offlineItem.type != TYPE_GROUP) {
            // Non-group rows, meaning extra and child rows, get the sub-item colour, and groups
            // get the item drawable.
            holder.itemView.setBackgroundColor(GlobalUtil.getContext().getResources()
                    .getColor(R.color.fdnavi_offline_list_subitem_bk_portrait));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.fdnavi_fdsetting_offlinedata_item_back_portrait);
        }

        //设置"已完成"文字
        holder.downloadedText.setText("已完成");

        if (offlineItem.type == TYPE_EXTRA) {

            /*
             * "全省"行：显示该省的大小，按钮用于全省县级城市的全部下载和全部停止
             */

            holder.titleText.setText(offlineItem.name);
            holder.storageText.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.downloadedText.setVisibility(View.INVISIBLE);
            holder.loadingImage.setVisibility(View.INVISIBLE);

            // The extra row always comes right after its province in visibleItems, so the row just
            // before it is the province whose totals are shown.
            OfflineItem provinceItem = visibleItems.get(realPosition - 1);
            if (provinceItem.type == TYPE_GROUP) {
                LogicDatastoreItem subItem = DatastoreController.getInstance()
                        .getDatastoreItem(provinceItem.name);
                holder.storageText.setText(formatSize(subItem.getTotalSize()));
                holder.versionText.setText(subItem.getDescription());
                // 如果所有的县级城市都是处于下载完成的状态，显示下载完成状态
                if (subItem.getDownloadType() == EnumDownloadType.TYPE_ALL_NOT_NONE
                        && isGroupFullyDownloaded(visibleItems, realPosition - 1)) {
                    holder.downloadedText.setVisibility(View.VISIBLE);
                    holder.downloadButton.setVisibility(View.INVISIBLE);
                    offlineItem.pendingRequest = false;
                } else {
                    // 如果有正在下载的县级城市，显示全部停止
                    // 如果都没有下载的县级城市，显示全部下载
                    if (!offlineItem.pendingRequest) {
                        holder.downloadButton.setText(GlobalUtil.getContext()
                                .getResources().getString(R.string.fdnavi_fd_offlinedata_allstop));
                        holder.downloadButton.setTextColor(GlobalUtil.getContext().getResources()
                                .getColor(R.color.fdnavi_color_ff5959));
                        holder.downloadButton.setBackgroundResource(R.drawable.fdnavi_fdsetting_btn_stop_n_por);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.downloadButton
                                .getLayoutParams();
                        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        holder.downloadButton.setLayoutParams(layoutParams);
                    } else {
                        holder.downloadButton.setText(GlobalUtil.getContext().getResources()
                                .getString(R.string.fdnavi_fd_offlinedata_allstart));
                        holder.downloadButton.setTextColor(GlobalUtil.getContext().getResources()
                                .getColor(R.color.fdnavi_FD_C5));
                        holder.downloadButton.setBackgroundResource(R.drawable.fdnavi_fdsetting_btn_download_n_por);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.downloadButton
                                .getLayoutParams();
                        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        holder.downloadButton.setLayoutParams(layoutParams);
                    }
                    holder.downloadedText.setVisibility(View.INVISIBLE);
                    holder.downloadButton.setVisibility(View.VISIBLE);
                    adjustButtonLayout(holder.downloadButton);

                }
                holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starting does not change the flag here: the callback passed to
                        // downloadCityGroup flips it once DatastoreController runs it. Stopping
                        // flips the flag and refreshes first, then sends the stop.
                        if (offlineItem.pendingRequest) {
                            downloadCityGroup(offlineItem.type, realPosition, offlineItem);
                        } else {
                            offlineItem.pendingRequest = !offlineItem.pendingRequest;
                            notifyDataSetChanged();
                            stopCityGroup(offlineItem.type, realPosition);
                        }
                    }
                });
            }
        } else if (offlineItem.type == TYPE_CHILD) {

            LogicDatastoreItem subItem = DatastoreController.getInstance()
                    .getDatastoreItem(offlineItem.name);
            // An empty payload list means a full bind. A partial rebind from refreshByNames
            // carries a payload and skips the unchanged texts, updating only the status views
            // through bindItem.
            if (payloads.size() == 0) {
                holder.titleText.setText(subItem.getName());
                holder.storageText.setText(formatSize(subItem.getTotalSize()));
                holder.versionText.setText(subItem.getDescription());
            }
            holder.extendButton.setVisibility(View.INVISIBLE);
            holder.loadingImage.setVisibility(View.INVISIBLE);
            bindItem(holder.statusText, holder.downloadedText, holder.downloadButton,
                    holder.percentText, holder.progressBar, subItem);
            adjustButtonLayout(holder.downloadButton);
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatastoreController.getInstance().onClickDownloadBtn(
                            offlineItem.name);
                }
            });
        } else {
            LogicDatastoreItem subItem = DatastoreController.getInstance()
                    .getDatastoreItem(offlineItem.name);
            // A selectable group is a province header with an expand arrow and no download button.
            // Any other group, such as a province without cities or a single city row, is bound
            // like a child row.
            if (offlineItem.selectable) {
                holder.titleText.setText(subItem.getName());
                holder.storageText.setText(formatSize(subItem.getTotalSize()));
                holder.versionText.setText(subItem.getDescription());
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.downloadedText.setVisibility(View.INVISIBLE);
                holder.downloadButton.setVisibility(View.INVISIBLE);
                holder.extendButton.setVisibility(View.VISIBLE);
                if (offlineItem.expanded) {
                    holder.extendButton.setBackgroundResource(R.drawable.fdnavi_btn_setting_on_n);
                } else {
                    holder.extendButton.setBackgroundResource(R.drawable.fdnavi_btn_setting_under_n);
                }
            } else {
                if (payloads.size() == 0) {
                    holder.titleText.setText(subItem.getName());
                    holder.storageText.setText(formatSize(subItem.getTotalSize()));
                    holder.versionText.setText(subItem.getDescription());
                }
                bindItem(holder.statusText, holder.downloadedText, holder.downloadButton,
                        holder.percentText, holder.progressBar, subItem);
                adjustButtonLayout(holder.downloadButton);
                holder.extendButton.setVisibility(View.INVISIBLE);
                holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatastoreController.getInstance().onClickDownloadBtn(
                                offlineItem.name);
                    }
                });
            }
        }

        if (offlineItem.type == TYPE_GROUP) {
            // The index tested is the index in visibleItems, not the adapter position, so hidden
            // rows before this one are counted.
            if (realPosition == 2) {

                // 判断定位城市：它在条目的第2条，而且是当前定位的城市

                if (DatastoreController.getInstance().isLocaleCity(
                        offlineItem.name)) {
                    holder.loadingImage.setVisibility(View.VISIBLE);
                    holder.titleLine.setVisibility(View.VISIBLE);
                } else {
                    holder.loadingImage.setVisibility(View.GONE);
                    holder.titleLine.setVisibility(View.GONE);
                }
            } else {
                holder.loadingImage.setVisibility(View.GONE);
                holder.titleLine.setVisibility(View.GONE);
            }
        } else {
            holder.loadingImage.setVisibility(View.GONE);
            holder.titleLine.setVisibility(View.GONE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only expandable province rows react. When the row is closed, expanded is false,
                // so setGroupChildrenChecked shows its rows. The flag is then flipped, and a full
                // refresh is needed because the row count changes.
                if (offlineItem.type == TYPE_GROUP
                        && offlineItem.selectable) {
                    setGroupChildrenChecked(realPosition, offlineItem.expanded);
                    offlineItem.expanded = !offlineItem.expanded;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int findRealPosition(int position) {
        //根据RecycleView中的position返回对应的visibleItems中的下标，只计入checked为true的项
        if (position > visibleItems.size() - 1)
            return 0;
        int cycleIndex = 0;
        for (int index = 0; index < visibleItems.size(); index++) {
            if (visibleItems.get(index).checked) {
                cycleIndex++;
                //当本次的cycleIndex等于所需要index的时候，马上退出
                if (cycleIndex == position + 1) {
                    return index;
                }
            }
        }
        return 0;
    }

    /**
     * A label exactly four characters long lets the button wrap its text. Any other length gets
     * the fixed fdnavi_space_70 width. In both cases the button is pinned to the parent's end.
     */
    private void adjustButtonLayout(Button button) {
        if (button.getText().length() == 4) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button
                    .getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            button.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button
                    .getLayoutParams();
            layoutParams.width = LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_70);
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            button.setLayoutParams(layoutParams);
        }
    }

    /**
     * Handles only the extra row type, and any other type does nothing. It scans twice from the
     * row after position up to the next group: once to size the array, once to fill it. Child rows
     * are collected whether or not they are currently shown.
     */
    public void downloadCityGroup(int type, final int position, final OfflineItem item) {
        switch (type) {
            case TYPE_EXTRA: {
                int number = 0;
                // 第一步，点击某"全省"的按钮时，寻找到下面属于此省的所有的县级城市
                for (int i = position + 1; i < visibleItems.size(); i++) {
                    OfflineItem child = visibleItems.get(i);
                    if (child.type == TYPE_CHILD) {
                        number++;
                    } else if (child.type == TYPE_GROUP) {
                        break;
                    }
                }
                // With no city rows below, no request is sent and the flag stays as it is.
                if (number <= 0) {
                    return;
                }
                // 拿到了是属于这个省的所有县级城市个数number，然后数组里面存放对应的CityCode
                String[] cities = new String[number];
                int j = 0;
                for (int i = position + 1; i < visibleItems.size(); i++) {
                    OfflineItem child = visibleItems.get(i);
                    if (child.type == TYPE_CHILD) {
                        cities[j++] = child.name;
                    } else if (child.type == TYPE_GROUP) {
                        break;
                    }
                }
                //设置"全省"下载请求完成后的回调
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        item.pendingRequest = !item.pendingRequest;
                        notifyDataSetChanged();
                    }
                };
                // 全部开始下载县级城市
                DatastoreController.getInstance().startCitiesInProvince(runnable,
                        cities);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Gathers every child row from the extra row up to the next group, shown or hidden, and asks
     * DatastoreController to stop them. Types other than the extra row are ignored.
     */
    public void stopCityGroup(int type, int position) {
        switch (type) {
            case TYPE_EXTRA: {
                List<String> stopCities = new ArrayList<>();
                // 寻找属于此省的所有县级城市
                for (int i = position + 1; i < visibleItems.size(); i++) {
                    OfflineItem child = visibleItems.get(i);
                    if (child.type == TYPE_CHILD) {
                        stopCities.add(child.name);
                    } else if (child.type == TYPE_GROUP) {
                        break;
                    }
                }
                // 停止下载全省的县级城市
                DatastoreController.getInstance().stopCitiesInProvince(stopCities, false);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts checked entries with a full walk each time, so the count always matches what
        // findRealPosition can reach.
        if (visibleItems == null)
            return 0;
        int cycleIndex = 0;
        for (int index = 0; index < visibleItems.size(); index++) {
            if (visibleItems.get(index).checked) {
                cycleIndex++;
            }
        } // 统计当前checked为true的item个数，作为列表的条目数
        return cycleIndex;
    }

    /**
     * Rebuilds items only when they are missing or empty, and that rebuild also re-applies the
     * current filter. In every case it ends with a full refresh, so an existing list is only
     * redrawn.
     */
    public void reloadData() {
        if (items == null || items != null && items.size() == 0) {
            buildItems(context);
            refreshVisibleItems();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void refreshByNames(Set<String> names) {
        // For each name, pos tracks the adapter position by counting checked rows passed so far. A
        // match is refreshed with payload 0, which the bind reads as a status-only update.
        for (String name : names) {
            int pos = 0;
            for (OfflineItem item : visibleItems) {
                if (TextUtils.equals(name, item.name)) {
                    notifyItemChanged(pos, 0);
                }
                if (item.checked) {
                    pos++;
                }
            }
        }

    }

    /**
     * Datastore keys from setCityFilter. It stays null until that call, and while null,
     * refreshVisibleItems shows nothing.
     */
    private List<String> selectedCities;

    /**
     * 设置城市过滤
     *
     * @param citys
     */
    public void setCityFilter(List<PoiCity> citys) {
        // A null list leaves the current filter in place. Otherwise each city name is turned into
        // its datastore key and the visible rows are rebuilt. The list is not refreshed here.
        if (citys == null)
            return;
        if (selectedCities == null) {
            selectedCities = new ArrayList<>();
        }
        selectedCities.clear();
        for (PoiCity city : citys) {
            String key = DatastoreController.getInstance().getKeyByName(city.getName());
            selectedCities.add(key);
        }
        refreshVisibleItems();
    }


    /**
     * Read only inside refreshVisibleItems, so a new value from setDownloadedOnly applies from the
     * next setCityFilter or reloadData rebuild onward.
     */
    private boolean downloadedOnly;

    @Override
    protected void setGroupChildrenChecked(int position, boolean checked) {
        if (position >= visibleItems.size()) {
            return;
        }
        OfflineItem item = visibleItems.get(position);
        if (item.type != TYPE_GROUP) {
            return;
        }

        for (int i = position + 1; i < visibleItems.size(); i++) {
            OfflineItem subItem = visibleItems.get(i);
            if (subItem.type == TYPE_GROUP) {
                break;
            }
            if (checked) {
                subItem.checked = false;
            } else {
                subItem.checked = true;
            }
        }
    }

    /**
     * Clears only the expanded flags on province rows. It neither hides their child rows nor
     * refreshes the list.
     */
    public void collapseAll() {
        if (items == null) {
            return;
        }
        for (OfflineItem item : items) {
            if (item.type == TYPE_GROUP) {
                item.expanded = false;
            }
        }
    }

    public void setDownloadedOnly(boolean flag) {
        downloadedOnly = flag;
    }

    public interface OnEmptyListener {
        void onEmpty();
    }

}
