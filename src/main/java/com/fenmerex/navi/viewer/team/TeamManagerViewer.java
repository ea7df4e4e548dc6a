/*
 * Builds the team settings screen. It binds the layout's rows once, then on each forward or back
 * arrival reloads three things from GroupController: the user's own nickname, the team name with
 * the disband-or-quit label, and the member grid. Rename clicks open edit dialogs that send the
 * change through GroupController and refresh the affected labels when the call completes. Other
 * rows open the validity picker, go to the captain transfer page, or save the voice toggle to
 * NaviPrefs. The disband row quits the group; the leader first confirms in a dialog whose ok
 * button calls back into onClick.
 */
package com.fenmerex.navi.viewer.team;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmerex.navi.page.other.TeamMainPage;
import com.fenmerex.navi.page.other.TeamsCaptainManagementTransferPage;
import com.fenmerex.navi.util.EditDialog;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.dialog.ExtendDaysDialog;
import com.fenmerex.navi.viewer.widget.team.TeamMemberGridAdapter;
import com.pelrevio.grouphelper.api.Configs;
import com.pelrevio.grouphelper.manager.GroupController;
import com.pelrevio.grouphelper.model.GroupModel;
import com.pelrevio.grouphelper.model.GroupPresenterListener;
import com.pelrevio.grouphelper.model.GroupUserModel;
import com.pelrevio.grouphelper.model.MyGroupsModel;
import com.pelrevio.grouphelper.model.UserModel;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;

import java.util.ArrayList;

/**
 * Acts as its own click and checked-change listener, so every bound view ends up in onClick or
 * onCheckedChanged, which branch on the view id.
 */
