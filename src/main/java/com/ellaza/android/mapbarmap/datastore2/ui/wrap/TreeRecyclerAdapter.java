/*
 * Shows a tree of province, city and download-status items as one flat list in a RecyclerView.
 * setDatas clears the flat list, flattens the given roots by display type through
 * ItemHelperFactory, then re-expands the provinces whose ids are remembered in mExpandItems. Each
 * bind records the row's key (city id, province id or download status) against its position in
 * mNodesKeyAndPositionMap, so notifyItemUIChanged can refresh single rows with a payload. Taps
 * toggle groups, scroll expanded groups into view and pass province or city ids to the listeners.
 * TreeItemManager edits the flat list and each parent's child list together, then calls
 * notifyDataChanged.
 */
package com.ellaza.android.mapbarmap.datastore2.ui.wrap;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellaza.android.mapbarmap.datastore2.ui.adapter.TreeRecyclerType;
import com.ellaza.android.mapbarmap.datastore2.ui.base.BaseRecyclerAdapter;
import com.ellaza.android.mapbarmap.datastore2.ui.base.ViewHolder;
import com.ellaza.android.mapbarmap.datastore2.ui.bean.CitysBean;
import com.ellaza.android.mapbarmap.datastore2.ui.bean.DownloadStatusBean;
import com.ellaza.android.mapbarmap.datastore2.ui.bean.ProvinceBean;
import com.ellaza.android.mapbarmap.datastore2.ui.factory.ItemHelperFactory;
import com.ellaza.android.mapbarmap.datastore2.ui.item.CityItemParent;
import com.ellaza.android.mapbarmap.datastore2.ui.item.ProvinceItemParent;
import com.ellaza.android.mapbarmap.datastore2.ui.item.TreeItem;
import com.ellaza.android.mapbarmap.datastore2.ui.item.TreeItemGroup;
import com.ellaza.android.mapbarmap.datastore2.ui.manager.ItemManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 树形RecyclerView适配器
 */
public class TreeRecyclerAdapter extends BaseRecyclerAdapter<TreeItem> {

    private OnItemClickLitener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Sent as the payload of every targeted notifyItemChanged from notifyItemUIChanged.
     */
    private static final String DEFAULT_PARAM_PAYLOAD = "DATASTORE";
    /**
     * Null until onAttachedToRecyclerView runs; the set-based notifyItemUIChanged and the scroll
     * after an expand both read it.
     */
    private RecyclerView mRecyclerView;
    /**
     * Built lazily by getItemManager unless setItemManager supplied one first.
     */
    private ItemManager<TreeItem> mItemManager;
    // 默认是默认的显示方式： 即树形显示
    private TreeRecyclerType type = TreeRecyclerType.SHOW_DEFUTAL;
    /**
     * Province ids of expanded groups; null means expansion is not remembered, and
     * setCacheExpandEnable or setDefaultExpandList replace the whole set.
     */
    private Set<String> mExpandItems = null;
    //记录所有的节点，用于定点通知UI变动
    public Map<String, Integer> mNodesKeyAndPositionMap = null;
    /**
     * Hands out the live set, so changes the caller makes affect later restores.
     */
    public Set<String> getmExpandItems() {
        return mExpandItems;
    }
    /**
     * 条目点击监听接口
     */
    public interface OnItemClickLitener {
        /**
         * 条目的点击监听
         *
         * @param what     0
         * @param typeInfo 1 省份  2 城市
         * @param position 位置
         * @param id       id
         */
        void onItemClick(int what, int typeInfo, int position, String id);
    }

    /**
     * 条目的长点击监听器
     */
    public interface OnItemLongClickListener {
        /**
         * list 条目长点击事件
         *
         * @param what     0
         * @param typeInfo 1 省份  2 城市
         * @param position 位置
         * @param id       id
         */
        boolean onItemLongClick(int what, int typeInfo, int position, String id);
    }

    /**
     * Item operations that keep the flat adapter list and the parents' child lists in step; every
     * change ends with notifyDataChanged.
     */
    private class TreeItemManager extends ItemManager<TreeItem> {

        TreeItemManager(BaseRecyclerAdapter<TreeItem> adapter) {
            super(adapter);
        }

