/*
 * Coordinates trip groups across two back ends: the app's group server, reached through
 * GroupPresenter and FDNaviPresenter, and NetEase IM teams, reached through YunXinManager and the
 * NIM SDK. Creating or joining runs a chain of async calls before the caller's listener hears
 * success. The server step comes first, then the IM team step, then the team and invitation are
 * stored in the shared GroupController and teamUpdateObserver is registered. If the IM step fails,
 * the server group is quit again so that only one side is not left joined. The other methods read
 * the user id, token, auth mode, current group and IM team from GroupController, so those values
 * must be set there before these methods are called.
 */
package com.pelrevio.grouphelper.manager;

import com.pelrevio.grouphelper.model.GroupPresenterListener;
import com.pelrevio.grouphelper.model.GroupUserModel;
import com.pelrevio.grouphelper.model.InvitationModel;
import com.pelrevio.grouphelper.model.MyGroupsModel;
import com.pelrevio.grouphelper.presenter.FDNaviPresenter;
import com.pelrevio.grouphelper.presenter.GroupPresenter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/**
 * 约车组的操作类
 */
public class GroupManager {

    /**
     * Receiver of team-change notifications. It stays null until setTeamChangeInterface is called,
     * and while it is null, team updates are dropped.
     */
    TeamChangeInterface teamChangeInterface = null;

    /**
     * Forwards each IM team update to teamChangeInterface without passing on the team list. It is
     * registered with the NIM SDK once an IM team has been created or joined.
     */
    Observer<List<Team>> teamUpdateObserver = new Observer<List<Team>>() {
        @Override
        public void onEvent(List<Team> teams) {
            if (teamChangeInterface!=null){
                teamChangeInterface.onTeamChange();
            }
        }
    };

    /**
     * Shared session state: user id, token, auth mode, current group, IM team and invitation.
     * GroupMessageManager obtains it through the same GroupController.getInstance() call.
     */
    private GroupController groupController = GroupController.getInstance();
    private GroupPresenter groupPresenter = new GroupPresenter();
    private FDNaviPresenter fdNaviPresenter = new FDNaviPresenter();


    /**
     * Holder class idiom: the JVM creates the single GroupManager when getInstance first touches
     * this class, and class initialization makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        public static final GroupManager groupManager = new GroupManager();
    }

    /**
     * Protected, so only code in this package or in subclasses can get the instance.
     */
    protected static GroupManager getInstance() {
        return InstanceHolder.groupManager;
    }


    /**
     * 登录
     *
     * @param fdAppId          appId
     * @param appKey           appKey
     * @param sdkType          所使用的SDK类型
     * @param fdToken          App登录凭证
     * @param groupPresenterListener 回调
     */
    public void login(String fdAppId, String appKey, int sdkType, String fdToken, GroupPresenterListener<MyGroupsModel> groupPresenterListener) {
        // The presenter takes the token before the SDK type, so these two arguments are swapped
        // relative to this method's parameters.
        groupPresenter.login(fdAppId, appKey, fdToken, sdkType, groupPresenterListener);
    }

