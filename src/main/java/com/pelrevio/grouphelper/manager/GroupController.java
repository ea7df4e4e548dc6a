/*
 * Holds one shared session for the group feature: the signed-in user's identity, the current group
 * with its member list, and the IM login and team state. Group, IM, audio and message calls are
 * passed on to manager singletons that getInstance attaches. login chains the server login and the
 * IM login, and clears the group state if either step fails. The fd fields must be filled through
 * initOptions before login, because login, changeUserName, quitGroup, isMe and getFourUser all
 * read them. The member list in groupUserModel and the lookup map in userModelHashMap are kept as
 * two separate structures, and only setGroupUserModel syncs them.
 */
package com.pelrevio.grouphelper.manager;

import android.content.Context;
import android.text.TextUtils;

import com.pelrevio.grouphelper.api.Configs;
import com.pelrevio.grouphelper.model.GroupModel;
import com.pelrevio.grouphelper.model.GroupPresenterListener;
import com.pelrevio.grouphelper.model.GroupUserModel;
import com.pelrevio.grouphelper.model.InvitationModel;
import com.pelrevio.grouphelper.model.MyGroupsModel;
import com.pelrevio.grouphelper.model.UserModel;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GroupController {

  /**
   * cheanGroup, resetData and setGroupUserModel replace this object rather than clearing it, so
   * any reference a caller kept earlier goes stale. Callbacks read the field at the time they run.
   */
  private GroupUserModel groupUserModel = new GroupUserModel();//组信息
  /**
   * Keyed by the user's string userId and rebuilt only by setGroupUserModel. addUser and
   * deleteUser change the member list but not this map.
   */
  private HashMap<String, UserModel> userModelHashMap = new HashMap<>();//组员列表

  /**
   * checkUserLogin needs imAccid, imToken and imLoginInfo to be set. In this class they are filled
   * only through their setters.
   */
  private String imAccid = "";//im账户
  private String imToken = "";//im授权码
  private LoginInfo imLoginInfo;// 当前登录信息
  private Team imTeam;// 当前组队信息
  /**
   * The holder class is initialized on first use, and the JVM does that exactly once and
   * thread-safely, so a single controller is created lazily.
   */
  private static final class InstanceHolder {
    public final static GroupController groupController = new GroupController();
  }



  private GroupManager groupManager;
  private GroupHttpManager groupHttpManager;
  private YunXinManager yunXinManager;
  private GroupAudioManager groupAudioManager;
  private GroupMessageManager groupMessageManager;
  private InvitationModel invitationModel;//邀请码

  private int fdUserId;//用户id
  private String fdToken;//用户授权码
  private String fdAuthMode;//授权方式
  private String fdUserImg;//用户头像
  private String fdUserName;//用户名

  /**
   * Filled by setImMembers and keyed by the team member's account. Neither resetData nor
   * cheanGroup clears it.
   */
  HashMap<String, TeamMember> imMembers = new HashMap<>();
  /**
   * A local flag read only by isbNew. getBNew does not read it; it asks yunXinManager instead.
   */
  private boolean bNew = false;


  /**
   * Each manager reference is checked on every call, so a manager set to null through
   * setGroupManager is attached again on the next getInstance call.
   */
  public static GroupController getInstance() {
    if (InstanceHolder.groupController.groupManager == null) {
      InstanceHolder.groupController.groupManager = GroupManager.getInstance();
    }
    if (InstanceHolder.groupController.yunXinManager == null) {
      InstanceHolder.groupController.yunXinManager = YunXinManager.getInstance();
    }
    if (InstanceHolder.groupController.groupAudioManager == null) {
      InstanceHolder.groupController.groupAudioManager = GroupAudioManager.getInstance();
    }
    if (InstanceHolder.groupController.groupHttpManager == null) {
      InstanceHolder.groupController.groupHttpManager = GroupHttpManager.getInstance();
    }
    if (InstanceHolder.groupController.groupMessageManager == null) {
      InstanceHolder.groupController.groupMessageManager = GroupMessageManager.getInstance();
    }
    return InstanceHolder.groupController;
  }

  /**
   * Only stores the values. Nothing is checked or sent until login runs.
   */
  public void initOptions(int kUserId,
      String kToken,
      String kAuthMode,
      String kUserImg,
      String kUserName) {
    this.fdUserId = kUserId;
    this.fdToken = kToken;
    this.fdAuthMode = kAuthMode;
    this.fdUserImg = kUserImg;
    this.fdUserName = kUserName;
  }

  public void initApplication(Context kContext) {
    yunXinManager.init(kContext);
  }

  public void login(GroupPresenterListener<MyGroupsModel> groupPresenterListener) {
    // The invite code is passed as an empty string, which is the plain login as opposed to the one
    // changeUserName makes.
    groupManager.login(fdUserName,"",fdUserId, fdUserImg, new GroupPresenterListener<MyGroupsModel>() {
      @Override
      public void onComplete(MyGroupsModel myGroupsModel) {
        // If the group list is null, both the group setup and addUser are skipped, but the IM
        // login below still runs.
        if(myGroupsModel.getGroupList() != null){
          if(myGroupsModel.getGroupList().size()>0){
            // The first group becomes the current one and every later group gets a quitGroup call
            // whose result is ignored. For example, with three groups, index 0 is kept and quits
            // for indices 1 and 2 go out without waiting for them.
            setGroupInfo(myGroupsModel.getGroupList().get(0));
            for (int i = 1; i < myGroupsModel.getGroupList().size(); i++) {
              GroupModel gm = myGroupsModel.getGroupList().get(i);
              //只保留第一个组，其余的组退出
              groupManager.quitGroup(fdUserId,""+gm.getGroupId(), gm.getGroupName(), new GroupPresenterListener<GroupUserModel>() {
                @Override
                public void onComplete(GroupUserModel groupUserModel) {}
                @Override
                public void onFail(GroupUserModel error) {}
              });
            }
          }
          addUser(myGroupsModel.getUser());
        }
        // The IM login starts only after the server login succeeds. The caller receives the
        // server's MyGroupsModel only after the IM login also succeeds.
        yunXinManager.doLogin(fdUserName,fdUserImg,fdUserId,fdToken,fdAuthMode, new GroupPresenterListener() {
          @Override
          public void onComplete(Object data) {
            groupPresenterListener.onComplete(myGroupsModel);
          }

          @Override
          public void onFail(Object error) {
            // Failures always reach the caller as null with no error detail. cheanGroup keeps the
            // fd identity fields, so login can be called again.
            groupPresenterListener.onFail(null);
            cheanGroup();
          }
        });
      }
      @Override
      public void onFail(MyGroupsModel error) {
        groupPresenterListener.onFail(null);
        cheanGroup();
      }
    });
  }

  public void createGroup(double lat, double lon, String trip, String date, double longitude, double latitude,
      GroupPresenterListener<GroupUserModel> groupPresenterListener) {
    groupManager.createGroup(lat, lon, trip, date,longitude,latitude, groupPresenterListener);
  }

  public void joinGroup(double lat, double lon, String invitationCode,
      GroupPresenterListener groupPresenterListener) {

    groupManager.joinGroup(lat, lon, invitationCode,groupPresenterListener);
  }

  public void updateTrip( double lat, double lon, String trip, double longitude, double latitude,int userId, int type, String groupName,GroupPresenterListener<GroupUserModel> groupPresenterListener) {
    groupManager.updateTrip(lat, lon, trip, longitude, latitude,userId, type,groupName, groupPresenterListener);
  }

  public void updateGroupName( String groupName,GroupPresenterListener<GroupUserModel> groupPresenterListener) {
    groupManager.updateGroupName(groupName, groupPresenterListener);
  }


  public void changeUserName(String fdUserName, String inviteCode, String fdUserImg,
                             GroupPresenterListener<MyGroupsModel> groupPresenterListener){
    // This repeats the server login with a new name, image and invite code. The parameters shadow
    // the fields, so fdUserName and fdUserImg keep their old values.
    groupManager.login(fdUserName,inviteCode,fdUserId,fdUserImg, new GroupPresenterListener<MyGroupsModel>() {
      @Override
      public void onComplete(MyGroupsModel myGroupsModel) {
        addUser(myGroupsModel.getUser());
        groupPresenterListener.onComplete(myGroupsModel);
      }
      @Override
      public void onFail(MyGroupsModel error) {
        groupPresenterListener.onFail(null);
      }
    });
  }
  public void quitGroup(GroupPresenterListener<GroupUserModel> groupPresenterListener) {
    // The IM team is left first, and the server quit is sent only after that succeeds. If the
    // server quit then fails, the user has already left the IM team.
    yunXinManager.quitTeam(new RequestCallback<Void>() {
      @Override
      public void onSuccess(Void param) {
        // The group is read when the callback runs, so a current group must still be set at that
        // point.
        groupManager.quitGroup(fdUserId, groupUserModel.getGroup().getGroupId() + "" ,groupUserModel.getGroup().getGroupName(),groupPresenterListener);
      }

      @Override
      public void onFailed(int code) {
        groupPresenterListener.onFail(null);
      }

      @Override
      public void onException(Throwable exception) {
        groupPresenterListener.onFail(null);
      }
    });
  }

  public void queryImTeam(GroupPresenterListener groupPresenterListener){
    yunXinManager.queryTeam(new RequestCallback<List<Team>>() {
      @Override
      public void onSuccess(List<Team> param) {

      }

      @Override
      public void onFailed(int code) {

      }

      @Override
      public void onException(Throwable exception) {

      }
    });
  }


  /**
   * userId, groupId and groupName are captured before the IM call, so the quit targets this group
   * even if groupUserModel is replaced later. The catch covers only exceptions thrown before the
   * IM call returns, such as when no group is set. It does not cover exceptions thrown inside the
   * callbacks.
   */
  public void deleteUser(UserModel userModel, GroupPresenterListener groupPresenterListener) {
   try {
     int userId = userModel.getId();
     String groupId = "" + groupUserModel.getGroup().getGroupId();
     String groupName = groupUserModel.getGroup().getGroupName();
     yunXinManager.deleteUser(userModel, new RequestCallback<Void>() {
       @Override
       public void onSuccess(Void param) {
         // The server quit is sent with the removed member's id, not with fdUserId.
         groupManager.quitGroup(userId, groupId,groupName, new GroupPresenterListener<GroupUserModel>() {
           @Override
           public void onComplete(GroupUserModel data) {
             if(groupUserModel != null && groupUserModel.getUsers() != null){
               // This removal depends on UserModel equality. userModelHashMap still holds the
               // removed user.
               groupUserModel.getUsers().remove(userModel);
             }
             groupPresenterListener.onComplete(null);
           }

           @Override
           public void onFail(GroupUserModel error) {
             //通知server失败时重新加入im群组
             if(imTeam != null){
               // The result of rejoining is ignored, and the caller gets onFail in every case.
               yunXinManager.joinGroup(imTeam.getId(), new RequestCallback<Team>() {
                 @Override
                 public void onSuccess(Team param) {

                 }

                 @Override
                 public void onFailed(int code) {

                 }

                 @Override
                 public void onException(Throwable exception) {

                 }
               });
             }
             groupPresenterListener.onFail(null);
           }
         });
       }

       @Override
       public void onFailed(int code) {
         groupPresenterListener.onFail(null);
       }

       @Override
       public void onException(Throwable exception) {
         groupPresenterListener.onFail(null);
       }
     });
   }catch (Exception e){
     groupPresenterListener.onFail(null);
   }
  }


  /**
   * Deletes users one at a time. After each success, index 0 is removed from the caller's own list
   * and the method recurses. For example, [A,B,C] becomes [B,C], then [C], then [], and then
   * onComplete is called. On the first failure it stops and leaves the remaining users in the
   * list. A null or empty list completes at once.
   */
  public void deleteUsers(ArrayList<UserModel> userModels,
                          GroupPresenterListener groupPresenterListener) {
    if(userModels != null && userModels.size()>0){
      deleteUser(userModels.get(0), new GroupPresenterListener() {
        @Override
        public void onComplete(Object data) {
          userModels.remove(0);
          deleteUsers(userModels, groupPresenterListener);
        }

        @Override
        public void onFail(Object error) {
          groupPresenterListener.onFail(null);
        }
      });
    }else {
      groupPresenterListener.onComplete(null);
    }
  }


  public void queryChatHistory(RequestInterface<List<IMMessage>> requestInterface) {
    yunXinManager.queryHistory(requestInterface);
  }

  public IMMessage createAudioMessage(File file, long duration) {
    return yunXinManager.createAudioMessage(file,duration);
  }

  /**
   * Sending goes through groupMessageManager, while creating an audio message without sending it
   * goes through yunXinManager.
   */
  public void sendAudio(File file, long duration,GroupPresenterListener<IMMessage> interfaceAbs) {
    groupMessageManager.sendAudio(file ,duration,interfaceAbs);
  }

  public void initAudioRecorder(Context kContext) {
    groupAudioManager.initAudioRecorder(kContext);
  }

  public void destroyAudioRecorder() {
    groupAudioManager.destroyAudioRecorder();
  }

  public void startRecord() {
    groupAudioManager.startRecord();
  }

  /**
   * The cancel flag is passed on unchanged. The outcome reaches the listener set with
   * setiAudioRecordInterface.
   */
  public void completeRecord(boolean userCancle) {
    groupAudioManager.completeRecord(userCancle);
  }

  public void playAudio( Context  context, final String filePath, OnPlayListener onPlayListener,int mute){
    groupAudioManager.playAudio(context,filePath,onPlayListener,mute);
  }

  public boolean isPlaying(){
    return groupAudioManager.isPlaying();
  }

  public void setMessageRead(IMMessage imMessage) {
    groupMessageManager.setMessageRead(imMessage);
  }

  public void revokeMessage(IMMessage kMessage, RequestCallback<Void> kCallback) {

    groupMessageManager.revokeMessage(kMessage,kCallback);
  }

  public void setMessageMessageInterface(MessageInterface<List<IMMessage>> messageInterface) {
    yunXinManager.setMessageMessageInterface(messageInterface);
  }

  public void setRevokeMessageInterface(MessageInterface<RevokeMsgNotification> revokeMessageInterface) {
    yunXinManager.setRevokeMessageInterface(revokeMessageInterface);
  }

  public void setiAudioRecordInterface(IAudioRecordInterface iAudioRecordInterface) {
    groupAudioManager.setiAudioRecordInterface(iAudioRecordInterface);
  }
  public void setTeamRemoveInterface(MessageInterface<Team> messageInterface) {
    yunXinManager.setTeamRemoveInterface(messageInterface);
  }

  /**
   * Reads the flag held by yunXinManager, not this class's bNew field.
   */
  public boolean getBNew(){
    return yunXinManager.isbNew();
  }

  /**
   * Never returns null. An unknown or null id gets a new empty UserModel, which is not added to
   * the map.
   */
  public UserModel getUserModelByUserId(String userId){
    if(userId == null || userModelHashMap == null){
      return new UserModel();
    }
    UserModel userModel = userModelHashMap.get(userId);
    if(userModel != null){
      return userModel;
    }
    return new UserModel();
  }

  public GroupModel getGroupInfo(){
    if(groupUserModel != null){
      return groupUserModel.getGroup();
    }
    return null;
  }

  /**
   * Replaces only the group and leaves the member list as it is.
   */
  public void setGroupInfo(GroupModel group){
    if(groupUserModel != null){
      groupUserModel.setGroup(group);
    }
  }
  /**
   * A member with the same userId is replaced at the same index, so the order is kept. The loop
   * does not stop at the first match, so every entry with that id is replaced. If there is no
   * match the user is appended. user.getUserId() must be non-null because equals is called on it.
   */
  public void addUser(UserModel user){
    if(groupUserModel != null && user != null){
      if(groupUserModel.getUsers() != null){
        boolean haveUser = false;
        for (int i = 0; i < groupUserModel.getUsers().size(); i++) {
          if (user.getUserId().equals(groupUserModel.getUsers().get(i).getUserId())){
            groupUserModel.getUsers().remove(i);
            groupUserModel.getUsers().add(i,user);
            haveUser = true;
          }

        }
        if(!haveUser){
          groupUserModel.getUsers().add(user);
        }
      }else {
        ArrayList<UserModel> userList = new ArrayList<>();
        userList.add(user);
        groupUserModel.setUsers(userList);
      }
    }
  }

  /**
   * Fills three slots owned by the caller by copying fields into them. A slot with getId() equal
   * to 0 counts as empty, so all three must start that way. For a user who is not the leader, with
   * members [Leader, Bob, Me]: Leader goes to group, Bob goes to userM, then Me moves Bob to userL
   * and takes userM. Members who arrive after both userM and userL are filled get no slot. When
   * the current user moves into userM, whatever is in userL is overwritten.
   */
  public void getFourUser(UserModel group,UserModel userM,UserModel userL ){
    if(groupUserModel == null || groupUserModel.getGroup() == null){return; }
    // The group's owner id is stored with Configs.userid_prefix, so the local int id gets the same
    // prefix before it is compared.
    boolean isTeadder = (Configs.userid_prefix + fdUserId).equals(groupUserModel.getGroup().getUserId());
    ArrayList<UserModel> users = groupUserModel.getUsers();
    if(users != null){
      UserModel tmp;
      for (int i = 0; i < users.size(); i++) {
        tmp = users.get(i);
        if(tmp.getUserId().equals(Configs.userid_prefix + fdUserId)){
          //我的信息
          if(isTeadder){
            copyUser(group,tmp);
          }else{
            if(userM.getId() != 0){//已占用时移到下一位
              copyUser(userL,userM);
            }
            copyUser(userM,tmp);
          }
        }else {
          // The leader's slot is filled only while group is still empty. If the current user is
          // the leader, their own branch above has already filled it.
          if(tmp.getUserId().equals(groupUserModel.getGroup().getUserId()) && group.getId() == 0){
            copyUser(group,tmp);
          }else if(userM.getId() == 0){
            copyUser(userM,tmp);
          }else if(userL.getId() == 0){
            copyUser(userL,tmp);
          }
        }
      }
    }
  }

  /**
   * Matches on the prefixed id string. Returns null when there is no group model or no matching
   * member.
   */
  public UserModel getMe(int kUserId) {
    if(groupUserModel == null){
      return null;
    }
    UserModel tmp;
    ArrayList<UserModel> users = groupUserModel.getUsers();
    if(users != null){
      for (int i = 0; i < users.size(); i++) {
        tmp = users.get(i);
        if(tmp.getUserId().equals(Configs.userid_prefix + kUserId)){
          return tmp;
        }
      }
    }
    return null;
  }

  /**
   * Any exception, such as no group or a null owner id, is swallowed and gives false.
   */
  public boolean isLeader(int kUserId) {
    try {
      if(groupUserModel.getGroup().getUserId().equals(Configs.userid_prefix + kUserId)){
        return true;
      }
    }catch (Exception e){
    }
    return false;
  }
  /**
   * The int form compares raw ids. The String form below expects the id with the prefix, and a
   * null id throws inside the try, so it returns false.
   */
  public boolean isMe(int kUserId) {
    try {
      if( kUserId == fdUserId){
        return true;
      }
    }catch (Exception e){
    }
    return false;
  }
  public boolean isMe(String kUserId) {
    try {
      if( kUserId.equals(Configs.userid_prefix + fdUserId)){
        return true;
      }
    }catch (Exception e){
    }
    return false;
  }

  /**
   * All three IM credentials must be present and the group must have at least one member.
   */
  public boolean checkUserLogin(){
    if(TextUtils.isEmpty(imAccid) || TextUtils.isEmpty(imToken) || imLoginInfo == null || groupUserModel == null ||
            groupUserModel.getUsers() == null || groupUserModel.getUsers().size() == 0){
      return false;
    }
    return true;
  }
  /**
   * A group id of 0 is treated as no group, even when a GroupModel object exists.
   */
  public boolean checkGroup(){
    if(imTeam == null || groupUserModel == null || groupUserModel.getGroup() == null || groupUserModel.getGroup().getGroupId() == 0 ){
      return false;
    }
    return true;
  }

  /**
   * Returns an empty string, never null, when no code is stored.
   */
  public String getCommand(){
    if(invitationModel == null || TextUtils.isEmpty(invitationModel.getInvitationCode())){
      return "";
    }else {
      return invitationModel.getInvitationCode();
    }
  }
  /**
   * Creates the InvitationModel lazily, so a code can be stored before any invitation has been
   * loaded.
   */
  public void setCommand(String code){
    if(invitationModel == null){
      invitationModel = new InvitationModel();
      invitationModel.setInvitationCode(code);
    }else {
      invitationModel.setInvitationCode(code);
    }
  }
  /**
   * Clears the identity as well as the group, so initOptions must run again before the next login.
   * Neither method clears imMembers or bNew.
   */
  public void resetData(){
    imLoginInfo = null;
    imTeam = null;
    imAccid = "";
    imToken = "";
    groupUserModel = new GroupUserModel();
    userModelHashMap= new HashMap<>();
    invitationModel = null;

    fdUserId =0;
    fdToken="";
    fdAuthMode="";
    fdUserImg="";
    fdUserName="";
  }

  /**
   * Like resetData, but keeps the fd identity fields, so a failed login can be retried without
   * calling initOptions again.
   */
  public void cheanGroup(){
    imLoginInfo = null;
    imTeam = null;
    imAccid = "";
    imToken = "";
    invitationModel = null;
    groupUserModel = new GroupUserModel();
    userModelHashMap= new HashMap<>();
  }

  /**
   * Copies field by field so the caller's slot objects in getFourUser keep their identity. Any
   * field added to UserModel has to be added here to be copied.
   */
  private void copyUser(UserModel target, UserModel src){
    target.setCity(src.getCity());
    target.setCreatTime(src.getCreatTime());
    target.setDistance(src.getDistance());
    target.setDistanceSurplus(src.getDistanceSurplus());
    target.setGroupId(src.getGroupId());
    target.setId(src.getId());
    target.setIsOver(src.getIsOver());
    target.setLat(src.getLat());
    target.setLon(src.getLon());
    target.setOrigLat(src.getOrigLat());
    target.setOrigLon(src.getOrigLon());
    target.setSpeed(src.getSpeed());
    target.setSpeedMax(src.getSpeedMax());
    target.setSurplusTime(src.getSurplusTime());
    target.setTmcStatus(src.getTmcStatus());
    target.setUpdateTime(src.getUpdateTime());
    target.setUserId(src.getUserId());
    target.setUserImg(src.getUserImg());
    target.setUserName(src.getUserName());
  }

  public void setTimeDifference(long timeDifference){
    groupHttpManager.setTimeDifference(timeDifference);
  }

  /**
   * Unlike getGroupInfo, this does not check groupUserModel, so it throws if setGroupUserModel was
   * given null.
   */
  public GroupModel getGroup() {
    return groupUserModel.getGroup();
  }

  public GroupManager getGroupManager() {
    return groupManager;
  }

  public void setGroupManager(GroupManager groupManager) {
    this.groupManager = groupManager;
  }

  public GroupUserModel getGroupUserModel() {
    return groupUserModel;
  }

  /**
   * Rebuilds the lookup map and also edits the model's own list. Users who are null or have a null
   * or empty name are removed from the list. For example, [A named "x", B named ""] leaves the
   * list as [A] and the map as {A's userId → A}. When two users share a userId, the later one wins
   * in the map.
   */
  public void setGroupUserModel(GroupUserModel groupUserModel) {
    this.groupUserModel = groupUserModel;
    userModelHashMap.clear();
    if(groupUserModel != null && groupUserModel.getUsers() != null){
      Iterator<UserModel> iterator = groupUserModel.getUsers().iterator();
      while (iterator.hasNext()) {
        UserModel user = iterator.next();
        if (user != null && user.getUserName() != null && !user.getUserName().equals("") ){
          userModelHashMap.put(user.getUserId(), user);
        }else {
          iterator.remove();
        }
      }
    }
  }

  public HashMap<String, UserModel> getUserModelHashMap() {
    return userModelHashMap;
  }

  /**
   * Replaces the map wholesale without checking it against groupUserModel's member list.
   */
  public void setUserModelHashMap(HashMap<String, UserModel> userModelHashMap) {
    this.userModelHashMap = userModelHashMap;
  }

  public void setInvitationModel(InvitationModel invatation) {
    this.invitationModel = invatation;
  }


  public InvitationModel getInvitationModel() {
    return invitationModel;
  }

  public int getFdUserId() {
    return fdUserId;
  }

  public void setFdUserId(int fdUserId) {
    this.fdUserId = fdUserId;
  }

  public String getFdToken() {
    return fdToken;
  }

  public void setFdToken(String fdToken) {
    this.fdToken = fdToken;
  }

  public String getFdAuthMode() {
    return fdAuthMode;
  }

  public void setFdAuthMode(String fdAuthMode) {
    this.fdAuthMode = fdAuthMode;
  }

  public String getFdUserImg() {
    return fdUserImg;
  }

  public void setFdUserImg(String fdUserImg) {
    this.fdUserImg = fdUserImg;
  }

  public String getFdUserName() {
    return fdUserName;
  }

  public void setFdUserName(String fdUserName) {
    this.fdUserName = fdUserName;
  }

  public String getImAccid() {
    return imAccid;
  }

  public void setImAccid(String imAccid) {
    this.imAccid = imAccid;
  }

  public String getImToken() {
    return imToken;
  }

  public void setImToken(String imToken) {
    this.imToken = imToken;
  }

  public LoginInfo getImLoginInfo() {
    return imLoginInfo;
  }

  public void setImLoginInfo(LoginInfo imLoginInfo) {
    this.imLoginInfo = imLoginInfo;
  }

  public Team getImTeam() {
    return imTeam;
  }

  public void setImTeam(Team imTeam) {
    this.imTeam = imTeam;
  }

  /**
   * Clears the map and refills it by account, so for a repeated account the last member wins.
   * result must be non-null.
   */
  public void setImMembers(List<TeamMember> result){
    if(imMembers == null){
      return;
    }
    imMembers.clear();
    TeamMember tmp;
    for (int i = 0; i < result.size(); i++) {
      tmp = result.get(i);
      imMembers.put(tmp.getAccount(),tmp);
    }
  }

  public boolean isbNew() {
    return bNew;
  }

  public void setbNew(boolean bNew) {
    this.bNew = bNew;
  }

}
