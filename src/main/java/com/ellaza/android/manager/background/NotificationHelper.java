/*
 * Keeps one lazily created wrapper around the system NotificationManager and removes notifications
 * posted under two fixed ids. The constructor fetches the manager once from the app-wide context
 * that GlobalUtil supplies, so that context must exist before the first getInstance call.
 */
package com.ellaza.android.manager.background;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ellaza.android.mapbarmap.util.GlobalUtil;

public class NotificationHelper {

	private static NotificationHelper instance;
	private NotificationManager notificationManager;
	private Notification notification;

	private NotificationHelper() {
		notificationManager = (NotificationManager) GlobalUtil.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static NotificationHelper getInstance() {
		if (instance == null) {
			instance = new NotificationHelper();
		}
		return instance;
	}

	public void showNotification(Context context, String ticker, String text) {
	}

	public void clearNotification() {
		if (notification != null) {
		}
	}

	private static Intent createLauncherIntent(ComponentName cn) {
		return createLauncherIntent(cn, Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	}

	private static Intent createLauncherIntent(ComponentName cn, int launchFlags) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(cn);
		intent.setFlags(launchFlags);
		return intent;
	}

	private static final int WECHAT_NOTIFY_ID = 0x100012;
	public static final int DATASTORE_NOTIFY_ID = 0x100013;
	public static final String WECHAT_MESSAGE_TAG = "wechat_message";
	public static final String DATASTORE_NOTIFY_TAG = "datastore_notify";

	/**
	 * Cancels by id alone with no tag, so it removes only a notification that was posted under
	 * DATASTORE_NOTIFY_ID without a tag.
	 */
	public void cancelDatastoreNotify() {
		notificationManager.cancel(DATASTORE_NOTIFY_ID);
	}
	
	public void cancelWechatNotify(){
		notificationManager.cancel(WECHAT_NOTIFY_ID);
	}
}
