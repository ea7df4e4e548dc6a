/*
 * Holds the signed-in user and per-user session values, reached through a lazily created
 * getInstance. setUser is where identity changes. It pushes the user, or an anonymous default when
 * given null, to the group, trip-plan and UDS components. It then restarts the sync check and
 * refreshes per-user data on a new thread, applying the car logo back on the handler. logout goes
 * through setUser(null) after removing the stored portrait, then clears the saved user file. The
 * other members are plain accessors, except setTimeDifference, which also forwards the value to
 * the group controller.
 */
package com.fenmerex.navi.util.device;

import com.fenmerex.navi.model.MyUserInfo;
import com.fenmerex.navi.model.UserNaviSettingModel;
import com.fenmerex.navi.util.SyncCheckManager;
import com.fenmerex.navi.utils.CameraDataManager;
import com.fenmerex.navi.utils.CarLogoManager;
import com.fenmerex.navi.utils.CarManager;
import com.fenmerex.navi.utils.FavoriteManager;
import com.fenmerex.navi.utils.FileBitmapUtils;
import com.fenmerex.navi.utils.MessageManager;
import com.fenmerex.navi.utils.SearchHistoryManager;
import com.pelrevio.grouphelper.manager.GroupController;
import com.ellaza.android.NaviApplication;
import com.ellaza.android.AppConstants;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.util.account.DeviceInfo;
import com.ellaza.fenmerex.uds.UDSManager;

import java.io.File;
import java.util.HashMap;

public class UserSession {
	private MyUserInfo userInfo = new MyUserInfo();
	private boolean loggedIn=false;
	/**
	 * Read by setUser at the moment it is called, so set this through setTimeDifference before
	 * setUser if the native side should get the new offset.
	 */
	public long timeDifference=0;
	private UserNaviSettingModel.NaviSettingBean naviSetting= new UserNaviSettingModel.NaviSettingBean();
	private HashMap<String, String> extras;
	private  int userLevel;
	private int loginType=0;

	private boolean syncing = false;// 是否在同步数据
	private boolean verified = false;// 是否已同步验证
	private boolean autoLogin=false;
	private String ticket = "";

	public static UserSession getInstance() {
		if (instance == null) {
			instance = new UserSession();
		}
		return instance;
	}
	public String getMapBarToken(){
		return userInfo.getMapBarToken();
	}

	public int getUserId() {
		return userInfo.getUserId();
	}

	public String getCredential() {
		return userInfo.getCredential();
	}

	public MyUserInfo getUser() {
		return userInfo;
	}

