/*
 * Drives the fleet entry page, where a user can create a fleet or switch the page into a mode for
 * typing a join code. Each appearance reached by going forward or back, and each create or join
 * click, first requires an app login and then runs checkTeamState. That check logs into the group
 * service, or forwards to TeamCreatePage when a group already exists. Create opens the
 * point-picking page, and join shows the input field, only when both checks pass. The viewer
 * itself is the text watcher and click listener for all of its buttons and the input box.
 */
package com.fenmerex.navi.viewer.team;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmerex.navi.page.login.LoginPage;
import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.page.other.TeamChoosePointPage;
import com.fenmerex.navi.page.other.TeamCreatePage;
import com.fenmerex.navi.utils.TeamManager;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.pelrevio.grouphelper.manager.GroupController;
import com.pelrevio.grouphelper.model.GroupPresenterListener;
import com.pelrevio.grouphelper.model.GroupUserModel;
import com.pelrevio.grouphelper.model.MyGroupsModel;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;

/**
 * 车队一级页面
 */
public class TeamMainViewer extends MapOverlayViewer implements TextWatcher, View.OnClickListener {

    private ViewGroup backBtn; //返回按钮
    private ViewGroup createTeamBtn; //创建车队
    private ViewGroup addTeamBtn; // 加入车队
    private ViewGroup inputLayout; // 输入框布局
    private ImageView iconView;
    private TextView titleView;
    private Button confirmBtn;
    private EditText inputEdit;
    private ImageView clearBtn;

    /**
     * Set by a join click that passes both checks and reset in onDestroy; updateViewState draws
     * the layout from it.
     */
    private boolean inputMode = false; // 是否是输入模式


    @Override
    protected void setMyViewerParam() {
        myViewerParam.value = R.layout.fdnavi_fdteam_main_pro;
        myViewerParam.layoutCount = 1;
    }


    @Override
    public void appear() {
        // View lookup runs only during initialization, but the login and team checks run every
        // time the page is reached by going forward or back.
        if (isInitViewer()) {
            onRegulationChanged();
        }
        if (isGoing() || isBacking()){
            if(!checkLogin()) return;
            checkTeamState();
        }

    }

    private void onRegulationChanged() {
        findViews();
    }

    private void findViews() {
        View contentView = getContentView();
        backBtn = (ViewGroup) contentView.findViewById(R.id.btn_back);
        createTeamBtn = (ViewGroup) contentView.findViewById(R.id.btn_team_create);
        addTeamBtn = (ViewGroup) contentView.findViewById(R.id.btn_team_add);
        inputLayout = (ViewGroup) contentView.findViewById(R.id.btn_input);
        iconView = (ImageView) contentView.findViewById(R.id.img_icon);
        titleView = (TextView) contentView.findViewById(R.id.tv_team_title);
        confirmBtn = (Button) contentView.findViewById(R.id.btn_confirm);
        inputEdit = contentView.findViewById(R.id.et_input);
        clearBtn = contentView.findViewById(R.id.btn_clear);

        backBtn.setOnClickListener(this);
        createTeamBtn.setOnClickListener(this);
        addTeamBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        inputEdit.addTextChangedListener(this);
        clearBtn.setOnClickListener(this);

    }

    /**
     * 检查用户是否登录
     */
    private boolean checkLogin() {
        // Shows a toast and returns false when the app user is not logged in; every caller stops
        // there.
        if (!UserSession.getInstance().isLoggedIn()) {
            ToastHelper.show(R.string.fdnavi_fd_login_first);
            return false;
        }
        return true;
    }

    /**
     * 点击创建/加入车队的控制流程,返回是否可以继续
     * 1. 检查车队账号是否登录,未登录则登录
     * 2. 检查是否有已加入的群 没有->进行下一步 有->跳转到车队页
     */
    private boolean checkTeamState(){
        // 检查团队是否登录
        if(!GroupController.getInstance().checkUserLogin()){
            // The group login is asynchronous, so false is returned at once and loginGroup's
            // callback decides whether to open TeamCreatePage.
            loginGroup();
           return false;
        }

        // 检查当前是否有正在进行的群
        boolean hasGroup = GroupController.getInstance().checkGroup();
        // If a group already exists, the user is forwarded to TeamCreatePage and false is
        // returned, so the caller does nothing more.
        if(hasGroup){
            // 有群的情况,跳转到车队页
            PageManager.go(new TeamCreatePage());
            return false;
        }
        return true;
    }

