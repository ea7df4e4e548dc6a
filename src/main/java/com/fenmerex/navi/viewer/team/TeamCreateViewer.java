/*
 * Drives the team-travel screen over the map. On first appearance it finds its widgets, routes
 * their clicks to onClick and docks the zoom and scale viewers into the map-centre layout. On
 * going or coming back it fills the group title, destination, command and three member slots from
 * GroupController. While started, a 500 ms Timer asks TeamManager for trip data and passes each
 * result first to updateTeamUsers, which keeps one overlay per teammate in popContentLayout and in
 * a keyed map shared with the map view, and then to refreshGroupInfo; onDismiss keeps the road
 * button current.
 */
package com.fenmerex.navi.viewer.team;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.page.map.GuideMapPage;
import com.fenmerex.navi.page.other.TeamChoosePointPage;
import com.fenmerex.navi.page.other.TeamMainPage;
import com.fenmerex.navi.page.other.TeamsChatPage;
import com.fenmerex.navi.page.other.TeamsManagerPage;
import com.fenmerex.navi.util.teamview.TeamUserOverlay;
import com.fenmerex.navi.util.teamview.TeamUserView;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.utils.GlideImageLoader;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.utils.TeamInviteUtil;
import com.fenmerex.navi.utils.TeamManager;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.base.MapBaseViewer;
import com.fenmerex.navi.viewer.map.MapLocationViewer;
import com.fenmerex.navi.viewer.map.MapScaleViewer;
import com.fenmerex.navi.viewer.map.ZoomViewer;
import com.fenmerex.navi.viewer.widget.CircleImageView;
import com.pelrevio.grouphelper.api.Configs;
import com.pelrevio.grouphelper.manager.GroupController;
import com.pelrevio.grouphelper.manager.MessageInterface;
import com.pelrevio.grouphelper.model.GroupPresenterListener;
import com.pelrevio.grouphelper.model.GroupUserModel;
import com.pelrevio.grouphelper.model.UserModel;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.intermediate.map.MapController2;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.listener.AnimationEvent;
import com.ellaza.android.listener.MapAnimationEventType;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.util.GeometryUtil;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 结伴模式引导界面
 */
public class TeamCreateViewer extends MapBaseViewer implements View.OnClickListener {
    /**
     * The aspect fills this when injection leaves it null, and findViews binds it to the
     * btn_map_location view inside this layout.
     */
    @ViewerInject
    MapLocationViewer mapViewer;

    /**
     * The aspect also creates the zoom and scale viewers when they are null; attachMapViews calls
     * useByCreate on them and moves their content views into rel_map_center.
     */
    @ViewerInject
    ZoomViewer zoomBarViewer;

    @ViewerInject
    MapScaleViewer scaleBarViewer;

    private ViewGroup backButton; // 返回按钮
    private RelativeLayout mapCenterLayout; // 地图中央的布局

    private RelativeLayout popContentLayout;// 放置队友指示箭头的布局

    private TextView teamManagerText; // 结伴管理
    private TextView favoriteTitleText; // 结伴名称和人数
    private TextView destText; // 目的地文字
    private TextView commandText; // 口令文字

    private CircleImageView captainAvatar; // 队长头像
    private CircleImageView member2Avatar; // 成员2头像
    private CircleImageView member3Avatar; // 成员3头像

    private TextView user1NameText; // 队长用户名称
    private TextView user2NameText; // 成员2用户名称
    private TextView user3NameText; // 成员3用户名称

    private RelativeLayout partner1Layout; // 队长布局
    private RelativeLayout partner2Layout; // 成员2布局
    private RelativeLayout partner3Layout; // 成员3布局

    private ImageView modifyImage; // 修改目的地图标
    private ImageView goThereImage; // 去这里图标

    private Button chatButton; // 聊天按钮
    private Button currentRoadButton; // 当前道路按钮
    private Button mapOverviewButton; // 地图鸟瞰按钮

    /**
     * Both are null while stopped; startRefreshTimer replaces them and stopRefreshTimer cancels
     * and clears them, so these fields hold at most one timer and task.
     */
    private Timer refreshTimer = null;
    private TimerTask refreshTask = null;
    /**
     * The last user shown in each slot; refreshMemberAvatars compares fresh copies against these
     * with UserModel.isSame and reloads the avatar and name only when they differ.
     */
    UserModel captainModel = new UserModel();
    UserModel member2Model = new UserModel();
    UserModel member3Model = new UserModel();

