/*
 * Drives team features through the shared GroupController: creating and joining a team, reporting
 * trip progress, reacting when the team is removed, and offering a popup to revoke a chat message.
 * Create and join show a loading dialog that each of their callbacks dismisses; success then opens
 * TeamCreatePage. Joins and trip reports pick a location the same way: the live fix when both
 * coordinates are nonzero, otherwise the stored last location divided by 100000. One PopupWindow
 * is kept on the instance and reused across revoke popups.
 */
package com.fenmerex.navi.utils;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenmerex.navi.page.other.TeamCreatePage;
import com.fenmerex.navi.page.other.TeamMainPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.device.UserSession;
import com.pelrevio.grouphelper.manager.GroupController;
import com.pelrevio.grouphelper.manager.MessageInterface;
import com.pelrevio.grouphelper.model.GroupPresenterListener;
import com.pelrevio.grouphelper.model.GroupUserModel;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.NaviController;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.manager.bean.RouteInfo;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

public class TeamManager {

    public static final class SingletonHolder {
        public static final TeamManager INSTANCE = new TeamManager();
    }

    public static TeamManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public TeamManager() {

    }

    /**
     * Shared by all showRevokePopup calls: created on the first call and reused afterward, so each
     * manager holds at most one revoke popup.
     */
    PopupWindow popupWindow = null;

    public void registerTeamRemoveListener() {
        // Removal events reach teamRemoveListener only after this registration; the listener field
        // is already initialized by construction time.
        GroupController.getInstance().setTeamRemoveInterface(teamRemoveListener);
    }

    /**
     * On any removal it shows the quit toast and goes back to a new TeamMainPage, whatever team is
     * passed.
     */
    MessageInterface<Team> teamRemoveListener = new MessageInterface<Team>() {
        @Override
        public void onEvent(Team team) {
            onTeamRemoved(team);
        }

        public void onTeamRemoved(Team response) {
            ToastHelper.show(R.string.fdnavi_fd_teams_quit_suc);
            PageManager.back2Page(new TeamMainPage());
        }
    };

    public void createTeam(Poi poi) {
        LoadingDialogs.show(R.string.fdnavi_fd_team_loading_create);

        // The group name is the user's nickname plus a fixed suffix. It targets the POI's
        // coordinates and starts from the live location with no zero fallback, unlike joinTeam.
        GroupController.getInstance().createGroup(poi.getLon(), poi.getLat(),
                UserSession.getInstance().getUser().getNickName() + "的队伍",
                poi.getName(),
                LocationController.getInstance().getLocation().getLongitude(),
                LocationController.getInstance().getLocation().getLatitude(),
                new GroupPresenterListener() {
                    @Override
                    public void onComplete(Object object) {
                        onCreateSuccess((GroupUserModel) object);
                    }

                    @Override
                    public void onFail(Object object) {
                        onCreateFail((GroupUserModel) object);
                    }

                    public void onCreateSuccess(GroupUserModel team) {
                        LoadingDialogs.dismiss();
                        // 进入队伍,创建成功
                        PageManager.go(new TeamCreatePage());

                    }

                    // A failed create only dismisses the dialog and shows no message.
                    public void onCreateFail(GroupUserModel team) {
                        LoadingDialogs.dismiss();
                    }
                });
    }


    public void joinTeam(final String teamCode) {
        LoadingDialogs.show(R.string.fdnavi_fd_team_loading_login);

        double lon, lat;
        // If either coordinate is 0, the stored last location is used instead; for example, x
        // 11639700 becomes 116.397. The division is done in float before widening to double.
        if (LocationController.getInstance().getLocation().getLongitude() != 0
                && LocationController.getInstance().getLocation().getLatitude() != 0) {
            lon = LocationController.getInstance().getLocation().getLongitude();
            lat = LocationController.getInstance().getLocation().getLatitude();
        } else {
            lon = NaviStateManager.getInstance().getLastLocation().x / 100000f;
            lat = NaviStateManager.getInstance().getLastLocation().y / 100000f;
        }
        GroupController.getInstance().joinGroup(lon, lat, teamCode,
                new GroupPresenterListener() {
                    @Override
                    public void onComplete(Object object) {
                        onJoinSuccess((GroupUserModel) object);
                    }

                    @Override
                    public void onFail(Object object) {
                        onJoinFail((GroupUserModel) object);
                    }

                    public void onJoinSuccess(GroupUserModel team) {
                        LoadingDialogs.dismiss();
                        // The code is stored only after a successful join, before the team page
                        // opens.
                        GroupController.getInstance().setCommand(teamCode);
                        PageManager.go(new TeamCreatePage());
                        ToastHelper.show(R.string.fdnavi_fd_team_add_suc);
                    }

                    public void onJoinFail(GroupUserModel team) {
                        LoadingDialogs.dismiss();
                        ToastHelper.show(R.string.fdnavi_fd_team_add_fail);
                    }
                });

    }