	/**
	 * A null argument resets to an anonymous session. Group options become zero and empty strings,
	 * the native user id becomes -1, a fresh empty MyUserInfo replaces the user, and UDS gets the
	 * device id as both id and name with type "-1".
	 */
	public void setUser(MyUserInfo newUser) {
		if(newUser == null) {
			GroupController.getInstance().initOptions(0, "", "", "", "");
			// The offset goes to the native side negated and narrowed to int. For example, a
			// timeDifference of 300 is passed as -300.
			TripPlanManage.nativeSetUserId(-1, "","", "", (int) (-timeDifference));
			userInfo = new MyUserInfo();
			loggedIn = false;
			UDSManager.getInstance().setUserInfo(
					DeviceInfo.getDeviceId3(GlobalUtil.getContext()), DeviceInfo.getDeviceId3(GlobalUtil.getContext()), -1 + "");
		} else {
			GroupController.getInstance().initOptions(newUser.getUserId(),
					newUser.getCredential(),
					newUser.getAuthMode(),
					newUser.getIconUrl(),
					newUser.getNickName());
			TripPlanManage.nativeSetUserId(newUser.getUserId(),
					newUser.getCredential(), AppConstants.SERVER_BASE_URL, newUser.getAuthMode(), (int) (-timeDifference));
			userInfo = newUser;
			loggedIn = true;
			// UDS is told type 1 for "mapbar", 4 for "wechat" and -1 for "imei". Any other auth
			// mode skips the UDS update, leaving its previous user info in place.
			if(newUser.getAuthMode().equals("mapbar")) {
				UDSManager.getInstance().setUserInfo(
						newUser.getUserId() + "", newUser.getMapbarPhone(), 1 + "");
			}else if(newUser.getAuthMode().equals("wechat")) {
				UDSManager.getInstance().setUserInfo(
						newUser.getUserId() + "", newUser.getWechatId(), 4 + "");
			}else if(newUser.getAuthMode().equals("imei")) {
				UDSManager.getInstance().setUserInfo(
						newUser.getUserId() + "", DeviceInfo.getDeviceId3(GlobalUtil.getContext()), -1 + "");
			}
		}
		// Runs after both the login and the logout branch, so every identity change restarts the
		// sync check.
		SyncCheckManager.getInstance().start();
		// These per-user refreshes run in sequence on a new thread, so setUser returns before they
		// finish.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 保养管理
				CarManager.getInstance().updateTableName();
				// 收藏夹
				FavoriteManager.getInstance().refreshFavoriteTable();
				// 目的地
				SearchHistoryManager.getInstance().refreshTableName();
				// 电子眼
				CameraDataManager.getInstance().reloadCameras();
				// 车标
				CarLogoManager.getInstance().queryLogosForUser();
				// 消息中心数据
				MessageManager.getInstance().refreshTripMessages();

				// Posted only after queryLogosForUser has returned on the worker thread, so the
				// logo is applied from the freshly queried data on the handler's thread.
				GlobalUtil.getHandler().post(new Runnable() {
					@Override
					public void run() {
						CarLogoManager.getInstance().applyCurrentCarLogo();
					}
				});
			}
		}).start();
	}

	public String getAuthMode(){
		return userInfo.getAuthMode();
	}
	public UserNaviSettingModel.NaviSettingBean getNaviSetting() {
		return naviSetting;
	}

	public void setNaviSetting(UserNaviSettingModel.NaviSettingBean naviSetting) {
		this.naviSetting = naviSetting;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public long getTimeDifference() {
		return timeDifference;
	}
	/**
	 * Keeps the group controller's offset in step with this field. Assigning the public field
	 * directly skips that forwarding.
	 */
	public void setTimeDifference(long timeDifference) {
		this.timeDifference = timeDifference;
		GroupController.getInstance().setTimeDifference(timeDifference);
	}

	public HashMap<String, String> getExtras() {
		return extras;
	}

	public void setExtras(HashMap<String, String> extras) {
		this.extras = extras;
	}

	public int getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}
	public void logout(){
		// Does nothing when no user is logged in, so calling it twice shows the toast only once.
		if (isLoggedIn()) {
			// Deletes the cached portrait image from the app's files directory before the user is
			// cleared.
			File file = new File(NaviApplication.getAppContext().getFilesDir().getPath() + "/portrait.png");
			if (file.exists()) {
				file.delete();
			}
			setUser(null);
			// Overwrites the saved user file with null, so the next start finds no stored user to
			// restore.
			FileBitmapUtils.writeObjectToFile(NaviApplication.getAppContext(), "mUser.dat" , null);
			// Both branches show the same token-timeout toast.
			if (NaviStatus.NAVI_RELATED.isActive() || NaviStatus.NAVIGATING.isActive()) {
				ToastHelper.show(R.string.fdnavi_fd_login_token_timeout);
			} else {
				ToastHelper.show(R.string.fdnavi_fd_login_token_timeout);
			}
		}
	}

	public boolean isSyncing() {
		return syncing;
	}
	public void setSyncing(boolean syncing) {
		this.syncing = syncing;
	}
	public boolean isVerified() {
		return verified;
	}
	public void setVerified(boolean verified) {
		this.verified = verified;
	}
	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}
	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	/**
	 * Set lazily by getInstance without synchronization.
	 */
	static UserSession instance;
}
