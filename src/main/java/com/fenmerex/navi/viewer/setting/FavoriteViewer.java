/*
 * Shows the favorite places screen: a RecyclerView whose first two rows are always the home and
 * company addresses, whose later rows are saved favorites, and which ends with a footer for adding
 * a place. reloadFavorites rebuilds the shared favoriteList from the database and
 * FavoritesController. The adapter renders that same list object, so each change is made on the
 * list and then followed by notifyDataSetChanged and updateButtons. Rows can be swiped for edit,
 * top and delete actions, or tapped to open a detail or selection page. After delete is chosen
 * from the manage menu, rows can be ticked in a select mode that onRegulationChanged leaves again.
 * Deleting ticked rows runs on a background executor and refreshes the list when it completes.
 */
package com.fenmerex.navi.viewer.setting;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.BottomSelectButtonModel;
import com.fenmerex.navi.model.MultiPoi;
import com.fenmerex.navi.page.map.MapPoiContentPage;
import com.fenmerex.navi.page.map.MapPoiSelectedPage;
import com.fenmerex.navi.page.setting.ChoosePointPage;
import com.fenmerex.navi.page.setting.FavoritePage;
import com.fenmerex.navi.util.BottomSelectDialog;
import com.fenmerex.navi.util.EditDialog;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenu;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuBridge;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuClickListener;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuCreator;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuItem;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuRecyclerView;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.FavoriteManager;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.FavoriteFooter;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.FDNaviEnterType;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.FavoritesController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.db.FavoriteProviderUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.fenmerex.uds.UDSEventManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Handles clicks of the back, manage, delete and select-all buttons itself through onClick. Row
 * taps are handled by listeners installed in initContentView, and swipe actions by the
 * swipeMenuCreator and swipeMenuClickListener fields.
 */
public class FavoriteViewer extends MapOverlayViewer implements View.OnClickListener {
    private RelativeLayout backButton;

    private LinearLayout deleteButton, selectButton;
    /**
     * Bottom bar holding the delete and select-all buttons; it is shown only while the adapter is
     * in select mode.
     */
    private LinearLayout bottomLayout;
    /**
     * Outside select mode this is shown only when favoriteList holds more than the two fixed home
     * and company rows.
     */
    private TextView managerButton;
    private ImageView deleteIcon;
    private TextView deleteText;
    private TextView titleText;
    private ImageView selectIcon;
    private SwipeMenuRecyclerView recyclerView;
    private FavoriteAdapter adapter;
    private FavoriteFooter footerView;
    /**
     * Backing list shared with the adapter: index 0 is home, index 1 is company and the rest are
     * favorites. reloadFavorites clears and refills it and always adds the first two rows, so the
     * methods that read get(0) and get(1) rely on a reload having run first.
     */
    private List<MultiPoi> favoriteList = new ArrayList<>();
    /**
     * Read again from the page data on every appear, and compared with
     * FavoritePage.PAGE_TYPE_NORMAL when a row is tapped.
     */
    private int pageType;//0--查看收藏点详情
    // 其他--选中地点并返回结果

    Poi homeAddress, companyAddress;

    @Override
    protected void setMyViewerParam() {
        if (!NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdsetting_favorite_por;
            myViewerParam.layoutCount = 1;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdsetting_favorite_por;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_favorite_por;
            myViewerParam.layoutCount = 2;
        }
    }

    @Override
    public void appear() {
        // Read on every appear rather than once, so the row click handlers always see the type of
        // the current page data.
        pageType = ((FavoritePage) getPage()).getPageData().getPageType();
        // Views, adapter and listeners are built only when isViewChange() is true. reloadFavorites
        // and updateButtons use recyclerView, adapter and the button views, so they depend on
        // initContentView having run at least once.
        if (isViewChange()) {
            UDSEventManager.getInstance().addPage("P4004");
            initContentView();
        }
        reloadFavorites();
        updateButtons();
    }

    @Override
    public boolean onBackPressed() {
        onRegulationChanged();
        return true;
    }

