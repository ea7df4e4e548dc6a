/*
 * Registers one static listener with UserManager that reacts to login events. On LOGIN it compares
 * the stored old account with the current one, clears suggestion and sync data when they differ,
 * and then starts user sync. The task itself only adds the listener and finishes.
 */
package com.ellaza.android.account;

import com.ellaza.android.config.AccountPrefs;
import com.ellaza.android.controller.UserController;
import com.ellaza.android.manager.UserManager;
import com.ellaza.android.mapbarmap.db.SuggestionProviderUtil;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.usersync.UserSyncManager;
import com.ellaza.android.usersync.UserPreferences;

/**
 * 用户绑定监听器。
 */
public class UserListenerInitTask extends Task {
	
	/**
	 * Being static, the same listener object is handed to addListener every time this task runs.
	 */
	private static Listener.SimpleListener<UserManager.UserLoginStatic> LISTENER = new Listener.SimpleListener<UserManager.UserLoginStatic>() {
		@Override
		public void onEvent(UserManager.UserLoginStatic event) {
			handleLoginStatus(event);
		}

		public void handleLoginStatus(UserManager.UserLoginStatic status) {
			// All statuses other than LOGIN are ignored.
			if (status == UserManager.UserLoginStatic.LOGIN) {
				// The account check runs before sync starts, so stale sync data is cleared first.
				handleUserChange();
				startSync();
			}
		}

		private void startSync() {
			if (Log.isLoggable(LogTag.QUERY, Log.VERBOSE)) {
				Log.d(LogTag.QUERY, " -->> 开始同步...");
			}
			UserSyncManager.getInstance().start2();
		}

		private void handleUserChange() {
			// The old account is read from AccountPrefs and the new one from the logged-in user
			// info.
			String oldName = AccountPrefs.getOldAccount();
			String newName = UserController.InstanceHolder.INSTANCE
					.getAccountManager().getUserInfo().getAccount();
			// Nothing is cleared when no old account is stored or the names match. Example: old
			// "a", new "b" clears both stores; a null new name also counts as a change.
			if (!StringUtil.isNull(oldName)
					&& !oldName.equals(newName)) {
				if (Log.isLoggable(LogTag.QUERY, Log.VERBOSE)) {
					Log.d(LogTag.QUERY, " -->> 用户更改...");
				}
				SuggestionProviderUtil
						.userChange(GlobalUtil.getContext());
				UserPreferences.clearSynchroData();
			}
		}
	};

	@Override
	public void execute() {
		if (Log.isLoggable(LogTag.LAUNCH, Log.DEBUG)) {
			Log.d(LogTag.LAUNCH, " -->> InitListenerTask开始执行");
		}
		// Registration only; login handling happens later in the listener, independent of this
		// task's completion.
		UserManager.getInstance().addListener(LISTENER);
		finish();
	}

}
