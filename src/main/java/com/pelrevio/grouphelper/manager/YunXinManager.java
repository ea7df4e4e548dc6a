/*
 * Wraps the NIM SDK for one group chat whose team is tied to a group id held in GroupController.
 * doLogin reuses the stored IM account and token, or fetches new ones through FDNaviPresenter, and
 * then logs in. After login it registers the three observers and checks the server's team list
 * against the locally stored group. A team whose name equals the stored group id becomes the
 * current team and its members are stored. Every other team is dismissed or left. The remaining
 * team and message methods act on that current team, so they only work after a successful login,
 * and the observers forward events to whatever listeners the setters installed.
 */
package com.pelrevio.grouphelper.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelrevio.grouphelper.api.Configs;
import com.pelrevio.grouphelper.model.CGDriveModel;
import com.pelrevio.grouphelper.model.GroupPresenterListener;
import com.pelrevio.grouphelper.model.GroupUserModel;
import com.pelrevio.grouphelper.model.UserModel;
import com.pelrevio.grouphelper.presenter.FDNaviPresenter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * des: 网易云信管理器
 */
public class YunXinManager {

    /**
     * Set to true by every incoming message batch and cleared only through setbNew, so isbNew
     * reports whether messages arrived since the last reset.
     */
    private boolean bNew = false;