    /**
     * Shared by the back key and the back button. In select mode it undoes what the manage menu's
     * delete item set up. Outside select mode it exits navigation when the SDK was entered with
     * the favorite entry type, and otherwise pops the page.
     */
    private void onRegulationChanged() {
        if (adapter.selectMode) {
            // Same size rule as reloadFavorites: with only the home and company rows there is
            // nothing to manage.
            if (favoriteList.size() > 2) {
                managerButton.setVisibility(View.VISIBLE);
            } else {
                managerButton.setVisibility(View.GONE);
            }
            adapter.getFooterLayout().setVisibility(View.VISIBLE);
            titleText.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_title));
            adapter.setEditMode(false);
            recyclerView.setSwipeAllEnable(true);
            bottomLayout.setVisibility(View.GONE);
            // Selection flags live on the MultiPoi objects rather than in the adapter, so they are
            // cleared here. updateButtons then sees zero ticks and disables delete.
            for (int i = 0; i < favoriteList.size(); i++) {
                favoriteList.get(i).setSelect(false);
            }
            adapter.notifyDataSetChanged();
            updateButtons();
        } else {
            if (FDNaviController.getInstance().getEnterType() == FDNaviEnterType.FDNaviEnterType_Favorite) {
                FDNaviController.getInstance().exitNavi();
            } else {
                PageManager.back();
            }
        }
    }

    private void initContentView() {
        // The adapter receives favoriteList itself, so the later clear and add calls in
        // reloadFavorites are exactly what it displays.
        View contentView = getContentView();
        backButton = (RelativeLayout) contentView.findViewById(R.id.btn_back);
        bottomLayout = contentView.findViewById(R.id.ll_favorite_bottom);
        deleteButton = (LinearLayout) contentView.findViewById(R.id.btn_favorite_delete);
        deleteIcon = (ImageView) contentView.findViewById(R.id.img_delete);
        deleteText = (TextView) contentView.findViewById(R.id.txt_delete);
        selectButton = contentView.findViewById(R.id.btn_favorite_select);
        selectIcon = contentView.findViewById(R.id.iv_favorite_select);
        managerButton = (TextView) contentView.findViewById(R.id.btn_favorite_manager);
        titleText = contentView.findViewById(R.id.tv_favorite_title);

        recyclerView = contentView.findViewById(R.id.rv_favorite);

        backButton.setOnClickListener(this);
        managerButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        adapter = new FavoriteAdapter(favoriteList);
        // Footer tap opens the point picker in favorite mode with request code 1001, the same
        // request as the manage menu's first item.
        footerView = new FavoriteFooter(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UDSEventManager.getInstance().addFavoriteAdd();

                ChoosePointPage page = new ChoosePointPage();
                page.getPageData().setType(ChoosePointPage.PAGE_TYPE_FAVORITE);
                PageManager.goForResult(page, 1001);
            }
        });
        adapter.addFooterView(footerView.createFooter());
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(swipeMenuClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration());
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Fired by the CheckBox registered with addOnClickListener in bindItem. The CheckBox has
        // already toggled its own checked state, so only the model flag is flipped and
        // updateButtons refreshes the bottom bar.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                favoriteList.get(position).setSelect(!favoriteList.get(position).isSelect());
                updateButtons();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // In select mode a tap on the row body toggles both the visible CheckBox and the
                // model flag. It does so only for rows whose Poi exists and is available, so an
                // unset home or company row cannot be ticked. The tap is ignored when the CheckBox
                // view is not found.
                if (adapter.selectMode) {//选择删除模式
                    CheckBox check = (CheckBox) baseQuickAdapter.getViewByPosition(recyclerView, position, R.id.cb_favorite);
                    if (check != null &&
                            favoriteList.get(position) != null &&
                            favoriteList.get(position).getPoi() != null &&
                            favoriteList.get(position).getPoi().isAvailable()) {
                        check.setChecked(!check.isChecked());
                        favoriteList.get(position).setSelect(!favoriteList.get(position).isSelect());
                        updateButtons();

                    }
                } else {//非选择模式  继续添加地点或者查看收藏点详情
                    // Rows 0 and 1 are home and company. A set, available address behaves like a
                    // favorite, while an unset one opens the point picker with type HOME or
                    // COMPANY and request code 1002 or 1003.
                    if (position == 0 || position == 1) {
                        Poi favoritePoi = ((MultiPoi) baseQuickAdapter.getData().get(position)).getPoi();
                        if (favoritePoi != null && favoritePoi.isAvailable()) {
                            if (pageType == FavoritePage.PAGE_TYPE_NORMAL) {//0--查看收藏点详情
                                MapPoiContentPage poiPage = new MapPoiContentPage();
                                poiPage.getPageData().setPoi(favoriteList.get(position).getPoi());
                                PageManager.go(poiPage);
                            } else {// 其他--选中地点并返回结果
                                MapPoiSelectedPage mapPoiSelectedPage = new MapPoiSelectedPage();
                                mapPoiSelectedPage.getPageData().setPoi(favoriteList.get(position).getPoi());
                                // 1004 is the request code used for every select-and-return
                                // navigation in this viewer.
                                PageManager.goForResult(mapPoiSelectedPage, 1004);
                            }
                        } else {
                            ChoosePointPage page = new ChoosePointPage();
                            page.getPageData().setType(position == 0 ? ChoosePointPage.PAGE_TYPE_HOME : ChoosePointPage.PAGE_TYPE_COMPANY);
                            PageManager.goForResult(page, position == 0 ? 1002 : 1003);
                        }
                    } else {
                        // Favorite rows go straight to the detail page or the selection page, with
                        // no availability check on the Poi.
                        if (pageType == FavoritePage.PAGE_TYPE_NORMAL) {//0--查看收藏点详情
                            MapPoiContentPage poiPage = new MapPoiContentPage();
                            poiPage.getPageData().setPoi(favoriteList.get(position).getPoi());
                            PageManager.go(poiPage);
                        } else {// 其他--选中地点并返回结果
                            MapPoiSelectedPage mapPoiSelectedPage = new MapPoiSelectedPage();
                            mapPoiSelectedPage.getPageData().setPoi(favoriteList.get(position).getPoi());
                            PageManager.goForResult(mapPoiSelectedPage, 1004);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onRegulationChanged();
        } else if (view.getId() == R.id.btn_favorite_manager) {
            UDSEventManager.getInstance().addFavoriteManager();

            // Menu items depend on size. With only the two fixed rows, delete is offered only when
            // home or company is set; for example, a set home and no favorites give add and
            // delete. With any favorites, both are offered. Item 0 is always add and item 1, when
            // present, is delete, which the listener relies on.
            ArrayList<BottomSelectButtonModel> models = new ArrayList<>();
            if (favoriteList.size() <= 2) {
                if (favoriteList.size() == 2
                        && (homeAddress != null && homeAddress.isAvailable() || companyAddress != null && companyAddress.isAvailable())) {
                    models.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_add),
                            R.drawable.fdnavi_ic_search_increase, R.color.fdnavi_blue_normal));
                    models.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_delete),
                            R.drawable.fdnavi_ic_search_red_delete, R.color.fdnavi_red));
                } else {
                    models.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_add),
                            R.drawable.fdnavi_ic_search_increase, R.color.fdnavi_blue_normal));
                }
            } else {
                models.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_add),
                        R.drawable.fdnavi_ic_search_increase, R.color.fdnavi_blue_normal));
                models.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_delete),
                        R.drawable.fdnavi_ic_search_red_delete, R.color.fdnavi_red));
            }
            BottomSelectDialog.Builder builder = new BottomSelectDialog.Builder(getContext());
            builder.addItems(models);
            builder.setButtonColor(R.color.fdnavi_dialog_bottom_blue);
            BottomSelectDialog bottomDialog = builder.create();
            // Item 0 opens the point picker like the footer does. Item 1 enters select mode, the
            // mirror of onRegulationChanged: manage button and footer hidden, delete title, edit
            // mode on, swiping disabled and bottom bar shown.
            builder.setListener(new BottomSelectDialog.OnItemSelectListener() {
                @Override
                public void onItemSelected(int which) {
                    if (which == 0) {
                        UDSEventManager.getInstance().addFavoriteAdd();

                        ChoosePointPage page = new ChoosePointPage();
                        page.getPageData().setType(ChoosePointPage.PAGE_TYPE_FAVORITE);
                        PageManager.goForResult(page, 1001);
                        bottomDialog.dismiss();
                    } else if (which == 1) {
                        managerButton.setVisibility(View.GONE);
                        adapter.getFooterLayout().setVisibility(View.GONE);
                        titleText.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_title_del));
                        adapter.setEditMode(true);
                        recyclerView.setSwipeAllEnable(false);
                        adapter.notifyDataSetChanged();
                        bottomLayout.setVisibility(View.VISIBLE);
                        bottomDialog.dismiss();
                    }
                }
            });
            // Pins the dialog full width at the bottom: x 0, y set to the display height,
            // MATCH_PARENT width and WRAP_CONTENT height, with the menu animation style. A touch
            // outside cancels it.
            Window window = bottomDialog.getWindow();
            window.setWindowAnimations(R.style.fdnavi_main_menu_animstyle);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = MainActivity.getInstance().getWindowManager().getDefaultDisplay().getHeight();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            bottomDialog.onWindowAttributesChanged(lp);
            bottomDialog.setCanceledOnTouchOutside(true);
            bottomDialog.show();
        } else if (view.getId() == R.id.btn_favorite_delete) {
            // num counts ticked rows. selectableCount is the list size minus each of home and
            // company that is unset or unavailable. For example, 5 rows with home set and company
            // unset give selectableCount 4: ticking all 4 shows the delete-all message, and
            // ticking 3 shows the partial message formatted with 3.
            int num = 0;
            for (int i = 0; i < favoriteList.size(); i++) {
                if (favoriteList.get(i).isSelect()) {
                    num++;
                }
            }

            CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
            dialog.setTitle("");
            int selectableCount = favoriteList.size();
            if (favoriteList.get(0) == null || favoriteList.get(0).getPoi() == null || !favoriteList.get(0).getPoi().isAvailable()) {
                selectableCount = selectableCount - 1;
            }
            if (favoriteList.get(1) == null || favoriteList.get(1).getPoi() == null || !favoriteList.get(1).getPoi().isAvailable()) {
                selectableCount = selectableCount - 1;
            }

            if (num == selectableCount) {
                dialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_delete_all));
            } else {
                dialog.setMessage(String.format(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_delete_part), num));
            }

            dialog.setSecondButtonText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_commit));
            dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
            dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {


                    // isAll is captured before the background work starts, so the completion
                    // callback acts on the selection as it stood at confirm time.
                    boolean isAll = isAllSelected();
                    List<Poi> mDelList = new ArrayList<Poi>();
                    // Collects the Poi of each ticked, non-null, available row; a ticked home or
                    // company row is included too.
                    for (int i = 0; i < favoriteList.size(); i++) {
                        if (favoriteList.get(i) == null || !favoriteList.get(i).isSelect() || favoriteList.get(i).getPoi() == null || !favoriteList.get(i).getPoi().isAvailable()) {
                            continue;
                        }
                        mDelList.add(favoriteList.get(i).getPoi());
                    }

                    // uploadFavorites is started on the shared fixed executor instead of the click
                    // thread. The list is refreshed only from onComplete.
                    NaviStateManager.getInstance().getFixedExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            FavoriteManager.getInstance().uploadFavorites(mDelList, isAll, new ResultCallback() {
                                @Override
                                public void onComplete(Object o) {
                                    // Returns without touching any view when isNeedUse() is true.
                                    if (isNeedUse()) {
                                        return;
                                    }
                                    reloadFavorites();
                                    // reloadFavorites re-enables swiping, so it is switched off
                                    // again here. After a partial delete the adapter is still in
                                    // select mode; only when everything was deleted does the isAll
                                    // branch leave select mode and turn swiping back on.
                                    recyclerView.setSwipeAllEnable(false);
                                    updateButtons();
                                    if (isAll) {
                                        adapter.getFooterLayout().setVisibility(View.VISIBLE);
                                        titleText.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_title));
                                        adapter.setEditMode(false);
                                        recyclerView.setSwipeAllEnable(true);
                                        adapter.notifyDataSetChanged();
                                        bottomLayout.setVisibility(View.GONE);
                                        // When nothing tickable remains, updateButtons compares 0
                                        // with 0 and shows the all-selected icon. This puts the
                                        // plain icon back.
                                        selectIcon.setImageResource(R.drawable.fdnavi_btn_team_select);
                                    }
                                    ToastHelper.show(R.string.fdnavi_fav_delete_success);
                                }

                                @Override
                                public void onFail(Object o) {

                                }
                            });
                        }
                    });
                    dialog.dismiss();
                }
            });
            // The first button only closes the dialog and deletes nothing.
            dialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();


        } else if (view.getId() == R.id.btn_favorite_select) {
            // Select-all toggle: when every selectable row is ticked it clears them all, otherwise
            // it ticks them all. Home and company are changed only when their Poi is available,
            // because a tick on an unset row would raise the count past what isAllSelected
            // expects.
            if (isAllSelected()) {
                if (favoriteList.get(0).getPoi() != null && favoriteList.get(0).getPoi().isAvailable()) {
                    favoriteList.get(0).setSelect(false);
                }
                if (favoriteList.get(1).getPoi() != null && favoriteList.get(1).getPoi().isAvailable()) {
                    favoriteList.get(1).setSelect(false);
                }
                for (int i = 2; i < favoriteList.size(); i++) {
                    favoriteList.get(i).setSelect(false);
                }
            } else {
                if (favoriteList.get(0).getPoi() != null && favoriteList.get(0).getPoi().isAvailable()) {
                    favoriteList.get(0).setSelect(true);
                }
                if (favoriteList.get(1).getPoi() != null && favoriteList.get(1).getPoi().isAvailable()) {
                    favoriteList.get(1).setSelect(true);
                }
                for (int i = 2; i < favoriteList.size(); i++) {
                    favoriteList.get(i).setSelect(true);
                }
            }
            adapter.notifyDataSetChanged();
            updateButtons();
        }
    }

    /**
     * Compares the ticked count with the selectable count, which is the favorite rows plus home
     * and company when available. For example, 6 rows with home available and company not give 4 +
     * 1 = 5. updateButtons uses the same formula for the select-all icon.
     */
    private boolean isAllSelected() {
        int num = 0;
        for (int i = 0; i < favoriteList.size(); i++) {
            if (favoriteList.get(i).isSelect()) {
                num++;
            }
        }
        int addFavoriteNum = 2;
        if (favoriteList.get(0).getPoi() == null || !favoriteList.get(0).getPoi().isAvailable()) {
            addFavoriteNum = addFavoriteNum - 1;
        }
        if (favoriteList.get(1).getPoi() == null || !favoriteList.get(1).getPoi().isAvailable()) {
            addFavoriteNum = addFavoriteNum - 1;
        }
        if (num == favoriteList.size() - 2 + addFavoriteNum) {
            return true;
        }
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

    /**
     * Recomputes the bottom bar from the model flags and is called after every change to the
     * selection or the list. Delete is enabled with the red icon and text when at least one row is
     * ticked. The select-all icon shows selected when the ticked count equals the selectable count
     * from the isAllSelected formula.
     */
    private void updateButtons() {
        int num = 0;
        for (int i = 0; i < favoriteList.size(); i++) {
            if (favoriteList.get(i).isSelect()) {
                num++;
            }
        }
        int addFavoriteNum = 2;
        if (favoriteList.get(0).getPoi() == null || !favoriteList.get(0).getPoi().isAvailable()) {
            addFavoriteNum = addFavoriteNum - 1;
        }
        if (favoriteList.get(1).getPoi() == null || !favoriteList.get(1).getPoi().isAvailable()) {
            addFavoriteNum = addFavoriteNum - 1;
        }
        if (num > 0) {
            deleteButton.setEnabled(true);
            deleteIcon.setImageResource(R.drawable.fdnavi_ic_search_red_delete);
            deleteText.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_red_normal));
        } else {
            deleteButton.setEnabled(false);
            deleteIcon.setImageResource(R.drawable.fdnavi_ic_search_red_delete_d);
            deleteText.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_search_main_title_txt_enable_color));
        }

        if (num == favoriteList.size() - 2 + addFavoriteNum) {
            selectIcon.setImageResource(R.drawable.fdnavi_ic_search_selected_portrait);
        } else {
            selectIcon.setImageResource(R.drawable.fdnavi_btn_team_select);
        }
    }


    private void reloadFavorites() {
        // Refreshes FavoritesController first, so getDisplayedFavorites below returns current
        // data.
        FavoritesController.SingletonHolder.INSTANCE.updateFavoritesData(false);

        // Cleared in place because the adapter holds this same list object. Assigning a new list
        // to the field would leave the adapter showing the old rows.
        favoriteList.clear();

        // Results for 1 and 2 are kept as homeAddress and companyAddress, and either may be null.
        homeAddress = FavoriteProviderUtil.queryOftenAddressByTrench(getContext(), 1, true);
        companyAddress = FavoriteProviderUtil.queryOftenAddressByTrench(getContext(), 2, true);
        // Home and company always take slots 0 and 1, even when missing. They are typed 0 when
        // available and 3 otherwise, and type 3 gets no swipe menu.
        if (homeAddress != null && homeAddress.isAvailable()) {
            favoriteList.add(new MultiPoi(0, homeAddress));
        } else {
            favoriteList.add(new MultiPoi(3, homeAddress));
        }
        if (companyAddress != null && companyAddress.isAvailable()) {
            favoriteList.add(new MultiPoi(0, companyAddress));
        } else {
            favoriteList.add(new MultiPoi(3, companyAddress));
        }
        favoriteList.addAll(buildMultiPois(FavoritesController.SingletonHolder.INSTANCE.getDisplayedFavorites()));

        // Swiping is re-enabled on every reload, and callers that remain in select mode turn it
        // off again afterwards.
        recyclerView.setSwipeAllEnable(true);
        adapter.notifyDataSetChanged();
        // The manage button is adjusted only outside select mode, where the manage menu hid it.
        if (!adapter.selectMode) {
            if (favoriteList.size() > 2) {
                managerButton.setVisibility(View.VISIBLE);
            } else {
                managerButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Swipe menus depend on the row's item type: 0 gets edit and delete, 1 gets top, edit and
     * delete, and 2 gets untop, edit and delete. Type 3, an unset home or company, gets no items.
     * Only the right menu is filled, and each item takes the width of dimension fdnavi_space_70
     * and the full row height.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

            int leftWidth = getContext().getResources().getDimensionPixelSize(R.dimen.fdnavi_space_70);

            SwipeMenuItem editItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.fdnavi_fdselector_orange)
                    .setText(R.string.fdnavi_fd_favorite_edit)
                    .setTextColor(ResourceUtils.getColorSafe(R.color.fdnavi_white))
                    .setWidth(leftWidth)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            SwipeMenuItem topItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.fdnavi_fdselector_gray)
                    .setText(R.string.fdnavi_fd_favorite_top)
                    .setTextColor(ResourceUtils.getColorSafe(R.color.fdnavi_white))
                    .setWidth(leftWidth)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            SwipeMenuItem untopItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.fdnavi_fdselector_gray)
                    .setText(R.string.fdnavi_fd_favorite_untop)
                    .setTextColor(ResourceUtils.getColorSafe(R.color.fdnavi_white))
                    .setWidth(leftWidth)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.fdnavi_fdselector_red)
                    .setText(R.string.fdnavi_fd_favorite_delete)
                    .setTextColor(ResourceUtils.getColorSafe(R.color.fdnavi_white))
                    .setWidth(leftWidth)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            if (viewType == 0) {
                swipeRightMenu.addMenuItem(editItem);
                swipeRightMenu.addMenuItem(deleteItem);
            } else if (viewType == 1) {
                swipeRightMenu.addMenuItem(topItem);
                swipeRightMenu.addMenuItem(editItem);
                swipeRightMenu.addMenuItem(deleteItem);
            } else if (viewType == 2) {
                swipeRightMenu.addMenuItem(untopItem);
                swipeRightMenu.addMenuItem(editItem);
                swipeRightMenu.addMenuItem(deleteItem);
            }
        }
    };
    /**
     * Only direction -1 is handled, matching the creator, which fills only the right menu.
     * position is the adapter position, so the two fixed rows come first, and menuPosition indexes
     * items in the order swipeMenuCreator added them.
     */
    private SwipeMenuClickListener swipeMenuClickListener = new SwipeMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge bridge) {
            bridge.closeMenu();
            int direction = bridge.getDirection();
            int position = bridge.getAdapterPosition();
            int menuPosition = bridge.getMenuPosition();

            if (direction == -1) {
                // A swipeable home or company row is type 0, with edit at slot 0 and delete at
                // slot 1. Edit reopens the point picker with 1002 or 1003. Slot 1 passes the row's
                // current Poi to setHomeAddress or setCompanyAddress and then reloads.
                if (position < 2) {
                    if (menuPosition == 0) {
                        ChoosePointPage page = new ChoosePointPage();
                        page.getPageData().setType(position == 0 ? ChoosePointPage.PAGE_TYPE_HOME : ChoosePointPage.PAGE_TYPE_COMPANY);
                        PageManager.goForResult(page, position == 0 ? 1002 : 1003);
                    } else if (menuPosition == 1) {
                        if (position == 0) {
                            FavoriteManager.getInstance().setHomeAddress(favoriteList.get(position).getPoi());
                        } else if (position == 1) {
                            FavoriteManager.getInstance().setCompanyAddress(favoriteList.get(position).getPoi());
                        }
                        reloadFavorites();
                    }
                } else {
                    // Favorite rows have top or untop at slot 0, edit at slot 1 and delete at slot
                    // 2. isFavorite makes the same split as buildMultiPois, so slot 0 undoes the
                    // top for a type 2 row and sets it, stamped with the current time in
                    // milliseconds, for a type 1 row.
                    if (menuPosition == 0) {
                        Poi poi = favoriteList.get(position).getPoi();
                        if (FavoritesController.SingletonHolder.INSTANCE.isFavorite(poi)) {
                            FavoritesController.SingletonHolder.INSTANCE.undoTop(poi);
                            reloadFavorites();
                        } else {
                            FavoritesController.SingletonHolder.INSTANCE.setTop(poi, new Date(System.currentTimeMillis()).getTime());
                            reloadFavorites();
                        }
                    } else if (menuPosition == 1) {
                        // Rename: an empty name shows a toast and keeps the dialog open. Otherwise
                        // the custom name is set on the Poi and saved. Only a count of exactly 1
                        // from updateFavorite counts as success, which reloads the list and closes
                        // the dialog; any other count leaves it open for another try.
                        final Poi poi = favoriteList.get(position).getPoi();

                        if (poi != null) {
                            final EditDialog.Builder builder = new EditDialog.Builder(FavoriteViewer.this.getContext());
                            builder.setTitle(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_set_name))
                                    .setNegativeText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_cancel))
                                    .setPositiveText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_commit))
                                    .setNegativeListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            dialogInterface.dismiss();
                                        }
                                    }).setPositiveListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            String name = builder.getText();
                                            if (StringUtil.isEmpty(name)) {
                                                ToastHelper.show(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_set_name_null));
                                                return;
                                            }
                                            poi.setCustomName(name);
                                            int count = FavoriteManager.getInstance().updateFavorite(poi);
                                            if (count == 1) {
                                                ToastHelper.show(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_rename_success));
                                                reloadFavorites();
                                                dialogInterface.dismiss();
                                            } else {
                                                ToastHelper.show(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_rename_fail));
                                            }
                                        }
                                    });
                            builder.create().show();
                        }
                    } else if (menuPosition == 2) {
                        // Subtracting 2 skips the home and company rows, so the first favorite, at
                        // position 2, is removed with index 0.
                        FavoriteManager.getInstance().removeFavoriteAt(position - 2);
                        reloadFavorites();
                    }
                }
            }
        }
    };

    /**
     * Wraps each Poi as type 2 when isFavorite is true and as type 1 otherwise. The type decides
     * the swipe menu and whether slot 0 sets or undoes the top.
     */
    private ArrayList<MultiPoi> buildMultiPois(Vector<Poi> favorites) {
        ArrayList<MultiPoi> ret = new ArrayList<>();
        for (int i = 0; i < favorites.size(); i++) {
            if (FavoritesController.SingletonHolder.INSTANCE.isFavorite(favorites.get(i))) {
                ret.add(new MultiPoi(2, favorites.get(i)));
            } else {
                ret.add(new MultiPoi(1, favorites.get(i)));
            }
        }
        return ret;
    }

    /**
     * Multi-type adapter over the shared favoriteList. selectMode is the select state that the
     * viewer reads directly and changes through setEditMode.
     */
    public class FavoriteAdapter extends BaseMultiItemQuickAdapter {
        boolean selectMode = false;

        public void setEditMode(boolean editMode) {
            selectMode = editMode;
        }

        public boolean isEditMode() {
            return selectMode;
        }

        /**
         * The same list object as favoriteList, used by bindItem to bound adapter positions.
         */
        List<MultiPoi> items;


        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o) {
            bindItem(baseViewHolder, ((MultiPoi) o));
        }


        /**
         * All four item types use one row layout, so they differ only in the swipe menu the
         * creator builds for them.
         */
        public FavoriteAdapter(List<MultiPoi> data) {
            super(data);
            addItemType(0, R.layout.fdnavi_fditem_favotite_por);
            addItemType(1, R.layout.fdnavi_fditem_favotite_por);
            addItemType(2, R.layout.fdnavi_fditem_favotite_por);
            addItemType(3, R.layout.fdnavi_fditem_favotite_por);
            items = data;
        }


        /**
         * Binds by adapter position rather than by type: position 0 is always drawn as home, 1 as
         * company and the rest as favorites.
         */
        protected void bindItem(BaseViewHolder holder, MultiPoi item) {
            // Positions at or past the data size are left unbound.
            if (holder.getAdapterPosition() >= items.size()) {
                return;
            }
            String name = "";
            String address = "";
            // Home row: shows the address name when available and the set prompt otherwise. The
            // checkbox is visible only in select mode and only for an available address, and the
            // icon is hidden whenever select mode is on.
            if (holder.getAdapterPosition() == 0) {
                holder.setText(R.id.tv_favorite_name, mContext.getResources().getString(R.string.fdnavi_fd_search_home))
                        .setText(R.id.tv_favorite_address, item != null && item.getPoi() != null && item.getPoi().isAvailable() ?
                                item.getPoi().getName() : mContext.getResources().getString(R.string.fdnavi_fd_favorite_set))
                        .setImageResource(R.id.iv_favorite_icon, R.drawable.fdnavi_ic_search_home_d_portrait)
                        .setVisible(R.id.cb_favorite, selectMode && item != null && item.getPoi() != null && item.getPoi().isAvailable())
                        .setVisible(R.id.iv_favorite_icon, !selectMode)
                        .addOnClickListener(R.id.cb_favorite)
                        .setGone(R.id.line_favorite, false);
            } else if (holder.getAdapterPosition() == 1) {
                // Company row, bound like the home row but with its own label and icon.
                holder.setText(R.id.tv_favorite_name, mContext.getResources().getString(R.string.fdnavi_fd_search_company))
                        .setText(R.id.tv_favorite_address, item != null && item.getPoi() != null && item.getPoi().isAvailable() ?
                                item.getPoi().getName() : mContext.getResources().getString(R.string.fdnavi_fd_favorite_set))
                        .setImageResource(R.id.iv_favorite_icon, R.drawable.fdnavi_ic_search_company_portrait)
                        .setVisible(R.id.cb_favorite, selectMode && item != null && item.getPoi() != null && item.getPoi().isAvailable())
                        .setVisible(R.id.iv_favorite_icon, !selectMode)
                        .addOnClickListener(R.id.cb_favorite)
                        .setGone(R.id.line_favorite, false);
            } else {
                // Favorite rows: the name falls back to getName when getFitName is empty, and a
                // null Poi leaves both name and address blank. In select mode the checkbox shows
                // on every favorite row.
                if (item.getPoi() != null) {
                    name = item.getPoi().getFitName().equals("") ? item.getPoi().getName() : item.getPoi().getFitName();
                    address = item.getPoi().getAddress();
                }
                holder.setText(R.id.tv_favorite_name, name)
                        .setText(R.id.tv_favorite_address, address)
                        .setImageResource(R.id.iv_favorite_icon, R.drawable.fdnavi_ic_search_collection_portrait)
                        .setVisible(R.id.cb_favorite, selectMode)
                        .setVisible(R.id.iv_favorite_icon, !selectMode)
                        .addOnClickListener(R.id.cb_favorite)
                        .setGone(R.id.line_favorite, false);
            }
            // Hides the address line when its bound text is empty, so such a row shows only its
            // name.
            TextView addressView = ((TextView) holder.getView(R.id.tv_favorite_address));
            if (addressView.getText().equals("")) {
                holder.getView(R.id.tv_favorite_address).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_favorite_address).setVisibility(View.VISIBLE);
            }
            // The checked state is set from the model on each bind, so a reused row view does not
            // keep a tick from another item.
            holder.setChecked(R.id.cb_favorite, item.isSelect());
        }


    }

    /**
     * Gives each row 1 px offsets on all sides. Adapter position 1, the company row, gets a larger
     * bottom gap from fdnavi_space_10 that separates the fixed rows from the favorites.
     */
    public class DividerItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            if (position == 1) {
                outRect.set(1, 1, 1, LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_10));
            } else {
                outRect.set(1, 1, 1, 1);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            Paint paint = new Paint();
            paint.setStrokeWidth(2);
            paint.setColor(parent.getContext().getResources().getColor(R.color.fdnavi_offline_list_divider));
            int childSize = parent.getChildCount();
            for (int i = 0; i < childSize; i++) {
                View child = parent.getChildAt(i);
                float left = child.getX();
                float top = child.getY();
                int w = child.getWidth();
                int h = child.getHeight();
                if (i == 1) {
                    paint.setStrokeWidth(10);
                    paint.setColor(parent.getContext().getResources().getColor(R.color.fdnavi_color_f0f0f0));
                    c.drawLine(left, top + h, left + w, top + h + 10, paint);
                } else if (i < childSize - 2) {
                    paint.setStrokeWidth(2);
                    paint.setColor(parent.getContext().getResources().getColor(R.color.fdnavi_offline_list_divider));
                    c.drawLine(left, top + h, left + w, top + h, paint);
                }
            }

            super.onDraw(c, parent, state);
        }
    }
}