    /**
     * 创建约车组
     *
     * @param longitude              目的地经度
     * @param latitude               目的地纬度
     * @param groupName              群组名
     * @param groupDesc              群组描述
     * @param startLongitude         出发地经度
     * @param startLatitude          出发地纬度
     * @param groupPresenterListener 回调
     */
    public void createGroup(double longitude, double latitude, String groupName, String groupDesc, double startLongitude, double startLatitude, GroupPresenterListener<GroupUserModel> groupPresenterListener) {
        // The creator is the user id held by GroupController, not one passed in by the caller.
        int uid = groupController.getFdUserId();
        // Step one creates the group on the app server. The IM team is created only after this
        // succeeds, because it is keyed by the new server group id.
        groupPresenter.createGroup(longitude, latitude, uid, groupName, groupDesc, startLongitude, startLatitude, new GroupPresenterListener<GroupUserModel>() {
            @Override
            public void onComplete(GroupUserModel user) {
                user.getGroup().getGroupId();
                // Step two creates the IM team tied to the server group id.
                YunXinManager.getInstance().createGroup(user.getGroup().getGroupId(), new RequestCallback<CreateTeamResult>() {
                    @Override
                    public void onSuccess(CreateTeamResult createTeamResult) {

                        // Starts listening for IM team changes (true registers the observer, false
                        // would unregister it). It then stores the new team so that getInvitation
                        // can read its id.
                        NIMClient.getService(TeamServiceObserver.class)
                                .observeTeamUpdate(teamUpdateObserver, true);
                        groupController.setImTeam(createTeamResult.getTeam());
                        // Step three fetches an invitation code on a best-effort basis: both
                        // outcomes report the created user, and getInvitation itself turns a
                        // failed fetch into onComplete.
                        getInvitation(new GroupPresenterListener() {
                            @Override
                            public void onComplete(Object info) {
                                groupPresenterListener.onComplete(user);
                            }

                            @Override
                            public void onFail(Object info) {
                                groupPresenterListener.onComplete(user);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int i) {
                        // Rolls back the server group by quitting it, which needs the controller's
                        // current group id and name; the rollback and the failure report run only
                        // when both are set. The result of the quit is ignored.
                        if (groupController.getGroup() != null  && groupController.getGroup().getGroupName() != null) {
                            int fdUserId = groupController.getFdUserId();
                            String groupId = groupController.getGroup().getGroupId() + "";
                            String groupName = groupController.getGroup().getGroupName();
                            quitGroup(fdUserId, groupId, groupName, new GroupPresenterListener<GroupUserModel>() {
                                @Override
                                public void onComplete(GroupUserModel groupUserModel) {

                                }

                                @Override
                                public void onFail(GroupUserModel groupUserModel) {

                                }
                            });
                            groupPresenterListener.onFail(null);
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        throwable.getMessage();
                        // An exception is handled the same way as a failure code, with 0 passed as
                        // the code.
                        onFailed(0);
                    }
                });
            }

            @Override
            public void onFail(GroupUserModel e) {
                // Server creation failed, so there is nothing to roll back; failure is reported
                // with no model.
                groupPresenterListener.onFail(null);
            }
        });
    }

    /**
     * 加入约车组
     *
     * @param longitude              加入时的经度
     * @param latitude               加入时的纬度
     * @param code                   组队口令
     * @param groupPresenterListener 回调
     */
    public void joinGroup(double longitude, double latitude, String code, GroupPresenterListener groupPresenterListener) {
        // The token and auth mode from the controller authenticate the invitation lookup.
        int fdUserId = this.groupController.getFdUserId();
        String fdToken = this.groupController.getFdToken();
        String fdAuthMode = this.groupController.getFdAuthMode();
        // Resolves the invitation code into the combined id of the group that the code was issued
        // for.
        this.fdNaviPresenter.getGroupID(code, fdUserId, fdToken, fdAuthMode, new GroupPresenterListener<InvitationModel>() {
            @Override
            public void onComplete(InvitationModel invitationInfo) {
                try {
                    // The id has the form serverId_imId and is split on the underscore: "12_345"
                    // gives fdGroupId "12" and yxGroupId "345". An id with no underscore makes
                    // groups[1] throw, and the catch below turns that into onFail.
                    String[] groups = invitationInfo.getGroupID().split("_");
                    String fdGroupId = groups[0];
                    String yxGroupId = groups[1];
                    // Registers this user's position in the server group first. The trip
                    // statistics are sent as zeros, with an empty nickname.
                    GroupManager.getInstance().updateTrip(longitude, latitude, fdGroupId, 0, 0, 0, 0, "", new GroupPresenterListener<GroupUserModel>() {
                        @Override
                        public void onComplete(GroupUserModel user) {
                            // Before joining, checks whether the IM team is already among the
                            // teams that queryTeam returns.
                            YunXinManager.getInstance().queryTeam(
                                    new RequestCallback<List<Team>>() {
                                        @Override
                                        public void onSuccess(List<Team> teamList) {
                                            Team team = null;
                                            // Linear search by team id; if several teams match,
                                            // the last one wins.
                                            for (int i = 0; i < teamList.size(); i++) {
                                                if (teamList.get(i).getId().equals(yxGroupId)) {
                                                    team = teamList.get(i);
                                                }
                                            }
                                            // Found locally, so the team is reused without a join
                                            // request. Both this path and the join path store the
                                            // team and invitation, start observing team updates
                                            // and report the user from updateTrip.
                                            if (team != null) {
                                                groupController.setImTeam(team);
                                                groupController.setInvitationModel(invitationInfo);
                                                NIMClient.getService(TeamServiceObserver.class)
                                                        .observeTeamUpdate(teamUpdateObserver, true);
                                                groupPresenterListener.onComplete(user);
                                            } else {
                                                // Not found, so the IM side is asked to join the
                                                // team, which returns the Team on success.
                                                YunXinManager.getInstance().joinGroup(yxGroupId, new RequestCallback<Team>() {
                                                    @Override
                                                    public void onSuccess(Team t) {
                                                        groupController.setImTeam(t);
                                                        groupController.setInvitationModel(invitationInfo);
                                                        NIMClient.getService(TeamServiceObserver.class)
                                                                .observeTeamUpdate(teamUpdateObserver, true);
                                                        groupPresenterListener.onComplete(user);
                                                    }

                                                    @Override
                                                    public void onFailed(int i) {
                                                        // The IM join failed after the server join
                                                        // succeeded, so the server group is quit again, as
                                                        // in createGroup.
                                                        if (groupController.getGroup() != null  && groupController.getGroup().getGroupName() != null) {
                                                            int fdUserId = groupController.getFdUserId();
                                                            String groupId = groupController.getGroup().getGroupId() + "";
                                                            String groupName = groupController.getGroup().getGroupName();
                                                            GroupManager.getInstance().quitGroup(fdUserId, groupId, groupName, new GroupPresenterListener<GroupUserModel>() {
                                                                @Override
                                                                public void onComplete(GroupUserModel groupUserModel) {

                                                                }

                                                                @Override
                                                                public void onFail(GroupUserModel groupUserModel) {

                                                                }
                                                            });
                                                            groupPresenterListener.onFail(null);
                                                        }
                                                    }

                                                    @Override
                                                    public void onException(Throwable throwable) {
                                                        // An exception takes the same rollback as a failure
                                                        // code.
                                                        if (groupController.getGroup() != null  && groupController.getGroup().getGroupName() != null) {
                                                            int fdUserId = groupController.getFdUserId();
                                                            String groupId = groupController.getGroup().getGroupId() + "";
                                                            String groupName = groupController.getGroup().getGroupName();
                                                            GroupManager.getInstance().quitGroup(fdUserId, groupId, groupName, new GroupPresenterListener<GroupUserModel>() {
                                                                @Override
                                                                public void onComplete(GroupUserModel groupUserModel) {

                                                                }

                                                                @Override
                                                                public void onFail(GroupUserModel groupUserModel) {

                                                                }
                                                            });
                                                            groupPresenterListener.onFail(null);
                                                        }
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onFailed(int i) {
                                            // The team query failed; the same rollback applies,
                                            // since the server side was already joined.
                                            if (groupController.getGroup() != null  && groupController.getGroup().getGroupName() != null) {
                                                int fdUserId = groupController.getFdUserId();
                                                String groupId = groupController.getGroup().getGroupId() + "";
                                                String groupName = groupController.getGroup().getGroupName();
                                                GroupManager.getInstance().quitGroup(fdUserId, groupId, groupName, new GroupPresenterListener<GroupUserModel>() {
                                                    @Override
                                                    public void onComplete(GroupUserModel groupUserModel) {

                                                    }

                                                    @Override
                                                    public void onFail(GroupUserModel groupUserModel) {

                                                    }
                                                });
                                                groupPresenterListener.onFail(null);
                                            }
                                        }

                                        @Override
                                        public void onException(Throwable throwable) {
                                            // Delegates to onFailed with code 0 to reuse the
                                            // rollback.
                                            onFailed(0);
                                        }
                                    });

                        }

                        @Override
                        public void onFail(GroupUserModel groupUserModel) {
                            // The server trip update failed before any IM step, so only the
                            // failure is reported.
                            groupPresenterListener.onFail(null);
                        }
                    });
                } catch (Exception e) {
                    // Catches parsing errors such as a null id or a missing part after the
                    // underscore.
                    groupPresenterListener.onFail(null);
                }
            }

            @Override
            public void onFail(InvitationModel info) {
                // The invitation code did not resolve to a group.
                groupPresenterListener.onFail(null);
            }
        });
    }

    /**
     * 更改名称
     *
     * @param groupName              群聊名称
     * @param groupPresenterListener 回调
     */
    public void updateGroupName(String groupName, GroupPresenterListener<GroupUserModel> groupPresenterListener) {
        // A current group is needed from the controller; without one, this fails at once without
        // contacting the server.
        GroupUserModel user = groupController.getGroupUserModel();

        int uid = groupController.getFdUserId();
        if (user == null || user.getGroup() == null) {
            groupPresenterListener.onFail(null);
            return;
        }
        // The presenter takes the group id as a String, so it is built from the int id: 42 becomes
        // "42".
        String groupId = "" + user.getGroup().getGroupId();
        groupPresenter.updateGroupName(uid, groupId, groupName, groupPresenterListener);
    }

    /**
     * 更新旅途信息
     *
     * @param myLat                  自己的旅途纬度
     * @param myLng                  自己的旅途经度
     * @param groupId                群组id
     * @param myRouteSpeed           自己的旅途速度
     * @param myRouteDistance        自己的旅途距离
     * @param myRouteStopTime        自己的旅途停止时间
     * @param myRouteMileage         自己的旅途里程
     * @param myNickName             自己的旅途昵称
     * @param groupPresenterListener 回调
     */
    public void updateTrip(double myLat, double myLng, String groupId, double myRouteSpeed, double myRouteDistance, int myRouteStopTime, int myRouteMileage, String myNickName, GroupPresenterListener<GroupUserModel> groupPresenterListener) {
        // The user id always comes from GroupController, not from the caller.
        int uid = groupController.getFdUserId();
        groupPresenter.updateTrip(myLat, myLng, uid, groupId, myRouteSpeed, myRouteDistance, myRouteStopTime, myRouteMileage, myNickName, groupPresenterListener);
    }

    /**
     * 退出约车组
     *
     * @param fdUserId               用户id
     * @param fdGroupId              组队id
     * @param groupName              群组名称
     * @param groupPresenterListener 回调
     */
    public void quitGroup(int fdUserId, String fdGroupId, String groupName, GroupPresenterListener<GroupUserModel> groupPresenterListener) {
        // Unlike the other calls, this takes the user id from the caller; createGroup and
        // joinGroup pass the controller's id during rollback. The fixed 1 is passed to the
        // presenter unchanged.
        groupPresenter.quitGroup(fdUserId, fdGroupId, groupName, 1, groupPresenterListener);
    }

    /**
     * 获取邀请码
     *
     * @param groupPresenterListener 回调
     */
    public void getInvitation(GroupPresenterListener groupPresenterListener) {
        // Missing controller state, such as no current group or no IM team, throws here and is
        // reported as onFail.
        try {
            int fdUserId = this.groupController.getFdUserId();
            String fdToken = this.groupController.getFdToken();
            String fdAuthMode = this.groupController.getFdAuthMode();
            int fdGroupID = this.groupController.getGroup().getGroupId();
            String yxGroupID = this.groupController.getImTeam().getId();
            // The code is requested using both the server group id and the IM team id.
            this.fdNaviPresenter.getInvitationCode(fdGroupID, yxGroupID, fdUserId, fdToken, fdAuthMode, new GroupPresenterListener<InvitationModel>() {
                @Override
                public void onComplete(InvitationModel info) {
                    // Stores the code in the controller for later reads; the caller receives null
                    // as the result.
                    groupController.setInvitationModel(info);
                    groupPresenterListener.onComplete(null);
                }

                @Override
                public void onFail(InvitationModel info) {
                    // A failed fetch is still reported as completion, so callers such as
                    // createGroup go on. Only missing local state leads to onFail.
                    groupPresenterListener.onComplete(null);
                }
            });
        } catch (Exception e) {
            groupPresenterListener.onFail(null);
        }
    }

    public TeamChangeInterface getTeamChangeInterface() {
        return teamChangeInterface;
    }

    /**
     * Set this to receive team changes; passing null stops the forwarding.
     */
    public void setTeamChangeInterface(TeamChangeInterface teamChangeInterface) {
        this.teamChangeInterface = teamChangeInterface;
    }
}