    /**
     * The flag is set before forwarding, so it is raised even when no message listener is
     * installed.
     */
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            bNew = true;
            if (messageMessageInterface != null) {
                messageMessageInterface.onEvent(messages);
            }
        }
    };

    /**
     * With no revoke listener installed, the notification is only logged.
     */
    Observer<RevokeMsgNotification> revokeMessageObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification messages) {
            Log.e("chat", "revoke");
            if (revokeMessageInterface != null) {
                revokeMessageInterface.onEvent(messages);
            }
        }
    };

    /**
     * cheanGroup runs before the listener check, so it happens on every team removal even with no
     * listener set.
     */
    Observer<Team> teamRemoveObserver = new Observer<Team>() {
        @Override
        public void onEvent(Team messages) {
            groupController.cheanGroup();
            if (teamRemoveInterface != null) {
                teamRemoveInterface.onEvent(messages);
            }
        }
    };

    /**
     * These stay null until the matching setter is called; each observer checks for null before
     * forwarding.
     */
    private MessageInterface<List<IMMessage>> messageMessageInterface;
    private MessageInterface<RevokeMsgNotification> revokeMessageInterface;
    private MessageInterface<Team> teamRemoveInterface;

    /**
     * Shared singleton holding the IM account, token, current team, members and local group that
     * every method here reads or writes.
     */
    private GroupController groupController = GroupController.getInstance();
    private FDNaviPresenter fdNaviPresenter = new FDNaviPresenter();

    /**
     * Holder
     */
    private static final class InstanceHolder {
        /**
         * Holder idiom: the JVM creates the instance lazily and once, on the first getInstance
         * call.
         */
        public static final YunXinManager yunXinManager = new YunXinManager();
    }

    /**
     * Protected, so only this package and subclasses can reach the singleton.
     */
    protected static YunXinManager getInstance() {
        return InstanceHolder.yunXinManager;
    }

    /**
     * 初始化网易云信
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // loginInfo() returns null, so the SDK is initialised without login details and login
        // happens later through doLogin.
        NIMClient.init(context, loginInfo(), options());
    }

    /**
     * 登录云信
     */
    public void doLogin(final String errPage, final String key, int loginType, final String apiKey, final String apiSecret, final GroupPresenterListener groupPresenterListener) {

        // Both stored values must be non-empty to skip fetching; if either is missing, new
        // credentials are requested with the given login type, key and secret.
        String accid = groupController.getImAccid();
        String token = groupController.getImToken();

        if (!TextUtils.isEmpty(accid) && !TextUtils.isEmpty(token)) {
            yxLogin(accid, token, groupPresenterListener);
        } else {
            // Fetched credentials are stored before logging in, so a later doLogin can reuse them;
            // if fetching fails the caller gets onFail(null) and no login is attempted.
            fdNaviPresenter.initCGDrive(loginType, apiKey, apiSecret, errPage, key, new GroupPresenterListener<CGDriveModel>() {
                @Override
                public void onComplete(CGDriveModel data) {
                    groupController.setImAccid(data.getData().getAccid());
                    groupController.setImToken(data.getData().getToken());
                    yxLogin(data.getData().getAccid(), data.getData().getToken(), groupPresenterListener);
                }

                @Override
                public void onFail(CGDriveModel errorData) {
                    groupPresenterListener.onFail(null);
                }
            });
        }
    }

    /**
     * 云信登录
     *
     * @param groupPresenterListener 登录结果回调
     */
    private void yxLogin(String account, String token, final GroupPresenterListener groupPresenterListener) {
        // Observer registration and team checking happen only after a successful login; login
        // failure or exception reports onFail(null) to the caller.
        LoginInfo loginInfo = new LoginInfo(account, token);
        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                //成功
                groupController.setImLoginInfo(param);

                //注册观察者
                NIMClient.getService(TeamServiceObserver.class).observeTeamRemove(teamRemoveObserver, true);
                // Passing true registers the observer. All three are registered before the team
                // query, so events arriving during the check already reach them.
                NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
                NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeMessageObserver, true);

                //查询群组进行检查，发现有未关闭的群组，得到此群组ID
                RequestCallback<List<Team>> callback = new RequestCallback<List<Team>>() {
                    @Override
                    public void onSuccess(List<Team> param) {
                        // An empty team list with a stored group id other than 0 means the IM team
                        // is gone while the local group remains. For group 42 this calls
                        // quitGroup(userId, "42", name). Login is reported complete whether
                        // quitGroup succeeds or fails.
                        if ((param == null || param.size() == 0) && (groupController.getGroup() != null && groupController.getGroup().getGroupId() != 0)) {
                            int userId = groupController.getFdUserId();
                            GroupManager.getInstance().quitGroup(userId, "" + groupController.getGroup().getGroupId(), groupController.getGroup().getGroupName(), new GroupPresenterListener<GroupUserModel>() {
                                @Override
                                public void onComplete(GroupUserModel data) {
                                    groupPresenterListener.onComplete(null);
                                }

                                @Override
                                public void onFail(GroupUserModel errorData) {
                                    groupPresenterListener.onComplete(null);
                                }
                            });
                        } else {
                            // Completion is reported before the teams are processed, so the caller
                            // continues while dismiss, quit and member queries may still be
                            // pending.
                            groupPresenterListener.onComplete(null);
                            for (int i = 0; i < param.size(); i++) {
                                final Team team = param.get(i);
                                // Teams are named with the group id as text, as createGroup does.
                                // A stored group 42 matches a team named "42", and that team
                                // becomes the current team.
                                if (groupController.getGroup() != null && team.getName().equals("" + groupController.getGroup().getGroupId())) {
                                    groupController.setImTeam(team);
                                    // Both outcomes of getInvitation are ignored here.
                                    GroupManager.getInstance().getInvitation(new GroupPresenterListener() {
                                        @Override
                                        public void onComplete(Object data) {

                                        }

                                        @Override
                                        public void onFail(Object errorData) {
                                        }
                                    });
                                    NIMClient.getService(TeamService.class).queryMemberList(team.getId()).setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
                                        @Override
                                        public void onResult(int code, List<TeamMember> result, Throwable exception) {
                                            // A null member list returns early and leaves any
                                            // previously stored members unchanged.
                                            if (result == null) {
                                                return;
                                            }
                                            List<String> accList = new ArrayList<>();
                                            for (TeamMember t : result) {
                                                accList.add(t.getAccount());
                                            }
                                            NIMClient.getService(UserService.class)
                                                    .fetchUserInfo(accList)
                                                    .setCallback(new RequestCallback<List<NimUserInfo>>() {
                                                        @Override
                                                        public void onSuccess(List<NimUserInfo> userInfos) {

                                                        }

                                                        @Override
                                                        public void onFailed(int code) {


                                                        }

                                                        @Override
                                                        public void onException(Throwable exception) {

                                                        }
                                                    });
                                            // Members are stored whenever a list is returned. The user info
                                            // fetched above is not used in any of its callbacks.
                                            groupController.setImMembers(result);
                                        }
                                    });
                                } else {
                                    // For a team that does not match the stored group, the creator
                                    // dismisses it for everyone and other members only leave it.
                                    // No callback is set, so neither outcome is reported.
                                    if (team.getCreator().equals(groupController.getImAccid())) {
                                        NIMClient.getService(TeamService.class).dismissTeam(team.getId());
                                    } else {
                                        NIMClient.getService(TeamService.class).quitTeam(team.getId());
                                    }
                                }
                            }
                        }
                    }

                    // If the team query fails, the login listener is told of the failure.
                    @Override
                    public void onFailed(int code) {
                        groupPresenterListener.onFail(null);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // An exception is treated like a failed query.
                        groupPresenterListener.onFail(null);
                    }
                };
                // Runs the check above against the teams this account belongs to.
                NIMClient.getService(TeamService.class).queryTeamList().setCallback(callback);
            }

            @Override
            public void onFailed(int code) {
                //失败
                groupPresenterListener.onFail(null);
            }

            @Override
            public void onException(Throwable exception) {
                //异常
                groupPresenterListener.onFail(null);
            }
        };

        //执行云信登录
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(callback);

    }

    /**
     * 创建群，群名为约车组id
     *
     * @param groupId 约车组id
     * @param result  回调
     */
    public void createGroup(int groupId, final RequestCallback<CreateTeamResult> result) {
        Map<TeamFieldEnum, Serializable> fields = new HashMap<>();
        // The team name carries the group id as a string, which is how yxLogin later recognises
        // the team: group 42 gives the name "42".
        fields.put(TeamFieldEnum.Name, "" + groupId);
        // Creates an advanced team with no initial members; the caller's callback receives the
        // creation result.
        NIMClient.getService(TeamService.class).createTeam(fields, TeamTypeEnum.Advanced, null, new ArrayList<String>()).setCallback(result);
    }

    /**
     * 加入群组
     *
     * @param teamId
     * @param result
     */
    public void joinGroup(String teamId, final RequestCallback<Team> result) {
        // Sends a join request with no postscript and hands the result to the caller's callback.
        NIMClient.getService(TeamService.class).applyJoinTeam(teamId, null).setCallback(result);
    }

    /**
     * 查询历史消息
     */
    public void queryHistory(final RequestInterface<List<IMMessage>> requestInterface) {
        // getImTeam() is null until a team is recorded; the resulting exception is reported as
        // onFailed(0).
        try {
            // The anchor is an empty message stamped with the current time, so QUERY_OLD returns
            // up to 50 of the newest messages before now.
            long time = System.currentTimeMillis();
            IMMessage anchor = MessageBuilder.createEmptyMessage(groupController.getImTeam().getId(), SessionTypeEnum.Team, time);
            NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 50, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                @Override
                public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                    // A null message list reaches neither callback, so the caller hears nothing in
                    // that case.
                    if (requestInterface != null && messages != null) {
                        requestInterface.onSuccess(messages);
                    }
                }
            });
        } catch (Exception e) {
            requestInterface.onFailed(0);
        }

    }

    /**
     * 创建语音消息
     *
     * @param file     语音文件
     * @param duration 语音时长
     * @return 返回语音消息
     */
    public IMMessage createAudioMessage(File file, long duration) {
        // Returns null instead of throwing when no current team is recorded or building the
        // message fails.
        try {
            IMMessage audioMessage = MessageBuilder.createAudioMessage(groupController.getImTeam().getId(), SessionTypeEnum.Team, file, duration);
            // The message is only built and marked as an outgoing message in the sending state;
            // nothing is sent here.
            audioMessage.setDirect(MsgDirectionEnum.Out);
            audioMessage.setStatus(MsgStatusEnum.sending);
            return audioMessage;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 退群
     *
     * @param result 回调
     */
    public void quitTeam(final RequestCallback<Void> result) {
        // With no current team or account, the callback fails with code 0 and no server call is
        // made.
        if (groupController.getImTeam() == null || groupController.getImAccid() == null) {
            result.onFailed(0);
        } else {
            // The creator dismisses the team for all members; anyone else only quits it.
            if (groupController.getImTeam().getCreator().equals(groupController.getImAccid())) {
                NIMClient.getService(TeamService.class).dismissTeam(groupController.getImTeam().getId()).setCallback(result);
            } else {
                NIMClient.getService(TeamService.class).quitTeam(groupController.getImTeam().getId()).setCallback(result);
            }
        }

    }

    /**
     * 删除群组成员
     *
     * @param userModel 数据模型
     * @param callback  回调
     */
    public void deleteUser(UserModel userModel, final RequestCallback<Void> callback) {
        // A missing current team throws here and is reported as onFailed(0); the member removed is
        // identified by userModel.getUserId().
        try {
            String teamId = GroupController.getInstance().getImTeam().getId();
            NIMClient.getService(TeamService.class).removeMember(teamId, userModel.getUserId()).setCallback(callback);
        } catch (Exception e) {
            callback.onFailed(0);
        }


    }

    /**
     * 查询我加入的群组
     *
     * @param result 群组列表
     */
    public void queryTeam(final RequestCallback<List<Team>> result) {
        // Hands the joined-team list straight to the caller, without the checks done at login.
        NIMClient.getService(TeamService.class).queryTeamList().setCallback(result);
    }


    /**
     * Replaces any earlier listener; passing null stops forwarding, though bNew is still set on
     * each batch.
     */
    public void setMessageMessageInterface(MessageInterface<List<IMMessage>> messageMessageInterface) {
        this.messageMessageInterface = messageMessageInterface;
    }

    /**
     * Replaces the revoke listener; with null, revoke events are only logged.
     */
    public void setRevokeMessageInterface(MessageInterface<RevokeMsgNotification> messageMessageInterface) {
        this.revokeMessageInterface = messageMessageInterface;
    }

    /**
     * Replaces the removal listener; cheanGroup still runs on removal when this is null.
     */
    public void setTeamRemoveInterface(MessageInterface<Team> teamRemoveInterface) {
        this.teamRemoveInterface = teamRemoveInterface;
    }

    /**
     * Only the app key from Configs is set; every other option keeps the SDK default.
     */
    private SDKOptions options() {
        SDKOptions options = new SDKOptions();
        // 配置 APP KEY
        options.appKey = Configs.YunXingApiKey;
        return options;
    }


    /**
     * Returns the canonical path of the external cache directory, or null when there is none or
     * resolving the path throws.
     */
    static String getAppCacheDir(Context context) {
        String storageRootPath = null;
        try {
            if (context.getExternalCacheDir() != null) {
                storageRootPath = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return storageRootPath;
    }

    /**
     * Always null, so init receives no stored login.
     */
    private LoginInfo loginInfo() {
        return null;
    }


    /**
     * True after any incoming message since the last setbNew(false).
     */
    public boolean isbNew() {
        return bNew;
    }

    public void setbNew(boolean bNew) {
        this.bNew = bNew;
    }

}