    /**
     * destLayout and commandLayout are the insets passed to GeometryUtil when fitting the
     * overview, and addUserLayout opens the invitation when clicked.
     */
    private LinearLayout destLayout;
    private LinearLayout commandLayout;
    private LinearLayout addUserLayout;// 邀请

    MapController2 mapController = MapController2.getInstance();

    /**
     * One overlay per teammate, keyed by getUserId; updateTeamUsers adds, refreshes and removes
     * entries and hands this same map to the map view.
     */
    HashMap<String, TeamUserOverlay> teamUserViews = new HashMap<String, TeamUserOverlay>();

    /**
     * Static join point part for the initialization of the no-argument constructor; the
     * constructor combines it with this instance to call the aspect.
     */
    private static final JoinPoint.StaticPart initializationPart = new Factory("TeamCreateViewer.java", TeamCreateViewer.class)
            .makeSJP("initialization", new Factory("TeamCreateViewer.java", TeamCreateViewer.class)
                    .makeConstructorSig("1", "com.fenmerex.navi.viewer.team.TeamCreateViewer", "", "", ""), 0);

    /**
     * Hands a join point to the paired aspect, which creates the injected viewers still null and
     * registers the dismiss receiver; appear relies on the injected viewers being set.
     */
    public TeamCreateViewer() {
        // The constructor body runs after the field initializers, so the aspect sees every field
        // in its initialized state.
        TeamCreateViewerAspect.getInstance().onViewerCreated(Factory.makeJP(initializationPart, this, this));
    }

    /**
     * Tells the base viewer which layout resource to inflate for this screen, with a single
     * layout.
     */
    @Override
    protected void setMyViewerParam() {
        myViewerParam.value = R.layout.fdnavi_fdteam_create_pro;
        myViewerParam.layoutCount = 1;
    }

    /**
     * The first-appearance work must run in this order: findViews sets the widgets, including the
     * road button that onDismiss needs. refreshGroupInfo runs on every forward or back navigation
     * and may itself leave the page when no group exists.
     */
    @Override
    public void appear() {
        if (isInitViewer()) {
            TeamManager.getInstance().registerTeamRemoveListener();
            setupViews();
            attachMapViews();

            onDismiss(); // 刷新当前道路名
        }
        if (isGoing() || isBacking()) {
            refreshGroupInfo();
        }
    }

    private void setupViews() {
        findViews();
    }

    /**
     * Looks up each widget by id in the inflated content view. Only the back, team-manager, chat,
     * modify, go-there, overview and invite views get this class as their click listener here; the
     * avatars and the road button are not wired.
     */
    private void findViews() {
        View contentView = getContentView();
        finderViewer(mapViewer, R.id.btn_map_location);
        backButton = (ViewGroup) contentView.findViewById(R.id.btn_back); // 返回按钮
        mapCenterLayout = (RelativeLayout) contentView
                .findViewById(R.id.rel_map_center);
        popContentLayout = (RelativeLayout) contentView
                .findViewById(R.id.rl_pop_content); // 放置队友指示箭头的布局
        teamManagerText = (TextView) contentView
                .findViewById(R.id.btn_team_manager); // 结伴管理按钮

        favoriteTitleText = (TextView) contentView
                .findViewById(R.id.tv_favorite_title); // 结伴标题
        commandText = (TextView) contentView.findViewById(R.id.tv_command); // 口令文本
        destText = (TextView) contentView.findViewById(R.id.txt_dest); // 目的地文字

        captainAvatar = (CircleImageView) contentView
                .findViewById(R.id.img_user1); // 队长头像
        member2Avatar = (CircleImageView) contentView
                .findViewById(R.id.img_user2); // 成员2头像
        member3Avatar = (CircleImageView) contentView
                .findViewById(R.id.img_user3); // 成员3头像

        user1NameText = (TextView) contentView.findViewById(R.id.tv_user1); // 队长名
        user2NameText = (TextView) contentView.findViewById(R.id.tv_user2); // 成员2名
        user3NameText = (TextView) contentView.findViewById(R.id.tv_user3); // 成员3名

        partner1Layout = (RelativeLayout) contentView
                .findViewById(R.id.btn_partner_1); // 队长布局
        partner2Layout = (RelativeLayout) contentView
                .findViewById(R.id.btn_partner_2); // 成员2布局
        partner3Layout = (RelativeLayout) contentView
                .findViewById(R.id.btn_partner_3); // 成员3布局

        modifyImage = (ImageView) contentView.findViewById(R.id.img_modify); // 修改目的地图标
        goThereImage = (ImageView) contentView.findViewById(R.id.img_go_there); // 去这里地图标
        chatButton = (Button) contentView.findViewById(R.id.btn_chat); // 聊天按钮
        currentRoadButton = (Button) contentView
                .findViewById(R.id.btn_current_road); // 当前道路按钮
        mapOverviewButton = (Button) contentView
                .findViewById(R.id.btn_map_overview); // 地图鸟瞰按钮


        destLayout = (LinearLayout) contentView.findViewById(R.id.ll_dest);
        commandLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_command);
        addUserLayout = (LinearLayout) contentView
                .findViewById(R.id.btn_add_user);
        addUserLayout.setOnClickListener(this);