    /**
     * 登录获取车队状态
     */
    private void loginGroup() {
        // The loading dialog is dismissed on every outcome: no group info after login, trip update
        // success or failure, and login failure.
        LoadingDialogs.show(R.string.fdnavi_fd_team_loading_login);
        GroupController.getInstance().login(new GroupPresenterListener<MyGroupsModel>() {
            @Override
            public void onComplete(MyGroupsModel data) {
                // 登录成功
                if (GroupController.getInstance().getGroupInfo() == null) {
                    LoadingDialogs.dismiss();
                } else {
                    // String concatenation turns the numeric group id into its decimal text, so
                    // 1024 gives "1024".
                    TeamManager.getInstance().updateTripInfo(GroupController.getInstance().getGroupInfo().getGroupId() + "", new GroupPresenterListener<GroupUserModel>() {
                        @Override
                        public void onComplete(GroupUserModel data) {
                            LoadingDialogs.dismiss();
                            // Navigates only when the response has a group with a non-zero id;
                            // otherwise the user stays on this page.
                            if (data.getGroup() != null && data.getGroup().getGroupId() != 0) {
                                // 已有创建的群
                                PageManager.go(new TeamCreatePage());
                            }
                        }

                        @Override
                        public void onFail(GroupUserModel response) {
                            LoadingDialogs.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFail(MyGroupsModel response) {
                // 登录失败
                LoadingDialogs.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_back){
            // Back returns to the map browsing page through back2Page instead of popping just one
            // page.
            PageManager.back2Page(new BrowseMapPage());
        }else if(v.getId() == R.id.btn_clear){
            inputEdit.setText("");
        }else if(v.getId() == R.id.btn_team_create){
            onCreateTeamClick();

        }else if(v.getId() == R.id.btn_team_add){
            onAddTeamClick();

        }else if(v.getId() == R.id.btn_confirm){
            submitInput();

        }
    }

    /**
     * 加入车队
     * 1. 检查登录状态
     * 2. 检查车队状态 (见checkTeamState)
     * 3. 更新界面状态 -> 输入新车队口令
     */
    private void  onAddTeamClick(){
        if(!checkLogin()) return;
        if(checkTeamState()){
            // 检查通过页面切换到添加车队状态
            inputMode = true;
            updateViewState(inputMode);
        }
    }



    /**
     * 创建车队
     * 1. 检查登录状态
     * 2. 检查车队状态 (见checkTeamState)
     * 3. 跳转到添加选点的页面
     */
    private void onCreateTeamClick() {
        if(!checkLogin()) return;
        if(checkTeamState()){
            PageManager.go(new TeamChoosePointPage());
        }
    }

    /**
     * Builds a two-button dialog with an empty title. The first button goes to the map page, and
     * the second opens LoginPage with isTeam set to true in its bundle.
     */
    private void showLoginTipDialog() {
        CustomDialog customDialog = new CustomDialog(GlobalUtil.getMainActivity());
        customDialog.setMessage(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_team_tip));
        customDialog.setFirstButtonText(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_option_item_function_cancel));
        customDialog.setSecondButtonText(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_voice_confirm_label));
        customDialog.setTitle("");
        customDialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                LoginPage page = new LoginPage();
                page.getPageData().getBundle().putBoolean("isTeam", true);
                PageManager.go(page);
            }
        });
        customDialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                PageManager.go(new BrowseMapPage());
            }
        });
        customDialog.show();
    }

    /**
     * 更新车队一级页根据输入状态更新视图样式
     */
    private void updateViewState(boolean inputMode){
        // Join mode shows the input row, hides the icon and both action buttons, and sets the
        // title to the enter-code text; the other branch restores all of these.
        if(inputMode){
            inputLayout.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            createTeamBtn.setVisibility(View.GONE);
            addTeamBtn.setVisibility(View.GONE);
            titleView.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_team_input_command));
        }else{
            inputLayout.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            createTeamBtn.setVisibility(View.VISIBLE);
            addTeamBtn.setVisibility(View.VISIBLE);
            titleView.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_team_title));
        }
    }


    /**
     * 提交输入框内容
     */
    private  void submitInput(){
        // Passes the raw text to TeamManager with no trimming or local checks.
        TeamManager.getInstance().joinTeam(inputEdit.getText().toString());
    }

    @Override
    public void onStop() {
         super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears join mode when the viewer is destroyed.
        inputMode = false;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any text enables confirm and shows the clear button; deleting the last character
        // disables confirm and hides the clear button.
        if(editable.toString().length() > 0){
            clearBtn.setVisibility(View.VISIBLE);
            confirmBtn.setEnabled(true);
        }else{
            clearBtn.setVisibility(View.GONE);
            confirmBtn.setEnabled(false);
        }
    }


}
