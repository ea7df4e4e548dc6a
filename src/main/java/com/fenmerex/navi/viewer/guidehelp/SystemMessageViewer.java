/*
 * Lists the messages held by MessageManager in a swipeable list. Each row has mark-read and delete
 * actions, a tap opens the page for that message, and an edit mode allows selecting several
 * messages and deleting them together. appear() rebuilds everything through initViews: bindViews
 * wires the widgets, loadMessages refills the local messages list from MessageManager, setupList
 * binds a MessageAdapter over it, and updateEmptyState switches between the list and the empty
 * layout. The overflow button opens MessageOperationDialog, whose callbacks enter edit mode or
 * mark everything read. In edit mode, taps toggle select flags on the MessageModel objects, and
 * updateSelectionUi recomputes the delete and select-all controls from those flags.
 */
package com.fenmerex.navi.viewer.guidehelp;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenmerex.navi.model.MessageModel;
import com.fenmerex.navi.page.other.WeatherWarnningPage;
import com.fenmerex.navi.page.schedule.TripPlanDetailsInfoPage;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenu;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuBridge;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuClickListener;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuCreator;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuItem;
import com.fenmerex.navi.util.customrecyclerview.SwipeMenuRecyclerView;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.updateapk.ApkUpdateManager2;
import com.fenmerex.navi.utils.MessageManager;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.MessageAdapter;
import com.fenmerex.navi.viewer.widget.dialog.MessageOperationDialog;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.tripplan.TripPlanInfo;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息的界面
 */
public class SystemMessageViewer extends MapOverlayViewer implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, MessageOperationDialog.DeleteListener, MessageOperationDialog.ReadAllListener {

    private Context context;
    private ViewGroup backButton;// 顶部的返回按钮
    private ImageButton operationButton;
    /**
     * Created in setupList from messages; every change to messages in this class is followed by
     * notifyDataSetChanged.
     */
    private MessageAdapter adapter;
    /**
     * Local list of messages, refilled in place by loadMessages; the list object itself is created
     * once and never reassigned.
     */
    private List<MessageModel> messages;
    private SwipeMenuRecyclerView systemList; //系统消息列表
    private SwipeMenuRecyclerView otherList; //其他消息列表
    /**
     * Bottom delete and select-all bar, visible only while the adapter is in edit mode.
     */
    private ViewGroup bottomLayout;
    private ViewGroup deleteButton;
    private ViewGroup selectAllButton;
    private TextView deleteText;
    private ImageView deleteIcon;
    private ImageView selectIcon;
    private TextView footerText;
    private ViewGroup noMessageLayout; // 没有消息时的布局

    /**
     * Creates messages once here, so loadMessages and the adapter always work on the same list
     * object.
     */
    public SystemMessageViewer() {
        context = GlobalUtil.getContext();
        messages = new ArrayList<>();
    }

    @Override
    protected void setMyViewerParam() {
        // A separate landscape layout is registered only when isRouteInnerCar() is true; otherwise
        // the portrait layout is the single layout.
        if (NaviStateManager.getInstance().isRouteInnerCar()){
            this.myViewerParam.value = R.layout.fdnavi_fdsystem_message_por;
            this.myViewerParam.landContentViewId = R.layout.fdnavi_fdsystem_message_land;
            this.myViewerParam.layoutCount = 2;
        }else{
            this.myViewerParam.value = R.layout.fdnavi_fdsystem_message_por;
            this.myViewerParam.layoutCount = 1;
        }

    }

    @Override
    public void appear() {
        // Widgets are rebound and the list reloaded only when isViewChange() is true, so the field
        // references follow the current content view.
        if (isViewChange()) {
            initViews();
        }
    }

    /**
     * Order matters: bindViews must run first because every later step uses its fields, and
     * loadMessages must fill messages before updateEmptyState checks the size.
     */
    private void initViews() {
        bindViews();
        loadMessages();
        setupList();
        updateEmptyState();
    }