        backButton.setOnClickListener(this);

        teamManagerText.setOnClickListener(this);

        chatButton.setOnClickListener(this);
        modifyImage.setOnClickListener(this);
        goThereImage.setOnClickListener(this);
        mapOverviewButton.setOnClickListener(this);

    }

    /**
     * Also called from the timer callback after each successful update. When there is no group
     * model, the user goes back to TeamMainPage and nothing is filled.
     */
    private void refreshGroupInfo() {// 刷新结伴信息
        GroupUserModel groupUserModel = GroupController.getInstance()
                .getGroupUserModel();
        if (groupUserModel == null) {
            PageManager.back2Page(new TeamMainPage());
            return;
        }
        // The title is the group name followed by the member count; for example, a group named
        // Trip with 3 users shows Trip(3人).
        favoriteTitleText.setText(groupUserModel.getGroup().getGroupName()
                + "(" + groupUserModel.getUsers().size() + "人)");
        destText.setText(groupUserModel.getGroup().getDestName());
        // The command line is the localised label followed by the group's current command string.
        commandText.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_team_command) + GroupController.getInstance().getCommand());
        refreshMemberAvatars();
    }

    /**
     * Each call fills three new models from the controller and handles the slots one by one. An
     * empty name hides the slot with INVISIBLE, which keeps its space in the layout. A changed
     * user reloads the avatar and name, and an unchanged user only stays visible. Because
     * unchanged users skip the reload, polling every 500 ms does not reload images.
     */
    private void refreshMemberAvatars() {
        UserModel captainModelTemp = new UserModel();
        UserModel member2ModelTemp = new UserModel();
        UserModel member3ModelTemp = new UserModel();
        GroupController.getInstance()
                .getFourUser(captainModelTemp, member2ModelTemp,
                        member3ModelTemp);

        // 刷新队长及头像
        if (!StringUtil.isEmpty(captainModelTemp.getUserName())) {
            // When the models match, the stored model is kept, so the slot keeps its earlier image
            // and name.
            if (!UserModel.isSame(captainModelTemp, captainModel)) {
                captainModel = captainModelTemp;
                GlideImageLoader.loadTransformedImageWithDrawable(MainActivity.getInstance(),captainModel.getUserImg(),captainAvatar,MainActivity.getInstance().getResources().getDrawable(R.drawable.fdnavi_pic_team_avatar_captain));
                user1NameText.setText(captainModel.getUserName());
            }
            partner1Layout.setVisibility(View.VISIBLE);
        } else {
            partner1Layout.setVisibility(View.INVISIBLE);
        }

        // 刷新副队长1及头像
        if (!StringUtil.isEmpty(member2ModelTemp.getUserName())) {
            if (!UserModel.isSame(member2ModelTemp, member2Model)) {
                member2Model = member2ModelTemp;
                // The second slot uses the 'me' placeholder when that member's id equals the
                // session user id, and the default placeholder otherwise.
                GlideImageLoader.loadTransformedImageWithDrawable(MainActivity.getInstance(),member2Model.getUserImg(),member2Avatar,MainActivity.getInstance().getResources().getDrawable(member2Model.getId()== UserSession.getInstance().getUserId()?R.drawable.fdnavi_pic_team_avatar_me:R.drawable.fdnavi_pic_team_avatar_default));
                user2NameText.setText(member2Model.getUserName());
            }
            partner2Layout.setVisibility(View.VISIBLE);
        } else {
            partner2Layout.setVisibility(View.INVISIBLE);
        }

        // 刷新副队长2及头像
        if (!StringUtil.isEmpty(member3ModelTemp.getUserName())) {
            if (!UserModel.isSame(member3ModelTemp, member3Model)) {
                member3Model = member3ModelTemp;
                // The third slot always uses the default placeholder, whoever the member is.
                GlideImageLoader.loadTransformedImageWithDrawable(MainActivity.getInstance(),member3Model.getUserImg(),member3Avatar,MainActivity.getInstance().getResources().getDrawable(R.drawable.fdnavi_pic_team_avatar_default));
                user3NameText.setText(member3Model.getUserName());
            }
            partner3Layout.setVisibility(View.VISIBLE);
        } else {
            partner3Layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Docks the zoom bar at the bottom-right and the scale bar at the bottom-left of
     * rel_map_center, with margins read from dimension resources. Its only caller is appear's
     * first-init branch.
     */
    private void attachMapViews() {
        if (isInitViewer()) {// 首次初始化
            zoomBarViewer.useByCreate(this, null);
            scaleBarViewer.useByCreate(this, null);
        }
        RelativeLayout layout = (RelativeLayout) getContentView().findViewById(
                R.id.rel_map_center);

        View zoomBarViewerContentView = zoomBarViewer.getContentView();
        View scaleBarViewerContentView = scaleBarViewer.getContentView();
        // A view can have only one parent, and addView throws IllegalStateException on a child
        // that is still attached. Detaching happens only when both views currently have a parent.
        if (zoomBarViewerContentView.getParent() != null
                && scaleBarViewerContentView.getParent() != null) {// 已经插入到父布局中，先抽离出来
            ((ViewGroup) zoomBarViewerContentView.getParent())
                    .removeView(zoomBarViewerContentView);
            ((ViewGroup) scaleBarViewerContentView.getParent())
                    .removeView(scaleBarViewerContentView);
        }
        RelativeLayout.LayoutParams lpZoom = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The right and bottom margins keep the zoom bar clear of the screen edge.
        lpZoom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lpZoom.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpZoom.setMargins(
                0,
                0,
                LayoutUtils
                        .getPxByDimens(R.dimen.fdnavi_guidmap_zoom_to_right_p),
                LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_40));
        RelativeLayout.LayoutParams lpScale = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The left and bottom margins of the scale bar come from their own dimension resources.
        lpScale.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lpScale.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpScale.setMargins(
                LayoutUtils
                        .getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_left_p),
                0, 0, LayoutUtils
                        .getPxByDimens(R.dimen.fdnavi_guidmap_scale_to_bottom_p));
        layout.addView(zoomBarViewerContentView, lpZoom);
        layout.addView(scaleBarViewerContentView, lpScale);
    }

    /**
     * 导航栏信息更新时回调
     */
    @Monitor(100098)
    public void onDismiss() {
        // Reached through the receiver the aspect stores for event 100098, and directly from
        // appear's first-init branch.
        refreshCurrentRoadButton();
    }

    /**
     * 更新当前道路信息
     */
    private void refreshCurrentRoadButton() {
        // Before findViews runs, the button is null, so an early event does nothing.
        if (currentRoadButton == null) {
            return;
        }
        String roadName = getRoadName(NaviController.Holder.INSTANCE.getNaviInfo());
        // A null road name hides the button. Otherwise the button is visible only while TRACK_NAVI
        // is active, and its text is updated either way.
        if (roadName != null) {
            if (NaviStatus.TRACK_NAVI.isActive()) {
                currentRoadButton.setVisibility(View.VISIBLE);
            } else {
                currentRoadButton.setVisibility(View.INVISIBLE);
            }

            CharSequence oldText = currentRoadButton.getText();
            if (!oldText.equals(roadName)) {
                currentRoadButton.setText(roadName);
            }
        } else {
            currentRoadButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Dispatches on the view id. Back goes to the guidance page while REAL_NAVI is active, and
     * otherwise back to the browse map.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {// 返回
            if(NaviStatus.REAL_NAVI.isActive()){
                PageManager.go(new GuideMapPage()); // 导航中则去导航页面
            }else {
                PageManager.back2Page(new BrowseMapPage());
            }
        } else if (view.getId() == R.id.btn_team_manager) {// 结伴管理
            PageManager.go(new TeamsManagerPage());
        } else if (view.getId() == R.id.btn_chat) {
            PageManager.go(new TeamsChatPage());
        } else if (view.getId() == R.id.img_modify) {// 修改目的地
            PageManager.go(new TeamChoosePointPage()); // 跳到修改新目的地页
        } else if (view.getId() == R.id.img_go_there) {// [去这里]按钮
            // Builds a Poi from the group's stored destination and hands it to RouteUtils for
            // route planning.
            Poi poi = new Poi();
            poi.setName(GroupController.getInstance().getGroupInfo()
                    .getDestName());
            // The casts truncate the coordinates to int; for example, 11639.8 becomes 11639.
            poi.setLon((int) GroupController.getInstance().getGroupInfo()
                    .getLon());
            poi.setLat((int) GroupController.getInstance().getGroupInfo()
                    .getLat());
            RouteUtils.getInstance().planRouteTo(poi); // 路线计算
        } else if (view.getId() == R.id.btn_map_overview) { // 鸟瞰图
            zoomToTeamMembers();
        } else if (view.getId() == R.id.btn_add_user) {// 邀请
            TeamInviteUtil.showInvitation(GroupController.getInstance()
                    .getInvitationModel());
        }
    }


    /**
     * 地图鸟瞰，所有队友位置适配到显示区域
     */
    private void zoomToTeamMembers() {
        // Fits every member's position into the visible map area. A null or empty user list
        // returns without moving the map.
        GroupUserModel groupUserModel = GroupController.getInstance()
                .getGroupUserModel();
        ArrayList<UserModel> users = groupUserModel.getUsers();
        if (users == null || users.size() == 0) {
            return;
        }
        // Coordinates are scaled by 100000 and tracked as a min and max. For example, members at
        // (116.5, 40.0) and (116.25, 39.5) give left 11625000, right 11650000, bottom 3950000 and
        // top 4000000.
        int left = Integer.MAX_VALUE;
        int right = 0;
        int top = 0;
        int bottom = Integer.MAX_VALUE;
        for (int i = 0; i < users.size(); i++) {
            UserModel userModel = users.get(i);
            if (userModel.getLon() * 100000 > right) {
                right = (int) (userModel.getLon() * 100000);
                // 设置右边的界为以下最大值
            }
            if (userModel.getLon() * 100000 < left) {
                left = (int) (userModel.getLon() * 100000);
                // 设置左边的界为以下最小值
            }
            if (userModel.getLat() * 100000 > top) {
                top = (int) (userModel.getLat() * 100000);
                // 设置顶部的界为以下最大值
            }
            if (userModel.getLat() * 100000 < bottom) {
                bottom = (int) (userModel.getLat() * 100000);
                // 设置底部的界为以下最小值
            }
        }
        // Rect's top field receives the smallest scaled latitude and its bottom field the largest;
        // this is the order fitAreaToRect gets.
        Rect bounds = new Rect(left, bottom, right, top);
        zoomToBounds(bounds);
    }

    /**
     * 适配到边界矩形
     */
    private void zoomToBounds(final Rect bounds) {
        final Rect targetRect;
        if (isLandscape()) {
            targetRect = GeometryUtil.getVisibleRectWithInset(getContentView(),
                    null, destLayout, null, commandLayout, isLandscape());
        } else {
            targetRect = GeometryUtil.getVisibleRectWithInset(getContentView(),
                    null, destLayout, null, commandLayout, isLandscape());
        }
        if (mapController.isEnabled()) {
            mapController.animate(new Listener.GenericListener<AnimationEvent>() {
                @Override
                public void onEvent(AnimationEvent info) {
                    handleAnimationEvent(info);
                }

                void handleAnimationEvent(AnimationEvent evt) {
                    if (evt.getEvent() == MapAnimationEventType.START) {
                        // Animation开始
                        // 设置地图的俯仰角
                        mapController.setElevation(90);
                        mapController.setHeading(0);
                        if (!isNeedUse()) {
                            mapController.fitAreaToRect(bounds, targetRect);
                        }
                    } else if (evt.getEvent() == MapAnimationEventType.END) {
                        // Animation结束

                    }
                }
            });
        }
    }

    /**
     * Polling starts at once (delay 0) and the message listener is installed. onStop undoes both,
     * so polling and chat-badge updates run only between onStart and onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        startRefreshTimer();
        GroupController.getInstance().setMessageMessageInterface(messageListener);

    }

    /**
     * Ignores the message list itself and reads only the controller's new-message flag to choose
     * the unread or read background for the chat button.
     */
    MessageInterface<List<IMMessage>> messageListener = new MessageInterface<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (GroupController.getInstance().getBNew()) {
                chatButton
                        .setBackgroundResource(R.drawable.fdnavi_fdsystem_btn_news_unread);
            } else {
                chatButton
                        .setBackgroundResource(R.drawable.fdnavi_fdsystem_btn_news_read);
            }

        }

    };

    @Override
    public void onStop() {
        super.onStop();
        stopRefreshTimer();
        GroupController.getInstance().setMessageMessageInterface(null);
    }

    /**
     * Any previous timer is cancelled first. RefreshTask then runs immediately and every 500 ms on
     * the Timer's own thread.
     */
    private void startRefreshTimer() {
        stopRefreshTimer();
        refreshTimer = new Timer();
        refreshTask = new RefreshTask();
        refreshTimer.schedule(refreshTask, 0, 500);
    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so both are cleared for
     * startRefreshTimer to create fresh ones.
     */
    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * Each tick asks TeamManager for trip info with a null first argument. On success it updates
     * the overlays before the panel; failures are ignored until the next tick.
     */
    private class RefreshTask extends TimerTask {
        @Override
        public void run() {
            TeamManager.getInstance().updateTripInfo(null,
                    new GroupPresenterListener<GroupUserModel>() {
                        @Override
                        public void onComplete(GroupUserModel model) {
                            updateTeamUsers(model.getUsers());
                            refreshGroupInfo();// update info
                        }

                        @Override
                        public void onFail(GroupUserModel model) {
                        }
                    });

        }

    }

    /**
     * Reconciles the overlays with the user list. A clone of the map starts as the stale set. Each
     * listed user either refreshes its existing overlay and leaves the stale set, or, unless it is
     * the session user, gets a new overlay in popContentLayout. Example: with overlays for A and B
     * and users [B, C], B is refreshed, C is added and A is removed.
     */
    private void updateTeamUsers(ArrayList<UserModel> users) {
        if (users == null) {
            return;
        }
        HashMap<String, TeamUserOverlay> staleOverlays = (HashMap<String, TeamUserOverlay>) teamUserViews
                .clone();
        for (int i = 0; i < users.size(); i++) {
            UserModel userModel = users.get(i);
            if (teamUserViews.containsKey(userModel.getUserId())) { // 刷新已经存在的队友
                TeamUserView sub = (TeamUserView) teamUserViews.get(
                        userModel.getUserId()).getView();
                sub.setUser(userModel);
                staleOverlays.remove(userModel.getUserId());
            } else {
                // The session user is matched as Configs.userid_prefix plus the numeric session
                // id, so no overlay is drawn for oneself.
                if (!userModel.getUserId().equals(
                        Configs.userid_prefix
                                + UserSession.getInstance().getUserId())) {
                    TeamUserOverlay teamUserOverlay = new TeamUserOverlay(
                            users.get(i));
                    popContentLayout.addView(teamUserOverlay.getView());
                    teamUserViews.put(userModel.getUserId(), teamUserOverlay);
                }
            }
        }
        // 去掉已经不在当前队伍里的队友
        for (String key : staleOverlays.keySet()) {
            // The keys come from the clone, so removing entries from teamUserViews inside this
            // loop does not disturb the iteration.
            TeamUserOverlay overlay = teamUserViews.get(key);
            popContentLayout.removeView(overlay.getView());
            teamUserViews.remove(key);
        }
        // After each reconcile, the map view receives the same HashMap instance that this viewer
        // keeps changing.
        MapManager.getInstance().getMapView()
                .setHashMapTeamUserView(teamUserViews);

    }

}