        /**
         * 将item添加在list末尾
         *
         * @param item
         */
        @Override
        public void addItem(TreeItem item) {
            appendItem(item);
        }

        /**
         * 将item添加在index位置处
         *
         * @param index
         * @param item
         */
        @Override
        public void addItem(int index, TreeItem item) {
            insertItem(index, item);
        }

        /**
         * 将items列表添加到list末尾
         *
         * @param items
         */
        @Override
        public void addItems(List<TreeItem> items) {
            // Bulk adds go into the flat list only; no parent's child list is touched.
            TreeRecyclerAdapter.this.getDatas().addAll(items);
            notifyDataChanged();
        }

        /**
         * 将items列表内容添加到list的index位置
         *
         * @param index
         * @param items
         */
        @Override
        public void addItems(int index, List<TreeItem> items) {
            TreeRecyclerAdapter.this.getDatas().addAll(index, items);
            notifyDataChanged();
        }

        /**
         * 直接移除item
         *
         * @param item
         */
        @Override
        public void removeItem(TreeItem item) {
            detachItem(item);
        }

        /**
         * 根据position位置移除item
         *
         * @param position
         */
        @Override
        public void removeItem(int position) {
            // Looks the item up before removing it, so it can also be taken out of its parent's
            // child list.
            TreeItem treeItem = TreeRecyclerAdapter.this.getDatas().get(position);
            TreeItemGroup group = treeItem.getParentItem();
            if (group != null && group.getChilds() != null) {
                List<TreeItem> items = group.getChilds();
                items.remove(treeItem);
            }
            // Only this one row leaves the flat list; rows of a removed group's children stay
            // where they are.
            TreeRecyclerAdapter.this.getDatas().remove(position);
            notifyDataChanged();
        }

        /**
         * 移除items列表
         *
         * @param items
         */
        @Override
        public void removeItems(List<TreeItem> items) {
            // Parents' child lists are left unchanged here, unlike the single-item removals.
            TreeRecyclerAdapter.this.getDatas().removeAll(items);
            notifyDataChanged();
        }

        /**
         * 取代在position位置的item及其子Item
         *
         * @param position
         * @param replcaeItem
         */
        @Override
        public void replaceItem(int position, TreeItem replcaeItem) {
            replaceItemAt(position, replcaeItem);
        }

        /**
         * 替换所有的item及其子item
         *
         * @param replaceItems
         */
        @Override
        public void replaceAllItem(List<TreeItem> replaceItems) {
            if (replaceItems != null) {
                // Goes through the adapter's setDatas, so the new roots are flattened by the
                // current type and remembered expansions are restored before the refresh.
                TreeRecyclerAdapter.this.setDatas(replaceItems);
                notifyDataChanged();
            }
        }

        /**
         * 获取在position位置处的item及其子item
         *
         * @param position
         */
        @Override
        public TreeItem getItem(int position) {
            return getItemAt(position);
        }

        /**
         * 获取某个item及其子item的位置
         *
         * @param item
         */
        @Override
        public int getItemPosition(TreeItem item) {
            return indexOfItem(item);
        }

        /**
         * 将某个父Item添加到list里
         *
         * @param item
         */
        public void appendItem(TreeItem item) {
            // A null item is ignored without any refresh.
            if (item == null) return;
            // Groups are appended at the end of the flat list; other items must go after their
            // parent's existing children.
            if (item instanceof TreeItemGroup) {
                TreeRecyclerAdapter.this.getDatas().add(item);
            } else {
                TreeItemGroup parentItem = item.getParentItem();
                if (parentItem != null) {
                    List<TreeItem> parentChilds = parentItem.getChilds();
                    if (parentChilds != null) {
                        int index = TreeRecyclerAdapter.this.getDatas().indexOf(parentItem);
                        // The row after the parent's last child: for a parent at index 3 with two
                        // children at 4 and 5, the item goes to 3 + 2 + 1 = 6.
                        TreeRecyclerAdapter.this.getDatas().add(index + parentItem.getChilds().size() + 1, item);
                    } else {
                        // With no child list yet, the item is only recorded as the parent's first
                        // child and is not added to the flat list.
                        parentChilds = new ArrayList<>();
                        parentItem.setChilds(parentChilds);
                    }
                    // Added to the child list after the flat insert, so the index above counts
                    // only the children that were already there.
                    parentChilds.add(item);
                }
            }
            notifyDataChanged();
        }