    public void updateTripInfo(String roomId, GroupPresenterListener<GroupUserModel> listener) {
        String curRoomId = roomId;
        // A null roomId is replaced by the current group id as text, or by an empty string when
        // there is no group; a non-null roomId is used as given.
        if (roomId == null) {
            if (GroupController.getInstance().getGroupInfo() == null) {
                curRoomId = "";
            } else {
                curRoomId = "" + GroupController.getInstance().getGroupInfo()
                        .getGroupId();
            }
        }
        // These defaults are sent when the lookups below throw: no destination match, and zeros
        // for distances and time.
        boolean destSet = false;
        double distanceRemaining = 0;
        double distanceTotoal = 0;
        int timeRemaining = 0;
        try {
            NaviStatus mNaviStatus;

            mNaviStatus = NaviStatus.NAVIGATING;

            boolean isNavigating = mNaviStatus.isActive();

            boolean isSimulating = NaviStatus.SIMULATING.isActive();

            // 根据当前状态进行修正
            double lon = GroupController.getInstance().getGroupInfo().getLon();
            double lat = GroupController.getInstance().getGroupInfo().getLat();
            RouteInfo routeInfo = NaviController.Holder.INSTANCE.getRouteInfo();
            distanceRemaining = NaviController.Holder.INSTANCE.getNaviInfo()
                    .getRemainDistance();
            distanceTotoal = NaviController.Holder.INSTANCE.getNaviInfo().getTotalDistance();
            timeRemaining = NaviController.Holder.INSTANCE.getNaviInfo().getRemainTime();
            // destSet becomes true only when navigating, not simulating, and the route's end POI
            // has exactly the group's coordinates; the doubles are compared with ==, so any
            // difference in the last digit leaves it false.
            if (isNavigating && !isSimulating && routeInfo != null && routeInfo.getEndPoi() != null && routeInfo.getEndPoi().getLon() == lon
                    && routeInfo.getEndPoi().getLat() == lat) {
                destSet = true;
            }

        } catch (Exception e) {
        }

        double lon, lat;
        // Same location fallback as joinTeam: a zero coordinate switches to the last location
        // divided by 100000.
        if (LocationController.getInstance().getLocation().getLongitude() != 0
                && LocationController.getInstance().getLocation().getLatitude() != 0) {
            lon = LocationController.getInstance().getLocation().getLongitude();
            lat = LocationController.getInstance().getLocation().getLatitude();
        } else {
            lon = NaviStateManager.getInstance().getLastLocation().x / 100000f;
            lat = NaviStateManager.getInstance().getLastLocation().y / 100000f;
        }
        // destSet is sent as 1 or 0, and the string argument is always empty here.
        GroupController.getInstance().updateTrip(lon, lat, curRoomId,
                distanceRemaining, distanceTotoal, timeRemaining,
                destSet ? 1 : 0, "", listener);
    }

    public void showRevokePopup(View v, final IMMessage msg, final RequestCallback<Void> callback) {
        // A fresh view is inflated on every call, so the button listener captures this call's
        // message and callback.
        View contentView = MainActivity.getInstance().getLayoutInflater().inflate(R.layout.fdnavi_fdpop_chat, null);
        Button btn_revoke = (Button) contentView.findViewById(R.id.btn_revoke);
        btn_revoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before revoking, so the popup closes at once whatever the revoke's
                // outcome.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                GroupController.getInstance().revokeMessage(msg, callback);
            }
        });
        if (this.popupWindow == null) {
            // Focusable, with a transparent background and outside touches enabled, so a tap
            // outside closes it.
            this.popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        } else {
            this.popupWindow.setContentView(contentView);
        }
        // Repeated calls toggle the popup: a visible one is dismissed instead of shown again.
        if (popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        } else {
            // The gravity overload of showAsDropDown needs KitKat; on older versions nothing is
            // shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Shifts left by the space_47 dimension plus 20 px and up by half the anchor
                // height plus space_11. For example, with 94 px, 22 px and a 100 px anchor, x is
                // -114 and y is -72.
                this.popupWindow.showAsDropDown(v, -(LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_47) + 20),
                        -(v.getHeight() / 2 + LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_11)),
                        Gravity.LEFT);
            }
        }
    }
}
