/*
 * Shows a route as an expandable list. Section rows carry a step's turn icon, text and distance,
 * and can expand into child step rows. A footer row holds the simulate, report-error and share
 * buttons. The constructor registers the three view types against their layouts, and bindItem
 * dispatches on the holder's view type, casting the item only after an instanceof check. Expand
 * and collapse go through the base adapter, which adds or removes a section's sub-items in the
 * data list, so positions and the list size shift while sections are open.
 */
package com.fenmerex.navi.viewer.widget.routedetails;

import com.ellaza.android.manager.RouteManager;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenmerex.navi.page.map.SimulationMapPage;
import com.fenmerex.navi.page.report.ReportErrorPage;
import com.fenmerex.navi.utils.BitmapUtils;
import com.fenmerex.navi.utils.GlideImageLoader;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.util.TurnIconResources;

import java.util.List;

public class RouteDetailsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Item view type codes. Each item's getItemType must return one of these for its layout to be
     * found.
     */
    public static final int TYPE_ROUTE_SECTION = 0;
    public static final int TYPE_ROUTE_CHILD = 1;
    public static final int TYPE_FOOT = 2;

    /**
     * The same list passed to the base adapter. It is read only for its size, to decide which row
     * drops its bottom line.
     */
    List<MultiItemEntity> items;

    @Override
    protected void convert(BaseViewHolder vh, MultiItemEntity item) {
        bindItem(vh, item);
    }

    public RouteDetailsAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_ROUTE_SECTION, R.layout.fdnavi_fditem_route_details);
        addItemType(TYPE_ROUTE_CHILD, R.layout.fdnavi_fditem_route_details_child);
        addItemType(TYPE_FOOT, R.layout.fdnavi_fdroute_widget_route_details_foot_pro);
        this.items = data;
    }

    protected void bindItem(final BaseViewHolder holder, final MultiItemEntity data) {
        if (holder.getItemViewType() == TYPE_ROUTE_SECTION) {
            if (data instanceof RouteInfo.RouteSectionInfo) {
                final RouteInfo.RouteSectionInfo item = (RouteInfo.RouteSectionInfo) data;
                // Distance is formatted once with Chinese units and is only appended when it is
                // positive.
                String distance = GISUtils.formatDistance(item.getDistance(), GISUtils.DistanceUnit.CN, true);
                // For a section with positive distance, the text is the drive string plus the
                // distance, prefixed by info and a comma when info exists. With zero or negative
                // distance it is info alone, or the alternate drive string when info is empty.
                if (item.getDistance() > 0) {
                    if (StringUtil.isEmpty(item.getInfo())) {
                        holder.setText(R.id.txt_name, GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_route_method_drive) + distance);
                    } else {
                        holder.setText(R.id.txt_name, item.getInfo() + ", " + GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_route_method_drive) + distance);
                    }
                } else {
                    if (StringUtil.isEmpty(item.getInfo())) {
                        holder.setText(R.id.txt_name, GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_route_method_drive2));
                    } else {
                        holder.setText(R.id.txt_name, item.getInfo());
                    }
                }
                //方向指示图片
                GlideImageLoader.loadImage(mContext, TurnIconResources.getNaviTurnIcon(item.getAction()), (ImageView) holder.getView(R.id.img_icon));
                // The row at the second-to-last position of items hides its bottom line; with 5
                // items that is position 3.
                if (holder.getLayoutPosition() == items.size() - 2) {
                    holder.setVisible(R.id.line_bottom, false);
                } else {
                    holder.setVisible(R.id.line_bottom, true);
                }

                // The arrow image follows the expanded flag and is shown only when the section has
                // at least one sub-item.
                holder.setImageResource(R.id.img_allow, item.isExpanded() ? R.drawable.fdnavi_ic_setting_01 : R.drawable.fdnavi_ic_setting_02);
                if (item.getSubItems() != null && item.getSubItems().size() > 0) {
                    holder.setVisible(R.id.img_allow, true);
                } else {
                    holder.setVisible(R.id.img_allow, false);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position is read at click time, not bind time, because expanding earlier
                        // sections moves this row. NO_POSITION means the row is being removed or
                        // has not been laid out yet.
                        int pos = holder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        if (item.isExpanded()) {
                            RouteDetailsAdapter.this.collapse(pos); //闭合
                        } else {
                            RouteDetailsAdapter.this.expand(pos);  //展开
                        }
                    }
                });
            }
        } else if (holder.getItemViewType() == TYPE_ROUTE_CHILD) {
            if (data instanceof RouteInfo.RouteSectionInfo) {
                final RouteInfo.RouteSectionInfo item = (RouteInfo.RouteSectionInfo) data;

                String distance = GISUtils.formatDistance(item.getDistance(), GISUtils.DistanceUnit.CN, true);
                // Unlike a section, a child row with info shows only the info, never combined with
                // the distance.
                if (item.getDistance() > 0) {
                    if (StringUtil.isEmpty(item.getInfo())) {
                        holder.setText(R.id.txt_name, GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_route_method_drive) + distance);
                    } else {
                        holder.setText(R.id.txt_name, item.getInfo());
                    }
                } else {
                    if (StringUtil.isEmpty(item.getInfo())) {
                        holder.setText(R.id.txt_name, GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_route_method_drive2));
                    } else {
                        holder.setText(R.id.txt_name, item.getInfo());
                    }
                }

                //方向指示图片
                GlideImageLoader.loadImage(mContext, TurnIconResources.getNaviTurnIcon(item.getAction()), (ImageView) holder.getView(R.id.img_icon));
                if (holder.getLayoutPosition() == items.size() - 2) {
                    holder.setVisible(R.id.line_bottom, false);
                } else {
                    holder.setVisible(R.id.line_bottom, true);
                }
            }
        } else if (holder.getItemViewType() == TYPE_FOOT) {
            holder.getView(R.id.btn_route_method_simulate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are dropped by the click throttle before anything starts.
                    if (BitmapUtils.isFastClick()) {
                        return;
                    }
                    // Simulation is started before the simulation page is pushed.
                    com.ellaza.android.manager.NaviManager.getInstance().startSimulation(1.0f);
                    PageManager.go(new SimulationMapPage());
                }
            });
            holder.getView(R.id.btn_route_method_error).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BitmapUtils.isFastClick()) {
                        return;
                    }
                    ReportErrorPage reportErrorPage = new ReportErrorPage();
                    // The current route's end POI is attached when a route exists; with no route
                    // the error page opens without a POI. Error type 1 is set in both cases.
                    RouteInfo routeInfo = RouteManager.getInstance().getCurrentRoute();
                    if (routeInfo != null) {
                        reportErrorPage.getPageData().setPoi(routeInfo.getEndPoi());
                    }
                    reportErrorPage.getPageData().setErrorType(1);
                    PageManager.go(reportErrorPage);
                }
            });
            holder.getView(R.id.btn_route_method_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BitmapUtils.isFastClick()) {

                    }
                }
            });
        }
    }

}