        /**
         * 将Item插入到list表的index位置处
         *
         * @param index
         * @param item
         */
        public void insertItem(int index, TreeItem item) {
            // The flat list gets the item at index, while the parent's child list gets it at its
            // end, so the two orders can differ.
            TreeRecyclerAdapter.this.getDatas().add(index, item);
            if (item != null && item.getParentItem() != null) {
                item.getParentItem().getChilds().add(item);
            }
            notifyDataChanged();
        }

        /**
         * 从list表中分離某个Item
         *
         * @param item
         */
        public void detachItem(TreeItem item) {

            if (item == null) return;
            // Removes the first equal entry from the flat list, then from the parent's child list
            // when there is one.
            TreeRecyclerAdapter.this.getDatas().remove(item);
            TreeItemGroup parentItem = item.getParentItem();
            if (parentItem != null) {
                List<TreeItem> parentChilds = parentItem.getChilds();
                if (parentChilds != null) {
                    parentChilds.remove(item);
                }
            }
            notifyDataChanged();
        }

        /**
         * 取代某个Item
         *
         * @param index
         * @param replaceItem
         */
        public void replaceItemAt(int index, TreeItem replaceItem) {
            TreeItem originItem = TreeRecyclerAdapter.this.getDatas().get(index);
            // A group is swapped only in the flat list; its own children are left as they are.
            if (originItem instanceof TreeItemGroup) {
                TreeRecyclerAdapter.this.getDatas().set(index, replaceItem);
            } else {
                TreeItemGroup parentItem = originItem.getParentItem();
                if (parentItem != null && parentItem.getChilds() != null) {
                    List<TreeItem> parentChilds = parentItem.getChilds();
                    // A child keeps its slot in the parent's list: the replacement takes the index
                    // the original held there.
                    int originIndex = parentChilds.indexOf(originItem);
                    parentChilds.set(originIndex, replaceItem);
                }
                TreeRecyclerAdapter.this.getDatas().set(index, replaceItem);
            }
            notifyDataChanged();
        }

        /**
         * 获取某个Item
         *
         * @param index
         * @return
         */
        public TreeItem getItemAt(int index) {
            return TreeRecyclerAdapter.this.getDatas().get(index);
        }

        /**
         * 查找某个Item的位置
         *
         * @param item
         * @return
         */
        public int indexOfItem(TreeItem item) {
            return TreeRecyclerAdapter.this.getDatas().indexOf(item);
        }

    }

