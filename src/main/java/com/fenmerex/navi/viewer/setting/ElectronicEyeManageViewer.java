/*
 * Shows the user's own electronic-eye records in a swipeable list and lets the user add, browse,
 * edit and delete them. loadEyeData refills multiUserCameraDataList and eyeDataArray from
 * ElectronEyeController in the same order, so one adapter position indexes both, and cameraCount
 * keeps the count from that load. A row swipe offers edit and single delete. The manage button's
 * bottom dialog either opens the add page or puts the adapter into select mode, where rows toggle
 * selection flags and the bottom bar deletes the selected records in bulk. appear must look up the
 * views before any load, since loadEyeData and updateSelectionUi write to them.
 */
package com.fenmerex.navi.viewer.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.model.BottomSelectButtonModel;
import com.fenmerex.navi.model.MultiUserCameraData;
import com.fenmerex.navi.page.setting.SettingBrowseElectronicPage;
import com.fenmerex.navi.page.setting.SettingElectronicEyeMyLocationPage;
import com.fenmerex.navi.page.setting.SettingElectronicEyeNullPage;
import com.fenmerex.navi.page.setting.SettingElectronicEyePage;
import com.fenmerex.navi.page.setting.SettingMainPage;
import com.fenmerex.navi.util.BottomSelectDialog;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenu;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuBridge;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuClickListener;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuCreator;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuItem;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuRecyclerView;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.utils.CameraDataManager;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.FavoriteFooter;
import com.fenmerex.navi.viewer.widget.adapters.ElectronicEyeAdapter;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.FDNaviEnterType;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.ElectronEyeController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.db.ElectronEyeProvideUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.navi.UserCameraData;

import java.util.ArrayList;

/**
 * 电子眼管理
 *
 */