    private void bindViews() {
        View rootView = getContentView();

        // 顶部栏
        backButton = (ViewGroup) rootView.findViewById(R.id.btn_back);
        operationButton = (ImageButton) rootView.findViewById(R.id.btn_operation);

        // 消息列表
        systemList = (SwipeMenuRecyclerView) rootView.findViewById(R.id.list_sys_message);
        otherList = (SwipeMenuRecyclerView) rootView.findViewById(R.id.list_other_message);

        // 底部操作栏
        bottomLayout = (ViewGroup) rootView.findViewById(R.id.ll_bottom);
        deleteButton = (ViewGroup) rootView.findViewById(R.id.btn_delete);
        selectAllButton = (ViewGroup) rootView.findViewById(R.id.btn_select_all);
        deleteText = (TextView) rootView.findViewById(R.id.txt_delete);
        deleteIcon = (ImageView) rootView.findViewById(R.id.img_delete);
        selectIcon = (ImageView) rootView.findViewById(R.id.img_select);

        // 其他
        footerText = (TextView) rootView.findViewById(R.id.txt_footer);
        noMessageLayout = (ViewGroup) rootView.findViewById(R.id.ll_no_message);

        // 绑定点击事件
        backButton.setOnClickListener(this);
        operationButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
    }

    private void loadMessages() {
        // Clear then addAll keeps the list object that setupList hands to the adapter, instead of
        // replacing it.
        messages.clear();
        messages.addAll(MessageManager.getInstance().getMessages());
    }

