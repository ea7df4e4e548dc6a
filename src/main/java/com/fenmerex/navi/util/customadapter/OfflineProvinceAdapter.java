/*
 * Builds the province-and-city row list for the browsable offline map list and draws each row from
 * DatastoreController's package records. A province row with cities is followed by a TYPE_EXTRA
 * row that starts or stops all its cities at once, and then by its city rows; a locale row is
 * added after the second province. The rows between a group row and the next group row form that
 * group, and the bulk download, pause and expand code all scan by that rule. The pendingRequest
 * flag on an extra row chooses whether its button starts or stops the province's cities.
 */
package com.fenmerex.navi.util.customadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmerex.navi.utils.ResourceUtils;
import com.ellaza.android.bean.datastore.LogicDatastoreItem;
import com.ellaza.android.controller.DatastoreController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.datastore2.EnumDownloadType;
import com.ellaza.android.mapbarmap.datastore2.ui.bean.CitysBean;
import com.ellaza.android.mapbarmap.datastore2.ui.bean.ProvinceBean;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.ArrayList;
import java.util.List;

public class OfflineProvinceAdapter extends OfflineDataAdapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemView((OfflineDataViewHolder) holder, position, payloads);
    }

    public OfflineProvinceAdapter(Context context, List<ProvinceBean> provinces) {
        super(context, provinces);
        buildItems(context);
    }

    private void buildItems(Context context) {
        if (this.provinces == null || context == null) {
            return;
        }
        items = new ArrayList<>();
        for (int i = 0; i < provinces.size(); i++) {
            ProvinceBean itemRoot = provinces.get(i);
            OfflineItem item = new OfflineItem();
            item.name = itemRoot.getProvinceId();
            item.expanded = false;
            // Province rows start checked and collapsed, while city rows start unchecked until
            // expanding the province checks them.
            item.type = TYPE_GROUP;
            if (this.provinces.get(i).getCitys().size() > 0) {
                item.selectable = true;
            } else {
                item.selectable = false;
            }
            item.checked = true;
            items.add(item);


            // item is still the province row here, so this is the province's own selectable flag.
            if (item.selectable) {
                // The extra row sits right after its province, which bindItemView relies on when
                // it reads the row at index minus one.
                item = new OfflineItem();
                item.name = ResourceUtils.getStringSafe(R.string.fdnavi_fd_offlinedata_allprovice);
                item.expanded = false;
                item.type = TYPE_EXTRA;
                item.selectable = false;
                item.checked = false;
                // pendingRequest true makes the button offer to start all cities. It flips after
                // the controller runs the start runnable, or at once when stop is pressed.
                item.pendingRequest = true;
                items.add(item);
            }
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

            //将当前城市置顶
            if (i == 1) {
                // For the second province, the locale row goes after its "all" row and cities. It
                // is type 0, so it ends that province's group.
                OfflineItem localeItem = new OfflineItem();
                // The row is added only when the controller reports a locale city key. It is
                // checked and not selectable, so it binds like a province without cities.
                String localeCityName = DatastoreController.getInstance().getLocaleCityKey();
                if (localeCityName != null) {
                    localeItem.name = localeCityName;
                    localeItem.type = TYPE_GROUP;
                    localeItem.expanded = false;
                    localeItem.selectable = false;
                    localeItem.checked = true;
                    items.add(localeItem);
                }

            }
        }
    }

    public void bindItemView(final OfflineDataViewHolder holder, int position, List payloads) {
        // The click listeners below capture realDataPosition, so they act on the index taken at
        // this bind.
        final int realDataPosition = findRealPosition(position);
        final OfflineItem offlineItem = items.get(realDataPosition);
        if (offlineItem.type != TYPE_GROUP) {
            holder.itemView.setBackgroundColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_offline_list_subitem_bk_portrait));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.fdnavi_fdsetting_offlinedata_item_back_portrait);
        }
        holder.downloadedText.setText("已完成");

        if (offlineItem.type == TYPE_EXTRA) {
            holder.titleText.setText(offlineItem.name);
            holder.storageText.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.extendButton.setVisibility(View.INVISIBLE);
            holder.loadingImage.setVisibility(View.INVISIBLE);
            //类型为2的上一条通常是省份的数据
            OfflineItem itemRoot = items.get(realDataPosition - 1);
            // If the previous row is not a group, only the title and hidden views are set and no
            // button listener is attached.
            if (itemRoot.type == TYPE_GROUP) {
                LogicDatastoreItem json = DatastoreController.getInstance().getDatastoreItem(itemRoot.name);
                holder.storageText.setText(formatSize(json.getTotalSize()));
                holder.versionText.setText(json.getDescription());
                holder.downloadButton.setVisibility(View.VISIBLE);
                // The extra row shows the done text only when the province package is
                // TYPE_ALL_NOT_NONE and isGroupFullyDownloaded returns true for the group starting
                // at the province row. Otherwise its button offers start or stop according to
                // pendingRequest.
                if (json.getDownloadType() == EnumDownloadType.TYPE_ALL_NOT_NONE && isGroupFullyDownloaded(items, realDataPosition - 1)) {
                    holder.downloadedText.setVisibility(View.VISIBLE);
                    holder.downloadButton.setVisibility(View.INVISIBLE);
                } else {
                    holder.downloadedText.setVisibility(View.INVISIBLE);
                    holder.downloadButton.setVisibility(View.VISIBLE);

                    if (!offlineItem.pendingRequest) {
                        holder.downloadButton.setText(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_offlinedata_allstop));
                        holder.downloadButton.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_color_ff5959));
                        holder.downloadButton.setBackgroundResource(R.drawable.fdnavi_fdsetting_btn_stop_n_por);
                    } else {
                        holder.downloadButton.setText(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_offlinedata_allstart));
                        holder.downloadButton.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_FD_C5));
                        holder.downloadButton.setBackgroundResource(R.drawable.fdnavi_fdsetting_btn_download_n_por);
                    }
                    adjustButtonLayout(holder.downloadButton);
                }
                holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A start flips pendingRequest only when the controller runs the runnable
                        // built in downloadProvinceCities. A stop flips it at once and redraws
                        // before pausing.
                        if (offlineItem.pendingRequest) {
                            downloadProvinceCities(offlineItem.type, realDataPosition, offlineItem);
                        } else {
                            offlineItem.pendingRequest = !offlineItem.pendingRequest;
                            OfflineProvinceAdapter.this.notifyDataSetChanged();

                            pauseProvinceCities(offlineItem.type, realDataPosition);
                        }
                    }
                });
            }

        } else if (offlineItem.type == TYPE_CHILD) {
            LogicDatastoreItem json = DatastoreController.getInstance().getDatastoreItem(offlineItem.name);

            // An empty payload list means a full bind; otherwise only the status views are
            // refreshed by bindItem.
            if (payloads.size() == 0) {
                holder.titleText.setText(json.getName());
                holder.storageText.setText(formatSize(json.getTotalSize()));
                holder.versionText.setText(json.getDescription());
            }

            holder.extendButton.setVisibility(View.INVISIBLE);
            holder.loadingImage.setVisibility(View.INVISIBLE);
            bindItem(holder.statusText, holder.downloadedText, holder.downloadButton, holder.percentText, holder.progressBar, json);

            adjustButtonLayout(holder.downloadButton);
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatastoreController.getInstance().onClickDownloadBtn(offlineItem.name);
                }
            });
        } else {
            LogicDatastoreItem json = DatastoreController.getInstance().getDatastoreItem(offlineItem.name);
            // A group row with cities shows an expand arrow instead of download controls. A group
            // row without cities, the locale row included, binds like a city with its own download
            // button.
            if (offlineItem.selectable) {
                holder.titleText.setText(json.getName());
                holder.storageText.setText(formatSize(json.getTotalSize()));
                holder.versionText.setText(json.getDescription());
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
                    holder.titleText.setText(json.getName());
                    holder.storageText.setText(formatSize(json.getTotalSize()));
                    holder.versionText.setText(json.getDescription());
                }
                bindItem(holder.statusText, holder.downloadedText, holder.downloadButton, holder.percentText, holder.progressBar, json);
                holder.extendButton.setVisibility(View.INVISIBLE);
                holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatastoreController.getInstance().onClickDownloadBtn(offlineItem.name);
                    }
                });
                adjustButtonLayout(holder.downloadButton);
            }
        }
        if (offlineItem.type == TYPE_GROUP) {
            // Index 2 holds the locale row only when the first two provinces have no cities:
            // province 0 at 0, province 1 at 1, locale row at 2. Otherwise the marker stays hidden.
            if (realDataPosition == 2 && DatastoreController.getInstance().isLocaleCity(offlineItem.name)) {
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

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offlineItem.type == TYPE_GROUP) {
                    if (offlineItem.selectable) {
                        // Children are updated from the old expanded flag before that flag flips.
                        setGroupChildrenChecked(realDataPosition, offlineItem.expanded);
                        //expanded为true时，收起
                        offlineItem.expanded = !offlineItem.expanded;
                        OfflineProvinceAdapter.this.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * Collects the names of the city rows that follow the extra row, up to the next group row, and
     * asks the controller to start them. It does nothing for other row types or a province with no
     * cities. Names are counted first and then copied, which sizes the array. Example: extra row
     * at 5, cities at 6 and 7 and a group at 8 give two names.
     */
    public void downloadProvinceCities(int type, int realDataPosition, OfflineItem root) {
        if (type != TYPE_EXTRA) {
            return;
        }
        String[] cityNames;
        int citySize = 0;
        for (int ii = realDataPosition + 1; ii < items.size(); ii++) {
            OfflineItem item2 = items.get(ii);
            if (item2.type == TYPE_CHILD) {
                citySize++;
            } else if (item2.type == TYPE_GROUP) {
                break;
            }
        }
        if (citySize <= 0) {
            return;
        }
        cityNames = new String[citySize];
        citySize = 0;
        for (int ii = realDataPosition + 1; ii < items.size(); ii++) {
            OfflineItem item2 = items.get(ii);
            if (item2.type == TYPE_CHILD) {
                cityNames[citySize] = item2.name;
                citySize++;
            } else if (item2.type == TYPE_GROUP) {
                break;
            }
        }

        // The extra row's pendingRequest stays unchanged until the controller runs this runnable,
        // which flips it and redraws.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                root.pendingRequest = !root.pendingRequest;
                OfflineProvinceAdapter.this.notifyDataSetChanged();
            }
        };


        DatastoreController.getInstance().startCitiesInProvince(runnable, cityNames);
    }

    /**
     * Uses the same scan as downloadProvinceCities, but an empty list is still passed to
     * stopCitiesInProvince, with false as its second argument.
     */
    public void pauseProvinceCities(int type, int realDataPosition) {
        if (type != TYPE_EXTRA) {
            return;
        }

        List<String> cityNames = new ArrayList();

        for (int ii = realDataPosition + 1; ii < items.size(); ii++) {
            OfflineItem item2 = items.get(ii);
            if (item2.type == TYPE_CHILD) {
                cityNames.add(item2.name);
            } else if (item2.type == TYPE_GROUP) {
                break;
            }
        }
        DatastoreController.getInstance().stopCitiesInProvince(cityNames, false);
    }

    public void refreshItems() {
        // Rows are rebuilt only when missing or empty. Unlike
        // DownloadProvinceAdapter.refreshAllData, no state refresh or listener call follows.
        if (this.items == null || (this.items != null && this.items.size() == 0)) {
            this.buildItems(context);
        }
        super.notifyDataSetChanged();
    }

    /**
     * 切换type为父的expand，收起所有的当前展开项，展开参数对应的项
     */
    public void toggleExpandById(String id) {
        // Collapses every expanded group first, then finds the first row whose name equals id and,
        // if it is a group with cities, checks its children and expands it. A group that was
        // already expanded is collapsed and then expanded again, so calling this twice with the
        // same id keeps it open. If no row matches, item still refers to the last row of the list
        // and checkPosition stays -1.
        OfflineItem item = null;
        int checkPosition = -1;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            if (item.type == TYPE_GROUP && item.expanded) {
                uncheckGroupChildren(i);
                item.expanded = !item.expanded;
                OfflineProvinceAdapter.this.notifyDataSetChanged();
            }
        }
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(items.get(i).name)) {
                item = items.get(i);
                checkPosition = i;
                break;
            }
        }

        if (item.type == TYPE_GROUP && item.selectable) {
            checkGroupChildren(checkPosition);
            item.expanded = !item.expanded;
            OfflineProvinceAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Button text of exactly four characters makes the button wrap its content; any other length
     * uses the fixed fdnavi_space_70 width. Both cases align it to the parent's end, and the cast
     * requires the button to sit in a RelativeLayout.
     */
    private void adjustButtonLayout(Button button) {
        if (button.getText().length() == 4) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            button.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
            layoutParams.width = LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_70);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            button.setLayoutParams(layoutParams);
        }
    }
}