    /**
     * Fires a short tap into doClick; a long tap sends city rows (type 2) and childless province
     * rows (type 1) to the long-click listener, returning its result.
     */
    @Override
    public void onBindViewHolderClick(final ViewHolder holder, View view) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClick(holder);
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int clickPos = holder.getLayoutPosition();
                // The holder's layout position is passed through getCheckItem before indexing the
                // flat list.
                int newPos = getCheckItem().getAfterCheckingPosition(clickPos);
                TreeItem treeItem = getDatas().get(newPos);
                if (getCheckItem().checkPosition(clickPos) && mOnItemLongClickListener != null) {
                    if (treeItem instanceof CityItemParent) {
                        CityItemParent parent = (CityItemParent) treeItem;
                        // 点击的是二级区域列表
                        return mOnItemLongClickListener.onItemLongClick(0, 2, newPos, parent.getData().getCityId());
                    } else if (treeItem instanceof ProvinceItemParent) {
                        ProvinceItemParent itemParent = (ProvinceItemParent) treeItem;
                        if (itemParent.getChildCount() == 0) {
                            // 点击的是一级区域列表
                            return mOnItemLongClickListener.onItemLongClick(0, 1, newPos, itemParent.getData().getProvinceId());
                        }
                    }
                }
                // Returning false leaves the long press unconsumed for every other row, or when no
                // listener is set.
                return false;
            }
        });
    }


    /**
     * 全部的数据
     *
     * @return
     */
    @Override
    public List<TreeItem> getDatas() {
        return super.getDatas();
    }

    /**
     * Enabling starts an empty set and drops any ids remembered before; disabling stops both
     * recording and restoring.
     */
    public void setCacheExpandEnable(boolean enableCache) {
        if (enableCache)
            mExpandItems = new HashSet<>();
        else
            mExpandItems = null;
    }

    public void setDefaultExpandList(Set<String> provinceId) {
        // The caller's set is used as is, so later expands and collapses add to and remove from
        // it.
        mExpandItems = provinceId;
    }

    public void clearDefaultExpandList() {
        // Empties the set but keeps it, so expansion is still remembered afterwards.
        if (mExpandItems != null) {
            mExpandItems.clear();
        }
    }

    public Set<String> getDefaultExpandList() {
        return mExpandItems;
    }

    /**
     * 要补齐：需要给每个项的父项设置是否展开
     * 其遍历方案：treeItems 来自的是 rootNode 的孩子节点集合
     *              可见：省份节点、城市节点、下载状态节点
     * 1) 遍历 treeItems
     * 逻辑：
     * 1) 优先处理 下载状态节点 的 子集节点
     * 2) 处理 省节点 ，将记录为展开的那些省项展开
     *
     * @param treeItems
     */
    private void fillExpandStatus(List<TreeItem> treeItems) {
        // Walks the given roots recursively rather than the flat list, and needs mExpandItems
        // non-null, which setDatas checks.
        for (TreeItem i : treeItems) {
            if (i instanceof TreeItemGroup) {
                TreeItemGroup j = (TreeItemGroup) i;
                // Download-status groups are never expanded here; only their children are
                // searched.
                if (j.getData() instanceof DownloadStatusBean) {
                    // 若是//下载中、下载失败、已下载 需递归
                    if (j.getChildCount() > 0)
                        fillExpandStatus(j.getAllChilds());
                } else if (j.getData() instanceof ProvinceBean) {
                    String id = ((ProvinceBean) j.getData()).getProvinceId();
                    if (mExpandItems.contains(id)) {
                        j.setExpand(true);
                        // Gives the group the adapter's manager if it has none before expanding
                        // it.
                        checkItemManage(j);
                        // Expanded without its own refresh, since setDatas runs this while
                        // rebuilding the whole list.
                        j.onExpandWithoutNotify();
                    }
                    // Searched even when the province stays collapsed, so nested province groups
                    // are still restored.
                    if (j.getChildCount() > 0)
                        fillExpandStatus(j.getAllChilds());
                } else {
                    // 跳过非下载数据、省数据
                }
            }
        }
    }

    @Override
    public void setDatas(List<TreeItem> mDatas) {
        // Uses the type given to setType, so that call must come first for it to take effect.
        setDatas(mDatas, type);
    }

    public void setDatas(List<TreeItem> mDatas, TreeRecyclerType type) {
        // A null list is ignored and the current rows and key map stay as they are.
        if (mDatas == null) {
            return;
        }
        if (mNodesKeyAndPositionMap == null) {
            mNodesKeyAndPositionMap = new HashMap<>();
        } else {
            // Old positions are dropped because the rows are about to be rebuilt; rows are added
            // back as they are bound.
            mNodesKeyAndPositionMap.clear();
        }
        getDatas().clear();
        assembleItems(mDatas, type);
        // No refresh is issued here; callers such as replaceAllItem notify after this returns.
        if (mExpandItems != null && !mExpandItems.isEmpty())
            fillExpandStatus(mDatas);
    }

    /**
     * 按显示类型组装列表数据
     *
     * @param mDatas 数据
     * @param type   显示类型
     */
    private void assembleItems(List<TreeItem> mDatas, TreeRecyclerType type) {
        if (type != null) {
            // The factory decides which descendants appear, based on the display type.
            List<TreeItem> items = ItemHelperFactory.getChildItemsWithType(mDatas, type);
            getDatas().addAll(items);
        } else {
            // The base class's setDatas, not this class's override, so this does not loop back
            // into setDatas.
            super.setDatas(mDatas);
        }
    }

    @Override
    public ItemManager<TreeItem> getItemManager() {
        // Every item that binds without a manager gets this one instance.
        if (mItemManager == null) {
            mItemManager = new TreeItemManager(this);
        }
        return mItemManager;
    }

    @Override
    public void setItemManager(ItemManager<TreeItem> itemManager) {
        // Items that already hold the old manager keep it, because checkItemManage only fills a
        // missing one.
        this.mItemManager = itemManager;
    }

    @Override
    public int getLayoutId(int viewType) {
        // viewType is used as an index into the flat list, and the layout comes from the item at
        // that index.
        return getDatas().get(viewType).getLayoutId();
    }

    /**
     * 重载
     * @param holder
     * @param item
     * @param position
     */
    @Override
    public final void onBindViewHolder(final ViewHolder holder, TreeItem item, int position) {

    }

    /**
     * 记录节点key与位置的对应关系，并由item自身绑定holder
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Stores the key first so notifyItemUIChanged can find this row later.
        TreeItem treeItem = getDatas().get(position);
        Object object = treeItem.getData();
        // 记录城市、省份、下载状态节点所在的位置
        if (object instanceof CitysBean) {
            CitysBean citys = (CitysBean) object;
            // A city id, province id or download status that appears twice keeps only the position
            // bound last.
            mNodesKeyAndPositionMap.put(citys.getCityId(), position);
        } else if (object instanceof ProvinceBean) {
            ProvinceBean province = (ProvinceBean) object;
            mNodesKeyAndPositionMap.put(province.getProvinceId(), position);
        } else if (object instanceof DownloadStatusBean) {
            DownloadStatusBean downloadStatusBean = (DownloadStatusBean) object;
            mNodesKeyAndPositionMap.put(downloadStatusBean.getDownloadStatus(), position);
        }
        // 再次检查ItemManager
        checkItemManage(treeItem);
        // The item fills in the holder's views itself.
        treeItem.onBindViewHolder(holder);
    }

    /**
     * 通知指定省或者城市item进行更新UI
     *
     * @param positionKey，对于省为key为provinceId,对于城市为key为cityId
     * @return 是否找到该节点
     */
    public boolean notifyItemUIChanged(final String positionKey) {
        // Returns false before any bind or when the key was never bound; a hit refreshes the
        // position stored at its last bind.
        if (mNodesKeyAndPositionMap != null) {
            if (mNodesKeyAndPositionMap.containsKey(positionKey)) {

                final Integer pos = mNodesKeyAndPositionMap.get(positionKey);
                notifyItemChanged(pos, DEFAULT_PARAM_PAYLOAD);
                return true;
            }
        }
        return false;
    }

    /*
     * 要根据当前屏幕，来判断当前结合中需要刷新的NODE
     */
    public boolean notifyItemUIChanged(final Set<String> positionKeyList) {
        // With a LinearLayoutManager (including GridLayoutManager), only rows on screen are
        // refreshed: visible 5 to 12 with a key at 20 skips it. Other layout managers refresh
        // every known key, and the result is always true.
        for(String key : positionKeyList) {
            if (mNodesKeyAndPositionMap != null) {
                if (mNodesKeyAndPositionMap.containsKey(key)) {
                    int pos = mNodesKeyAndPositionMap.get(key);
                    // Needs mRecyclerView, so the adapter must already be attached.
                    if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager lm = (LinearLayoutManager)mRecyclerView.getLayoutManager();
                        int firstPos = lm.findFirstVisibleItemPosition();
                        int lastPos = lm.findLastVisibleItemPosition();
                        if (pos <= lastPos && pos >= firstPos) {
                            notifyItemChanged(mNodesKeyAndPositionMap.get(key), DEFAULT_PARAM_PAYLOAD);
                        }
                    } else {
                        // 有可能是StaggeredGridLayoutManager
                        notifyItemChanged(mNodesKeyAndPositionMap.get(key), DEFAULT_PARAM_PAYLOAD);
                    }
                }
            }
        }
        return true;
    }

    /**
     * item没有ItemManager时，设置为本适配器的ItemManager
     *
     * @param item
     */
    private void checkItemManage(TreeItem item) {
        // Only fills a missing manager, so one set elsewhere is never replaced.
        if (item.getItemManager() == null) {
            item.setItemManager(getItemManager());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // On a grid, each row's span comes from its item: with 4 columns, a span size of 0 fills
        // all 4 and a span size of 2 takes 2.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    TreeItem item = getDatas().get(position);
                    // 0代表满屏幕占满
                    if (item.getSpanSize() == 0) {
                        return gridManager.getSpanCount();
                    }
                    return item.getSpanSize();
                }
            });
        }
        // Stored after the span setup for the scrolling and visibility checks that come later.
        mRecyclerView = recyclerView;
    }

    private void expandOrCollapse(TreeItemGroup treeItemGroup) {
        // Flips the group's current expansion state.
        expandOrCollapse(treeItemGroup, !treeItemGroup.isExpand());
    }

    /**
     * 交换展开或收缩的列表
     *
     * @param treeItemGroup
     * @param isExpand      是否展开
     */
    private void expandOrCollapse(TreeItemGroup treeItemGroup, boolean isExpand) {
        // The flag is set before notifyExpand, which then works from the new state.
        treeItemGroup.setExpand(isExpand);
        treeItemGroup.notifyExpand();
        // Only province groups are remembered; other groups expand and collapse without being
        // recorded.
        if (mExpandItems != null) {
            if (treeItemGroup.isExpand()) {//展开相应的节点
                if (treeItemGroup.getData() instanceof ProvinceBean)
                    mExpandItems.add(((ProvinceBean) treeItemGroup.getData()).getProvinceId());
            } else if (treeItemGroup.getData() instanceof ProvinceBean) //合拢相应的节点
                mExpandItems.remove(((ProvinceBean) (treeItemGroup.getData())).getProvinceId());
        }
    }

    private void doClick(ViewHolder holder) {
        int clickPos = holder.getLayoutPosition();
        // Taps that getCheckItem rejects are ignored entirely.
        if (getCheckItem().checkPosition(clickPos)) {
            int newPos = getCheckItem().getAfterCheckingPosition(clickPos);
            TreeItem treeItem = getDatas().get(newPos);
            // In SHOW_ALL mode groups are treated like leaves and never toggle.
            if (type != TreeRecyclerType.SHOW_ALL && treeItem instanceof TreeItemGroup) {
                TreeItemGroup item = (TreeItemGroup) treeItem;
                // Groups that cannot expand, or that have no children, are not toggled but still
                // notify the listener below.
                if (item.isCanExpand() && item.getChildCount() > 0) {
                    expandOrCollapse(item);
                    if (item.isExpand()) {
                        // The cast needs a LinearLayoutManager or a subclass; the scroll runs only
                        // when the tap expanded the group.
                        MoveToPosition((LinearLayoutManager) (mRecyclerView.getLayoutManager()), mRecyclerView, newPos);
                    }
                }

                // The province id is reported on every province tap, whether or not the tap
                // toggled it.
                if (treeItem instanceof ProvinceItemParent && mOnItemClickListener != null) {
                    ProvinceItemParent parent = (ProvinceItemParent) treeItem;
                    // 获取点击省份的id
                    mOnItemClickListener.onItemClick(0, 1, newPos, parent.getData().getProvinceId());
                }
            } else {
                TreeItemGroup parentItem = treeItem.getParentItem();
                // A parent's onInterceptClick returning true stops the city listener from being
                // called.
                if (parentItem == null || !parentItem.onInterceptClick(treeItem)) {
                    if (mOnItemClickListener != null) {
                        if (treeItem instanceof CityItemParent) {
                            CityItemParent parent = (CityItemParent) treeItem;
                            // 点击的是二级区域列表
                            mOnItemClickListener.onItemClick(0, 2, newPos, parent.getData().getCityId());
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes effect at the next setDatas(List) call and at the next tap; the rows already shown are
     * not rebuilt.
     */
    public void setType(TreeRecyclerType type) {
        this.type = type;
    }

    /**
     * 滑动到指定位置
     *
     * @param mLinearLayoutManager
     * @param mRecyclerView
     * @param n
     */
    public static void MoveToPosition(LinearLayoutManager mLinearLayoutManager, RecyclerView mRecyclerView, int n) {
        // Above the first visible row or below the last one, smoothScrollToPosition brings row n
        // into view. Inside the visible range, the view scrolls by the row's top offset: with the
        // first row at 10 and n at 13, it uses child 3's top, which puts row 13 at the top.
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.smoothScrollBy(0, top);
        } else {
            mRecyclerView.smoothScrollToPosition(n);
        }
    }

    public void setOnItemClickListener(OnItemClickLitener onItemClickListener) {
        // Passing null stops tap events from being reported.
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemClickListener) {
        // The listener's return value decides whether the long press is consumed.
        this.mOnItemLongClickListener = onItemClickListener;
    }
}