    private void updateEmptyState() {
        // With no messages the overflow button is hidden, so edit mode cannot be entered on an
        // empty list.
        if (messages.size() == 0) {
            // 显示无消息提示
            noMessageLayout.setVisibility(View.VISIBLE);
            footerText.setVisibility(View.GONE);
            operationButton.setVisibility(View.GONE);
        } else {
            // 隐藏无消息提示
            noMessageLayout.setVisibility(View.GONE);
            footerText.setVisibility(View.VISIBLE);
            operationButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The four ids match the listeners set in bindViews; clicks on any other view are ignored.
        if (v.getId() == R.id.btn_back) {
            handleBack();
        } else if (v.getId() == R.id.btn_operation) { // more
            showMoreMenu();
        } else if (v.getId() == R.id.btn_delete) {
            showDeleteDialog();
        } else if (v.getId() == R.id.btn_select_all) {
            toggleSelectAll();
        }
    }

    private void handleBack() {
        // 判断是不是在编辑消息
        if (adapter.isEditMode()) {
            operationButton.setEnabled(true);
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();
            bottomLayout.setVisibility(View.GONE);
            for (int i = 0; i < messages.size(); i++) {
                messages.get(i).setSelect(false);
            }
            adapter.notifyDataSetChanged();
            updateSelectionUi();
            return;
        }
        PageManager.back();
    }

    @Override
    public boolean onBackPressed() {
        handleBack();
        // The key is reported as consumed in both cases, because handleBack itself decides whether
        // to leave the page.
        return true;
    }

    private void showDeleteDialog() {
        // The selection count picks the dialog text: the delete-all tip when every message is
        // selected, otherwise the partial text with the count filled in, so 2 of 5 selected shows
        // 2.
        int selectCount = 0; //统计选择数量
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).isSelect()) {
                selectCount++;
            }
        }
        final CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
        dialog.setTitle("");
        if (selectCount == messages.size()) {
            dialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_report_delete_dialog_tip));
        } else {
            dialog.setMessage(String.format(ResourceUtils.getStringSafe(R.string.fdnavi_fd_system_message_delete_part), selectCount));
        }
        dialog.setSecondButtonText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_commit));
        dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
        dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Read before deleting so that it records the selection the user confirmed, not
                // the state of the reloaded list.
                boolean isAllSelected = isAllSelected();
                // Each selected message is deleted in MessageManager, and messages is then
                // reloaded from it rather than edited in place.
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i) != null && messages.get(i).isSelect()) {
                        MessageManager.getInstance().deleteMessage(messages.get(i));
                    }
                }
                loadMessages();
                updateEmptyState();
                updateSelectionUi();
                // After a full delete, edit mode ends, the bar hides and the select icon resets;
                // after a partial delete, edit mode stays on for the remaining messages.
                if (isAllSelected) {
                    operationButton.setVisibility(View.GONE);
                    adapter.setEditMode(false);
                    bottomLayout.setVisibility(View.GONE);
                    selectIcon.setImageResource(R.drawable.fdnavi_btn_team_select);
                }
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void toggleSelectAll() {
        // If every message is selected, all flags are cleared; otherwise all are set. Example: 2
        // of 5 selected becomes 5 of 5, and a second press gives 0.
        boolean isAllSelected = isAllSelected();
        for (int i = 0; i < messages.size(); i++) {
            if (isAllSelected) {
                messages.get(i).setSelect(false);
            } else {
                messages.get(i).setSelect(true);
            }
        }
        adapter.notifyDataSetChanged();
        updateSelectionUi();
    }

    /**
     * Compares the selected count with the list size, so an empty list counts as all selected.
     */
    private boolean isAllSelected() {
        int selectCount = 0; //统计选择数量
        boolean isAllSelected = false;
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).isSelect()) {
                selectCount++;
            }
        }
        if (selectCount == messages.size()) {
            isAllSelected = true;
        }
        return isAllSelected;
    }

    private void updateSelectionUi() {
        int selectCount = 0;
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).isSelect()) {
                selectCount++;
            }
        }
        // With at least one message selected the delete control is enabled and red; with none it
        // is disabled and grey, which blocks the delete dialog.
        if (selectCount > 0) {
            deleteButton.setEnabled(true);
            deleteIcon.setImageResource(R.drawable.fdnavi_ic_search_red_delete); //红色删除
            deleteText.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_red_normal));
        } else {
            deleteButton.setEnabled(false);
            deleteIcon.setImageResource(R.drawable.fdnavi_ic_search_red_delete_d); //灰色删除
            deleteText.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_search_main_title_txt_enable_color));
        }

        //设置全选图标
        if (selectCount == messages.size()) {//全部选择 更换图标
            selectIcon.setImageResource(R.drawable.fdnavi_ic_search_selected_portrait);
        } else {//选择部分
            selectIcon.setImageResource(R.drawable.fdnavi_btn_team_select);
        }
    }

    private void setupList() {
        adapter = new MessageAdapter(messages);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        // The swipe menu creator and its click listener are set only when isInitView() is true,
        // while the adapter and layout manager are set again on every call.
        if (isInitView()) {
            systemList.setSwipeMenuCreator(swipeMenuCreator);
            systemList.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        }
        systemList.setAdapter(adapter);
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(GlobalUtil.getContext());
        systemList.setLayoutManager(myLinearLayoutManager);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Checks the position against messages before any access to it.
        if (messages.size() > position && messages.get(position) != null) {
            // In edit mode a tap flips both the row's checkbox and the model's select flag, but
            // only when the checkbox view is found; outside edit mode the message is marked read
            // in MessageManager and locally, and then opened.
            if (this.adapter.isEditMode()) {
                CheckBox chk_select = (CheckBox)adapter.getViewByPosition(systemList, position, R.id.cb_msg);
                if (chk_select != null && messages.get(position) != null) {
                    chk_select.setChecked(!chk_select.isChecked());
                    messages.get(position).setSelect(!messages.get(position).isSelect());
                    updateSelectionUi();
                }
            } else {
                MessageManager.getInstance().markMessageRead(messages.get(position));
                this.messages.get(position).setRead(true);
                this.adapter.notifyDataSetChanged();
                //打开对应消息的界面
                openMessage(position);
            }
        }
    }

    /**
     * 打开消息
     */
    private void openMessage(int index) {
        // Chooses the page by message type; a message of any other type is only marked read by the
        // caller.
        if (index >= 0 && messages.size() > 0) {
            MessageModel messageModel = messages.get(index);
            if (messageModel.getType() == MessageModel.MessageType.TYPE_SYSTEM_UPDATE) {
                openSystemUpdate();
            } else if (messageModel.getType() == MessageModel.MessageType.TYPE_SYSTEM_TRIP) {
                openTripPlan(messageModel);
            } else if (messageModel.getType() == MessageModel.MessageType.TYPE_OTHER_WEATHER_WARNING) {
                openWeatherWarning(messageModel);
            }
        }
    }

    /**
     * 开启出行计划界面
     */
    private void openTripPlan(MessageModel messageModel) {
        if (messageModel != null) {
            // A negative trip key does nothing. The plan detail is fetched natively, and the page
            // opens only if the plan and both its end points exist with non-zero longitude and
            // latitude; otherwise a toast is shown.
            if (messageModel.getTripKey() >= 0) {
                //开启出行计划详情
                //开启之前先判断路线是否非法
                TripPlanInfo info = TripPlanManage.nativeGetPlanTripDetail(messageModel.getTripKey());
                //只要有一个值非法 直接不开启该界面
                if (null != info && null != info.getStartPoint() && info.getStartPoint().getLon() != 0 && info.getStartPoint().getLat() != 0
                        && null != info.getEndPoint() && info.getEndPoint().getLon() != 0 && info.getEndPoint().getLat() != 0) {
                    TripPlanDetailsInfoPage tripPlanDetailsInfoPage = new TripPlanDetailsInfoPage();
                    tripPlanDetailsInfoPage.getPageData().setKey(messageModel.getTripKey());
                    PageManager.go(tripPlanDetailsInfoPage);
                } else {
                    ToastHelper.showToast(R.string.fdnavi_fd_schedule_deleted);
                }
            }
        }
    }

    /**
     * 如果是这个天气预警，就跳转到天气预警界面
     */
    private void openWeatherWarning(MessageModel messageModel) {
        WeatherWarnningPage weatherWarnningPage = new WeatherWarnningPage();
        // The warning content is passed to the warning page as its title.
        weatherWarnningPage.getPageData().setTitle(messageModel.getWeatherContent());
        PageManager.go(weatherWarnningPage);
    }

    /**
     * 打开系统更新的界面
     */
    private void openSystemUpdate() {
        ApkUpdateManager2.getInstance().showUpdateDialog();
    }

    private void showMoreMenu() {
        // Closes on an outside touch; its two listeners route the dialog's actions to
        // onRegulationChanged and onReadAll.
        MessageOperationDialog dialog = new MessageOperationDialog(GlobalUtil.getMainActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setReadAllListener(this);
        dialog.setDeleteListener(this);
    }

    @Override
    public void onRegulationChanged() {
        // Enters edit mode: the overflow button is disabled so the menu cannot be reopened while
        // editing, and the bottom delete bar is shown.
        operationButton.setEnabled(false);
        adapter.setEditMode(true);
        adapter.notifyDataSetChanged();
        bottomLayout.setVisibility(View.VISIBLE);
        updateEmptyState();
    }

    @Override
    public void onReadAll() {
        // Marks everything read in MessageManager, then reloads messages so the local read flags
        // match it.
        MessageManager.getInstance().markAllMessagesRead();
        loadMessages();
        this.adapter.notifyDataSetChanged();
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // Every row gets the same two right-side items, mark-read at menu position 0 and delete at
        // position 1; swipeMenuItemClickListener relies on that order.
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
            int width = context.getResources().getDimensionPixelSize(R.dimen.fdnavi_space_60);

            // 1.创建一个标记已读菜单
            SwipeMenuItem readItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.fdnavi_fdselector_gray) // 背景
                    .setText(R.string.fdnavi_fd_system_message_has_read)// 标题
                    .setTextColor(ResourceUtils.getColorSafe(R.color.fdnavi_white)) // 文字颜色
                    .setWidth(width) // 宽度
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            // 2.创建一个删除的菜单
            SwipeMenuItem deleteItem = new SwipeMenuItem(GlobalUtil.getContext())
                    .setBackground(R.drawable.fdnavi_fdselector_red).setText(R.string.fdnavi_fd_search_main_delete) // 背景、标题
                    .setTextColor(context.getResources().getColor(R.color.fdnavi_white))
                    .setWidth(width) // 宽度
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            // 3.都添加到右侧菜单
            swipeRightMenu.addMenuItem(readItem);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuClickListener swipeMenuItemClickListener = new SwipeMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge bridge) {
            bridge.closeMenu(); // 关闭菜单

            int direction = bridge.getDirection(); // 菜单方向，-1为右侧菜单
            int position = bridge.getAdapterPosition(); // 点击item位置
            int menuPosition = bridge.getMenuPosition(); // 菜单所在数组的位置

            // Acts only on a right-side menu (direction -1) at a position that is still inside
            // messages.
            if (direction == -1 && messages.size() > position && messages.get(position) != null) {
                // Position 0 marks the message read. Position 1 deletes it from MessageManager and
                // removes it from messages by index without a reload, then updates the empty
                // state.
                if (menuPosition == 0) {
                    //标记为已读
                    MessageManager.getInstance().markMessageRead(messages.get(position));
                    messages.get(position).setRead(true);
                    adapter.notifyDataSetChanged();
                } else if (menuPosition == 1) {
                    //删除
                    MessageManager.getInstance().deleteMessage(messages.get(position));
                    messages.remove(position);
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                }
            }
        }
    };

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Any child click flips the select flag of that row's message and refreshes the bottom
        // bar; unlike onItemClick, it neither touches the checkbox view nor notifies the adapter.
        messages.get(position).setSelect(!messages.get(position).isSelect());
        updateSelectionUi();
    }
}