public class TeamManagerViewer extends MapOverlayViewer implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ViewGroup backButton;// 返回按钮
    private ViewGroup nicknameLayout;// 昵称编辑
    private TextView groupNameText;// 昵称编辑
    private ImageButton nicknameButton;// 昵称编辑
    private ViewGroup validUntilLayout;// 有效期编辑
    private TextView validUntilText;// 有效期编辑
    private ImageButton validUntilButton;// 有效期编辑
    private ViewGroup transferLayout;// 队长管理权移交
    private ImageButton transferButton;// 队长管理权移交
    private ViewGroup myNicknameLayout;// 我的昵称
    private TextView myNicknameText;// 我的昵称
    private ImageButton myNicknameButton;// 我的昵称
    private ToggleButton voiceToggle;// 语音播报开关
    private ViewGroup disbandLayout;// 解散队伍
    private TextView disbandText;// 解散队伍
    private RecyclerView memberRecycler;// 成员列表
    /**
     * Built by initDisbandDialog on a leader's disband click; whether it is showing decides if a
     * disband click asks for confirmation or actually quits.
     */
    private CustomDialog disbandDialog;
    /**
     * Set on first view build; initDisbandDialog reads its strings through it, so it must be set
     * before any disband click.
     */
    private Context context;
    private ExtendDaysDialog validityPicker = new ExtendDaysDialog();
    /**
     * Backing list for memberAdapter; refreshMembers refills it in place, so the adapter built at
     * construction sees the new entries.
     */
    private ArrayList<UserModel> members = new ArrayList<>();
    private TeamMemberGridAdapter memberAdapter = new TeamMemberGridAdapter(members);

    @Override
    protected void setMyViewerParam() {
        myViewerParam.value = R.layout.fdnavi_fdother_teams_manager_por;
        myViewerParam.layoutCount = 1;
    }

    @Override
    public void appear() {
        // Binding runs only when the view is first built, while the refresh below runs on every
        // forward or back arrival, so edits made on other pages, such as a captain transfer, show
        // up on return.
        if (isInitView()) {
            context = GlobalUtil.getContext();
            onRegulationChanged();
        }
        if (isGoing() || isBacking()) {
            refreshMyNickname();
            refreshGroupInfo();
            refreshMembers();
        }
    }

    /**
     * Finds the rows and controls, attaches listeners and applies the leader-only rename rule.
     * Leadership is read only here, so a change of leader after the view is built does not change
     * the rename row.
     */
    private void onRegulationChanged() {
        View contentView = getContentView();
        backButton = (ViewGroup) contentView.findViewById(R.id.btn_back);

        nicknameLayout = (ViewGroup) contentView.findViewById(R.id.lay_teams_nickname);
        groupNameText = (TextView) contentView.findViewById(R.id.txt_temas_nickname);
        nicknameButton = (ImageButton) contentView.findViewById(R.id.imgBtn_teams_nickname);

        validUntilLayout = (ViewGroup) contentView.findViewById(R.id.lay_teams_valid_until);
        validUntilText = (TextView) contentView.findViewById(R.id.txt_teams_valid_until);
        validUntilButton = (ImageButton) contentView.findViewById(R.id.imgBtn_teams_valid_until);

        transferLayout = (ViewGroup) contentView.findViewById(R.id.lay_teams_captain_management_transfer);
        transferButton = (ImageButton) contentView.findViewById(R.id.imgBtn_teams_management_transfer);

        myNicknameLayout = (ViewGroup) contentView.findViewById(R.id.lay_my_nickname);
        myNicknameText = (TextView) contentView.findViewById(R.id.txt_my_nickname);
        myNicknameButton = (ImageButton) contentView.findViewById(R.id.imgBtn_my_nickname);

        voiceToggle = (ToggleButton) contentView.findViewById(R.id.togBtn_teams_play_voice);
        disbandLayout = (ViewGroup) contentView.findViewById(R.id.btn_team_disband);
        disbandText = (TextView) contentView.findViewById(R.id.tv_team_disband);
        memberRecycler = (RecyclerView) contentView.findViewById(R.id.rv_team_member_list);

        backButton.setOnClickListener(this);
        // only the team leader may rename the team
        if (GroupController.getInstance().isLeader(UserSession.getInstance().getUserId())) {
            nicknameLayout.setOnClickListener(this);
            nicknameButton.setOnClickListener(this);
            nicknameButton.setVisibility(View.VISIBLE);
        } else {
            nicknameLayout.setOnClickListener(null);
            nicknameButton.setOnClickListener(null);
            nicknameButton.setVisibility(View.GONE);
        }
        validUntilLayout.setOnClickListener(this);
        validUntilButton.setOnClickListener(this);
        transferLayout.setOnClickListener(this);
        transferButton.setOnClickListener(this);
        myNicknameLayout.setOnClickListener(this);
        myNicknameButton.setOnClickListener(this);
        voiceToggle.setOnCheckedChangeListener(this);
        disbandLayout.setOnClickListener(this);

        // The listener is attached before the stored value is applied, so applying it can call
        // onCheckedChanged, which writes the same value back to the preference.
        voiceToggle.setChecked(NaviPrefs.teamAutoPlay.get());
    }

    /**
     * If GroupController has no group, nothing is updated and both labels keep their previous
     * text.
     */
    private void refreshGroupInfo() {
        GroupModel group = GroupController.getInstance().getGroupInfo();
        if (group != null) {
            groupNameText.setText(group.getGroupName());
            // The group's owner id carries Configs.userid_prefix, so the session id gets the same
            // prefix before comparing. A match shows the disband wording; otherwise the quit
            // wording is shown.
            if (group.getUserId().equals(Configs.userid_prefix + UserSession.getInstance().getUserId())) {
                disbandText.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_teams_break_ranks));
            } else {
                disbandText.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_teams_quit));
            }
        }
    }

    private void refreshMyNickname() {
        // The null check leaves the old nickname on screen if GroupController cannot find the
        // current user.
        UserModel me = GroupController.getInstance().getMe(UserSession.getInstance().getUserId());
        if (me != null) {
            myNicknameText.setText(me.getUserName());
        }
    }

    private void refreshMembers() {
        members.clear();
        // two empty placeholder entries precede the real members
        members.add(new UserModel());
        members.add(new UserModel());
        members.addAll(GroupController.getInstance().getGroupUserModel().getUsers());
        // Four columns. With 5 users the list holds 2 placeholders plus 5 entries, 7 in all, laid
        // out as a row of 4 and a row of 3. A new layout manager and adapter binding are set on
        // every refresh.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        memberRecycler.setLayoutManager(layoutManager);
        memberRecycler.setAdapter(memberAdapter);
    }

    @Override
    public void onClick(View view) {
        // Each row layout and its icon button share one branch, so tapping either does the same
        // thing.
        if (view.getId() == R.id.btn_back) {
            PageManager.back();
        } else if (view.getId() == R.id.lay_teams_nickname || view.getId() == R.id.imgBtn_teams_nickname) {
            final EditDialog.Builder builder = new EditDialog.Builder(getContext());
            builder.setTitle(ResourceUtils.getStringSafe(R.string.fdnavi_fd_teams_name_setting))
                    .setHint(ResourceUtils.getStringSafe(R.string.fdnavi_fd_teams_input2))
                    .setIcon(ResourceUtils.getDrawableSafe(R.drawable.fdnavi_ic_team_delete))
                    .setPositiveText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_cancel))
                    .setNegativeText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_ok))
                    .setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String name = builder.getText();
                            // Empty input shows a toast and returns without dismissing, so the
                            // dialog stays open for another try.
                            if (StringUtil.isEmpty(name)) {
                                ToastHelper.showText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_teams_input_teamname));
                                return;
                            }
                            dialog.dismiss();
                            // The loading indicator is cleared on both outcomes. On failure no
                            // toast is shown, and the label keeps the old name because
                            // refreshGroupInfo is only called on completion.
                            LoadingDialogs.show(R.string.fdnavi_fd_common_upload);
                            GroupController.getInstance().updateGroupName(name, new GroupPresenterListener<GroupUserModel>() {
                                @Override
                                public void onComplete(GroupUserModel groupUserModel) {
                                    refreshGroupInfo();
                                    ToastHelper.show(R.string.fdnavi_fd_teams_name_changed);
                                    LoadingDialogs.dismiss();
                                }

                                @Override
                                public void onFail(GroupUserModel groupUserModel) {
                                    LoadingDialogs.dismiss();
                                }
                            });
                        }
                    });
            builder.create().show();
        } else if (view.getId() == R.id.lay_teams_valid_until || view.getId() == R.id.imgBtn_teams_valid_until) {
            // Opens the validity-period picker built with the viewer; nothing on this screen
            // reacts to its result.
            validityPicker.show2();
        } else if (view.getId() == R.id.lay_teams_captain_management_transfer || view.getId() == R.id.imgBtn_teams_management_transfer) {
            PageManager.go(new TeamsCaptainManagementTransferPage());
        } else if (view.getId() == R.id.lay_my_nickname || view.getId() == R.id.imgBtn_my_nickname) {
            final EditDialog.Builder builder = new EditDialog.Builder(getContext());
            builder.setTitle(ResourceUtils.getStringSafe(R.string.fdnavi_fd_teams_change_my_nickname))
                    .setHint(ResourceUtils.getStringSafe(R.string.fdnavi_fd_teams_input))
                    .setIcon(ResourceUtils.getDrawableSafe(R.drawable.fdnavi_ic_team_delete))
                    .setPositiveText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_cancel))
                    .setNegativeText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_ok))
                    .setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String nickname = builder.getText();
                            if (StringUtil.isEmpty(nickname)) {
                                ToastHelper.showText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_personal_inout_nickname));
                                return;
                            }
                            dialog.dismiss();
                            LoadingDialogs.show(R.string.fdnavi_fd_common_upload);
                            // The new name is sent with the session user's current icon URL. On
                            // completion both the nickname label and the member grid are rebuilt.
                            GroupController.getInstance().changeUserName(nickname, "", UserSession.getInstance().getUser().getIconUrl(), new GroupPresenterListener<MyGroupsModel>() {
                                @Override
                                public void onComplete(MyGroupsModel myGroupsModel) {
                                    refreshMyNickname();
                                    refreshMembers();
                                    ToastHelper.show(R.string.fdnavi_fd_teams_my_nickname_changed);
                                    LoadingDialogs.dismiss();
                                }

                                @Override
                                public void onFail(MyGroupsModel myGroupsModel) {
                                    LoadingDialogs.dismiss();
                                }
                            });
                        }
                    });
            builder.create().show();
        } else if (view.getId() == R.id.btn_team_disband) {
            // For example, a leader taps disband while no dialog is showing: the dialog is built
            // and shown and the method returns. Pressing its ok button calls onClick again while
            // the dialog is still showing, so this test fails and the quit call below runs. A
            // non-leader skips the dialog entirely.
            final boolean isLeader = GroupController.getInstance().isLeader(UserSession.getInstance().getUserId());
            // The leader is asked first; the dialog's ok button comes back here while it still shows.
            if (isLeader && (disbandDialog == null || !disbandDialog.isShowing())) {
                initDisbandDialog();
                disbandDialog.show();
                return;
            }
            // isLeader is captured by the callback, so the same quit request reports with disband
            // wording for the leader and quit wording for others.
            GroupController.getInstance().quitGroup(new GroupPresenterListener<GroupUserModel>() {
                @Override
                public void onComplete(GroupUserModel groupUserModel) {
                    handleQuit(groupUserModel);
                }

                @Override
                public void onFail(GroupUserModel groupUserModel) {
                    handleQuitFail(groupUserModel);
                }

                public void handleQuit(GroupUserModel groupUserModel) {
                    ToastHelper.show(isLeader?R.string.fdnavi_fd_teams_disband:R.string.fdnavi_fd_teams_quit_suc);
                    // On success the viewer moves on to the team main page; on failure it stays
                    // here with only a toast.
                    PageManager.go(new TeamMainPage());
                }

                public void handleQuitFail(GroupUserModel groupUserModel) {
                    ToastHelper.show(isLeader?R.string.fdnavi_fd_teams_disband_fail:R.string.fdnavi_fd_teams_quit_fail);
                }
            });
        }
    }

    /**
     * Creates a fresh dialog on each confirming click rather than reusing the previous one. It
     * must run after context is set in appear.
     */
    private void initDisbandDialog() {
        disbandDialog = new CustomDialog(GlobalUtil.getMainActivity());
        disbandDialog.setMessage(context.getResources().getString(R.string.fdnavi_fd_teams_disband_team));
        disbandDialog.setFirstButtonText(context.getResources().getString(R.string.fdnavi_fd_setting_recover_cancel));
        disbandDialog.setTitle("");
        disbandDialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        disbandDialog.setSecondButtonText(context.getResources().getString(R.string.fdnavi_fd_common_ok));
        disbandDialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Calls onClick with disbandLayout, whose id is btn_team_disband, while this
                // dialog is still showing, which sends control to the quitGroup branch.
                TeamManagerViewer.this.onClick(disbandLayout);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == R.id.togBtn_teams_play_voice) {
            // Stores the toggle state in NaviPrefs.teamAutoPlay, the same preference read to set
            // the toggle when the view is built.
            voiceToggle.setChecked(isChecked);
            NaviPrefs.teamAutoPlay.set(isChecked);
        }
    }
}