public class ElectronicEyeManageViewer extends MapOverlayViewer implements View.OnClickListener, View.OnTouchListener {
    private CustomDialog deleteDialog;
    /**
     * Backing list for the adapter. loadEyeData clears and refills this same list object, so the
     * adapter built on it below never needs to be replaced, only notified.
     */
    private ArrayList<MultiUserCameraData> multiUserCameraDataList = new ArrayList<>();
    private ElectronicEyeAdapter adapter = new ElectronicEyeAdapter(multiUserCameraDataList);
    /**
     * Raw records from the last loadEyeData, in the same order as multiUserCameraDataList. The
     * edit and browse handlers index it directly with the adapter position.
     */
    private UserCameraData[] eyeDataArray;
    private FavoriteFooter footerView;
    private ViewGroup backButton;
    private SwipeMenuRecyclerView recyclerView;
    private TextView managerButton;
    private TextView eyeCountText;
    private ViewGroup bottomBar;
    private ViewGroup deleteButton;
    private TextView deleteText;
    private ImageView deleteImage;
    private ViewGroup selectButton;
    private ImageView selectImage;
    private TextView leftBracketText;
    private TextView rightBracketText;
    private TextView titleText;
    /**
     * Written only by the swipe delete action, just before that row is removed through
     * CameraDataManager.
     */
    private int pendingDeletePosition;
    /**
     * 请求电子眼的请求码
     */
    public static final int REQUEST_ELECTRONIC_EYE = 1001;
    /**
     * Assigned in appear from GlobalUtil.getContext() and used for colors and strings, so it is
     * null until the first appear with a changed view.
     */
    private Context context;
    /**
     * Count returned by the controller on the last load. It bounds the copy loop, triggers the
     * move to the empty page when it reaches 0, and gates navigation in handleBack.
     */
    int cameraCount = 0;

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Both menu items share this fixed width and fill the row height.
            int width = getContext().getResources().getDimensionPixelSize(R.dimen.fdnavi_space_70);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            SwipeMenuItem editItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.fdnavi_fdselector_orange)
                    .setText(R.string.fdnavi_fd_favorite_edit)
                    .setTextColor(context.getResources().getColor(R.color.fdnavi_white))
                    .setWidth(width)
                    .setHeight(height);

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.fdnavi_fdselector_red)
                    .setText(R.string.fdnavi_fd_search_main_delete)
                    .setTextColor(context.getResources().getColor(R.color.fdnavi_white))
                    .setWidth(width)
                    .setHeight(height);
            // The third argument is the row's view type: eye rows (type 0) get the edit and delete
            // actions, the footer (BaseQuickAdapter.FOOTER_VIEW) gets an empty right menu.
            if (position == 0) {
                rightMenu.addMenuItem(editItem);
                rightMenu.addMenuItem(deleteItem);
            }
        }
    };

    private SwipeMenuClickListener swipeMenuItemClickListener = new SwipeMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getMenuPosition();
            // Only direction -1 is handled. menuPosition 0 and 1 follow the order editItem and
            // deleteItem are added in onCreateMenu.
            if (direction == -1) {
                if (menuPosition == 0) {

                    // Edit opens the location page with the record and its list position, and asks
                    // for a result under request code 3.
                    UserCameraData user = eyeDataArray[adapterPosition];
                    SettingElectronicEyeMyLocationPage fragment = new SettingElectronicEyeMyLocationPage();
                    fragment.getPageData().setCameraData(user);
                    fragment.getPageData().setType(SettingElectronicEyeMyLocationPage.CLICK_ELECTRONIC_LIST_ITEM);
                    fragment.getPageData().setPosition(adapterPosition);
                    PageManager.goForResult(fragment, 3);

                } else if (menuPosition == 1) {
                    pendingDeletePosition = adapterPosition;
                    // The list is reloaded right after the delete so rows and positions stay in step.
                    CameraDataManager.getInstance().deleteCamera(pendingDeletePosition);
                    loadEyeData();
                    ToastHelper.show(context.getResources().getString(R.string.fdnavi_fav_delete_success));
                    // As after a bulk delete, an empty list moves on to the empty page.
                    if (cameraCount == 0) {
                        PageManager.go(new SettingElectronicEyeNullPage());
                    }
                }
            }
        }
    };

    @Override
    protected void setMyViewerParam() {
        // Both branches use the same portrait layout; only the highlighted-route case also sets
        // the landscape layout and reports two layouts.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdsetting_electronic_eye_management_por;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_electronic_eye_management_por;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdsetting_electronic_eye_management_por;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // Views are looked up and listeners wired only when the content view has changed;
        // otherwise appear just reloads the data below.
        if (isViewChange()) {
            View view = getContentView();
            context = GlobalUtil.getContext();
            backButton = (ViewGroup) view.findViewById(R.id.btn_back);
            recyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.electronRecyclerView);
            managerButton = (TextView) view.findViewById(R.id.btn_ele_manager);
            eyeCountText = (TextView) view.findViewById(R.id.txt_ele_eye_number);
            bottomBar = (ViewGroup) view.findViewById(R.id.ll_eye_bottom);
            deleteButton = (ViewGroup) view.findViewById(R.id.btn_eye_delete);
            deleteImage = (ImageView) view.findViewById(R.id.img_delete);
            deleteText = (TextView) view.findViewById(R.id.txt_delete);
            selectButton = (ViewGroup) view.findViewById(R.id.btn_eye_select);
            titleText = (TextView) view.findViewById(R.id.ele_eye_title);
            leftBracketText = (TextView) view.findViewById(R.id.left_bracket);
            rightBracketText = (TextView) view.findViewById(R.id.right_bracket);
            selectImage = (ImageView) view.findViewById(R.id.iv_eye_select);
            backButton.setOnClickListener(this);
            managerButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            selectButton.setOnClickListener(this);
            // Must run after the lookups above, because it calls loadEyeData, which writes to
            // eyeCountText.
            onRegulationChanged();
            updateSelectionUi();
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // A tap on a row's child view flips that row's selection flag, then refreshes
                    // the delete button and select-all icon from the new flags.
                    multiUserCameraDataList.get(position).setSelect(!multiUserCameraDataList.get(position).isSelect());
                    updateSelectionUi();
                }
            });
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // In select mode a row tap flips both the on-screen checkbox and the model
                    // flag, so the two stay in step. If the checkbox view is not found, neither is
                    // changed. Outside select mode the tap opens the browse page for that record.
                    if (ElectronicEyeManageViewer.this.adapter.isSelectMode()) {
                        CheckBox selectBox = (CheckBox) adapter.getViewByPosition(recyclerView, position, R.id.cb_electronic);
                        if (selectBox != null) {
                            selectBox.setChecked(!selectBox.isChecked());
                            multiUserCameraDataList.get(position).setSelect(!multiUserCameraDataList.get(position).isSelect());
                            updateSelectionUi();
                        }
                    } else {
                        UserCameraData user = eyeDataArray[position];
                        SettingBrowseElectronicPage fragment = new SettingBrowseElectronicPage();
                        fragment.getPageData().setCameraData(user);
                        PageManager.go(fragment);
                    }
                }
            });
        }
        loadEyeData();
    }

    /**
     * Loads the data, then attaches the add footer, the swipe menu creator and its click listener,
     * the adapter and the layout manager to the list.
     */
    private void onRegulationChanged() {
        loadEyeData();
        footerView = new FavoriteFooter(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToAddEye();
            }
        });
        // The footer's click handler goes through goToAddEye, so it is held to the same 99-record
        // limit as the dialog's add item.
        adapter.addFooterView(footerView.createFooter());
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // 侧滑菜单按钮点击事件。
        recyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        recyclerView.setAdapter(adapter);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Rebuilds the list from the controller. The count is read first, the count text is updated
     * from it, and then records 0 to cameraCount are fetched. The loop reads eyeDataArray[j] for
     * every j below cameraCount, so the returned array must hold at least that many entries.
     */
    private void loadEyeData() {
        multiUserCameraDataList.clear();
        ArrayList<MultiUserCameraData> infos = new ArrayList<>();
        cameraCount = ElectronEyeController.InstanceHolder.instance.getUserCameraCount();
        eyeCountText.setText(String.valueOf(cameraCount));
        ElectronEyeProvideUtil.queryElectronEye(MainActivity.getInstance(), false);
        eyeDataArray = ElectronEyeController.InstanceHolder.instance.getUserCameras(0, cameraCount);
        ElectronEyeProvideUtil.queryElectronEye(MainActivity.getInstance(), false);
        for (int j = 0; j < cameraCount; j++) {
            //获取当前电子眼
            UserCameraData camera = eyeDataArray[j];
            infos.add(new MultiUserCameraData(0, camera));
            // Each record is wrapped in a fresh MultiUserCameraData, so a reload replaces every
            // wrapper that was in the list before.
            multiUserCameraDataList.add(new MultiUserCameraData(camera));
        }
        // One full notify after the rebuild. Positions may have shifted, so no per-item update is
        // attempted.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {//返回
            handleBack();
        } else if (v.getId() == R.id.btn_ele_manager) {
            // Item order matters: the listener below treats position 0 as add and position 1 as
            // entering select mode.
            ArrayList<BottomSelectButtonModel> buttonItems = new ArrayList<>();
            buttonItems.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_add), R.drawable.fdnavi_ic_search_increase, R.color.fdnavi_blue_normal));
            buttonItems.add(new BottomSelectButtonModel(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_delete), R.drawable.fdnavi_ic_search_red_delete, R.color.fdnavi_red));
            BottomSelectDialog.Builder builder = new BottomSelectDialog.Builder(getContext());
            builder.addItems(buttonItems);
            builder.setButtonColor(R.color.fdnavi_dialog_bottom_blue);
            final BottomSelectDialog dialog = builder.create();
            builder.setListener(new BottomSelectDialog.OnItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    if (position == 0) {
                        goToAddEye();
                        dialog.dismiss();
                    } else if (position == 1) {
                        // Entering select mode hides the manage button, footer, count and its
                        // brackets, shows the delete hint as the title, turns off swiping and
                        // shows the bottom bar. exitEditMode undoes each of these.
                        managerButton.setVisibility(View.GONE);
                        adapter.getFooterLayout().setVisibility(View.GONE);
                        titleText.setText(ResourceUtils.getStringSafe(R.string.fdnavi_electron_list_delete_hint));
                        leftBracketText.setVisibility(View.GONE);
                        rightBracketText.setVisibility(View.GONE);
                        eyeCountText.setVisibility(View.GONE);
                        adapter.setSelectMode(true);
                        recyclerView.setSwipeAllEnable(false);
                        adapter.notifyDataSetChanged();
                        bottomBar.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }
                }
            });
            // Places the dialog at x 0 and y equal to the display height, full width and wrapped
            // height, so it sits against the bottom edge.
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.fdnavi_main_menu_animstyle);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0; // 新位置X坐标
            lp.y = MainActivity.getInstance().getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度

            dialog.onWindowAttributesChanged(lp);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else if (v.getId() == R.id.btn_eye_delete) {
            // Gathers the selected wrappers before the dialog opens. The confirm handler deletes
            // this list as it stands now.
            final ArrayList<MultiUserCameraData> selectedCameras = new ArrayList<>();
            for (int i = 0; i < multiUserCameraDataList.size(); i++) {
                if (multiUserCameraDataList.get(i).isSelect()) {
                    selectedCameras.add(multiUserCameraDataList.get(i));
                }
            }
            final CustomDialog deleteDialog = new CustomDialog(GlobalUtil.getMainActivity());
            deleteDialog.setTitle("");
            // When every row is selected the dialog asks about deleting all; otherwise it fills
            // the partial message with the count, e.g. 2 of 5 selected gives the partial message
            // with 2.
            if (selectedCameras.size() == multiUserCameraDataList.size()) {
                deleteDialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_delete_all_eye));
            } else {
                deleteDialog.setMessage(String.format(ResourceUtils.getStringSafe(R.string.fdnavi_fd_eye_delete_part), selectedCameras.size()));
            }
            deleteDialog.setSecondButtonText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_commit));
            deleteDialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
            deleteDialog.setSecondButtonListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Read on the UI thread at confirm time and captured as final, so the
                    // background task and its callback see the same value.
                    final boolean allSelected = isAllSelected();
                    // The delete runs on the shared fixed executor rather than in the click
                    // handler. The dialog is dismissed right after the task is queued, without
                    // waiting for it to finish.
                    NaviStateManager.getInstance().getFixedExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            CameraDataManager.getInstance().deleteCameras(selectedCameras, allSelected, new ResultCallback() {
                                @Override
                                public void onComplete(Object result) {
                                    // When isNeedUse() is true the callback returns without
                                    // reloading or changing any view.
                                    if (isNeedUse()) {
                                        return;
                                    }
                                    // Reload first, so cameraCount and the list reflect the
                                    // deletion before the UI and the empty check use them.
                                    loadEyeData();
                                    updateSelectionUi();
                                    // After a delete-all the viewer leaves select mode, restoring
                                    // the manage button, footer, title, swiping and the select-all
                                    // icon, and hiding the bottom bar.
                                    if (allSelected) {
                                        managerButton.setVisibility(View.VISIBLE);
                                        adapter.getFooterLayout().setVisibility(View.VISIBLE);
                                        titleText.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_map_user_camera));
                                        adapter.setSelectMode(false);
                                        recyclerView.setSwipeAllEnable(true);
                                        adapter.notifyDataSetChanged();
                                        bottomBar.setVisibility(View.GONE);
                                        selectImage.setImageResource(R.drawable.fdnavi_btn_team_select);
                                    }
                                    //电子眼为空时跳转到电子眼为空页面
                                    if (cameraCount == 0) {
                                        PageManager.go(new SettingElectronicEyeNullPage());
                                    }

                                }

                                @Override
                                public void onFail(Object result) {

                                }
                            });
                        }
                    });
                    deleteDialog.dismiss();
                }
            });
            // The first button only closes the dialog, and the selection is left as it was.
            deleteDialog.setFirstButtonListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.show();
        } else if (v.getId() == R.id.btn_eye_select) {
            // Select-all works as a toggle: if every row is already selected all flags are
            // cleared, otherwise all are set. An empty list counts as all selected, so nothing
            // changes.
            if (isAllSelected()) {
                for (int i = 0; i < multiUserCameraDataList.size(); i++) {
                    multiUserCameraDataList.get(i).setSelect(false);
                }
            } else {
                for (int i = 0; i < multiUserCameraDataList.size(); i++) {
                    multiUserCameraDataList.get(i).setSelect(true);
                }
            }
            adapter.notifyDataSetChanged();
            updateSelectionUi();
        }
    }

    /**
     * Counts the set flags and compares with the list size, so it returns true for an empty list.
     */
    private boolean isAllSelected() {
        int selectedCount = 0;
        for (int i = 0; i < multiUserCameraDataList.size(); i++) {
            if (multiUserCameraDataList.get(i).isSelect()) {
                selectedCount++;
            }
        }
        return selectedCount == multiUserCameraDataList.size();
    }

    /**
     * Enables the delete button and uses the red icon and text when at least one row is selected,
     * and the disabled look otherwise. The select-all icon shows the selected image only when
     * every row is selected, an empty list included.
     */
    private void updateSelectionUi() {
        int selectedCount = 0;
        for (int i = 0; i < multiUserCameraDataList.size(); i++) {
            if (multiUserCameraDataList.get(i).isSelect()) {
                selectedCount++;
            }
        }
        if (selectedCount > 0) {
            deleteButton.setEnabled(true);
            deleteImage.setImageResource(R.drawable.fdnavi_ic_search_red_delete);
            deleteText.setTextColor(context.getResources().getColor(R.color.fdnavi_red_normal));
        } else {
            deleteButton.setEnabled(false);
            deleteImage.setImageResource(R.drawable.fdnavi_ic_search_red_delete_d);
            deleteText.setTextColor(context.getResources().getColor(R.color.fdnavi_search_main_title_txt_enable_color));
        }
        if (selectedCount == multiUserCameraDataList.size()) {
            selectImage.setImageResource(R.drawable.fdnavi_ic_search_selected_portrait);
        } else {
            selectImage.setImageResource(R.drawable.fdnavi_btn_team_select);
        }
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
     * Reads the count from eyeCountText rather than cameraCount. That text is always written by
     * loadEyeData as a plain number, so the parse succeeds. At 99 or more, e.g. "99", a toast is
     * shown and no page opens; at 98 the add page opens under REQUEST_ELECTRONIC_EYE.
     */
    private void goToAddEye() {
        SettingElectronicEyePage fragment = new SettingElectronicEyePage();
        fragment.getPageData().setType(REQUEST_ELECTRONIC_EYE);
        if (Integer.valueOf(eyeCountText.getText().toString()) >= 99) {
            ToastHelper.show(context.getResources().getString(R.string.fdnavi_fd_user_camera_invalid_index));
            return;
        }
        PageManager.goForResult(fragment, REQUEST_ELECTRONIC_EYE);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false after hiding the keyboard, so the touch still reaches the view's other
        // handlers.
        GlobalUtil.hideKeyboard();
        return false;
    }


    /**
     * Always consumes back, leaving the handling to handleBack.
     */
    @Override
    public boolean onBackPressed() {
        handleBack();
        return true;
    }

    /**
     * In select mode back only leaves select mode. Otherwise, with at least one record, it exits
     * navigation when the SDK was entered as a settings child and opens the settings main page in
     * any other case. With zero records it does nothing.
     */
    private void handleBack() {
        if (adapter.isSelectMode()) {
            exitEditMode();
        } else {
            if (cameraCount > 0) {
                if (FDNaviController.getInstance().getEnterType() == FDNaviEnterType.FDNaviEnterType_SettingChild) {
                    FDNaviController.getInstance().exitNavi();
                } else {
                    PageManager.go(new SettingMainPage());
                }
            }
        }
    }

    /**
     * Restores every view that entering select mode hid, turns swiping back on, clears all
     * selection flags and refreshes the delete button and select-all icon to match.
     */
    private void exitEditMode() {
        managerButton.setVisibility(View.VISIBLE);
        adapter.getFooterLayout().setVisibility(View.VISIBLE);
        titleText.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_map_user_camera));
        leftBracketText.setVisibility(View.VISIBLE);
        eyeCountText.setVisibility(View.VISIBLE);
        rightBracketText.setVisibility(View.VISIBLE);
        adapter.setSelectMode(false);
        recyclerView.setSwipeAllEnable(true);
        adapter.notifyDataSetChanged();
        bottomBar.setVisibility(View.GONE);
        for (int i = 0; i < multiUserCameraDataList.size(); i++) {
            multiUserCameraDataList.get(i).setSelect(false);
        }
        adapter.notifyDataSetChanged();
        updateSelectionUi();
    }
}
