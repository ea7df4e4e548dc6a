/*
 * Mirrors the update download in the system notification bar. Constructing the singleton gets
 * NotificationManager, creates a channel on Android 8.0 and later, prepares one shared
 * Notification.Builder and registers an UpdateListener with ApkUpdateManager. onStart sends an
 * explicit broadcast to NotificationBroadCast, which sets up and posts the notification and
 * records it in notifications. Later progress, success and failure callbacks repost it only while
 * that record exists. Dismissing the ongoing notification reopens the main activity and asks
 * whether to cancel the download; the builder, manager, map and id are static, so listener and
 * receiver share them.
 */
package com.fenmerex.navi.util.updateapk;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.fenmerex.navi.utils.ResourceUtils;
import com.ellaza.android.MainActivity;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知栏更新manger
 * @ClassName: FDNotificationManager 
 */
@SuppressLint("NewApi")
public class FDNotificationManager {
	/**
	 * These fields are static so the static NotificationBroadCast class can use them; they are
	 * assigned in the constructor.
	 */
	static NotificationManager notificationManager;
	static Notification.Builder builder;
	private static final  String  CHANNEL_NAME = "UpgradeService";
	boolean channelCreated = false;
	/**
	 * This field is not assigned anywhere in the class, so it stays 0, and every notification id
	 * used here is 0 + 10000 = 10000.
	 */
	private static int notificationId;
	/**
	 * Tracks posted notifications by id; a present key allows listener updates,
	 * "canelNotification" removes the key, and choosing to keep downloading puts it back.
	 */
	private static Map<Integer, Notification> notifications;
	static NotificationBroadCast receiver;
	
	public static FDNotificationManager getInstance(){
		return InstanceHolder.INSTANCE;
	}
	
	public static final class InstanceHolder {
		public static final FDNotificationManager INSTANCE = new FDNotificationManager();
	}
	
	
	public FDNotificationManager() {
		notificationManager = (NotificationManager) GlobalUtil.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		Context context = GlobalUtil.getContext();
		/**
		 * Android8.0升级支持NotificationChannel
		 */
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			// The channel id is the package name followed by "UpgradeService".
			String channelID = GlobalUtil.getContext().getPackageName() + CHANNEL_NAME ;
			if (!channelCreated) {
				int importance = NotificationManager.IMPORTANCE_DEFAULT;
				NotificationChannel notificationChannel = new NotificationChannel(channelID, CHANNEL_NAME, importance);
				notificationChannel.enableLights(true);
				notificationChannel.setLightColor(Color.BLUE);
				notificationChannel.enableVibration(false);
				notificationChannel.setShowBadge(true);
				notificationManager.createNotificationChannel(notificationChannel);
				channelCreated =true;
			}
			builder = new Notification.Builder(context.getApplicationContext(),channelID);
			// Progress updates reuse the same builder and id, and setOnlyAlertOnce keeps them from
			// alerting again.
			builder.setOnlyAlertOnce(true);
		}else{
			builder = new Notification.Builder(context.getApplicationContext());
		}
		notifications = new HashMap<Integer, Notification>();
		// ApkUpdateManager.addListener rejects duplicates, so this listener is added once per
		// instance.
		ApkUpdateManager.getInstance().addListener(listener);
		
	}
	/**
	 * Every callback changes the shared builder, so the icon, content intent and other settings
	 * from "showNotification" carry over into each update.
	 */
	private UpdateListener listener = new UpdateListener() {
		
		@Override
		public void onSuccess() {
			// Acts only on a notification the receiver has posted and that a cancel has not
			// removed from the map.
			if(notifications.containsKey(notificationId + 10000)){
				builder.setContentTitle(ResourceUtils.getStringSafe(R.string.app_name));
				builder.setContentText("下载完成");
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH){
					// Sets the bar to 100 of 100.
					builder.setProgress(100, 100, false);
				}
				builder.setOngoing(false);
				// This delete intent carries no PackageName extra, so when the finished
				// notification is dismissed, onReceive gets the broadcast and drops it.
				Intent mIntent = new Intent();
				mIntent.setClass(MainActivity.getInstance(), NotificationBroadCast.class);
				mIntent.setAction("com.fenmerex.NotificationBroadCast");
				PendingIntent pendingIntent = PendingIntent.getBroadcast(GlobalUtil.getContext(), 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setDeleteIntent(pendingIntent);
				Notification notification = null;
				// build() is used from Jelly Bean on, and getNotification() on older releases.
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
					notification = builder.build();
				}else{
					notification = builder.getNotification();
				}
				notificationManager.notify(notificationId+ 10000, notification);
			}
		}
		
		@Override
		public void onStart() {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("PackageName", GlobalUtil.getContext().getPackageName());
			bundle.putString("data", "showNotification");
			intent.setAction("com.fenmerex.NotificationBroadCast");
			intent.putExtras(bundle);
			// Addressed by explicit component to NotificationBroadCast; onReceive checks the
			// PackageName and data extras before posting the notification.
			intent.setComponent(new ComponentName(
							GlobalUtil.getContext().getPackageName(),
							NotificationBroadCast.class.getName())
							);
			GlobalUtil.getContext().sendBroadcast(intent);
		}
		
		@Override
		public void onProgress(int percent, int completeSize, int fileSize) {
			if(notifications.containsKey(notificationId + 10000)){
				builder.setContentTitle(ResourceUtils.getStringSafe(R.string.app_name));
				// For example, percent 37 sets the text to "下载进度：37%" and the bar to 37 of 100.
				builder.setContentText("下载进度："+percent +"%");
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH){
					builder.setProgress(100, percent, false);
				}
				Notification notification = null;
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
					notification = builder.build();
				}else{
					notification = builder.getNotification();
				}
				notificationManager.notify(notificationId+ 10000, notification);
			}
		}
		
		@Override
		public void onFailure() {
			if(notifications.containsKey(notificationId + 10000)){
				builder.setContentTitle(ResourceUtils.getStringSafe(R.string.app_name));
				// Unlike onSuccess, this leaves the progress bar at its last value.
				builder.setContentText("下载失败");
				builder.setOngoing(false);
				Intent mIntent = new Intent();
				mIntent.setClass(MainActivity.getInstance(), NotificationBroadCast.class);
				mIntent.setAction("com.fenmerex.NotificationBroadCast");
				PendingIntent pendingIntent = PendingIntent.getBroadcast(GlobalUtil.getContext(), 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setDeleteIntent(pendingIntent);
				Notification notification = null;
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
					notification = builder.build();
				}else{
					notification = builder.getNotification();
				}
				notificationManager.notify(notificationId+ 10000, notification);
			}
		}
	};
	
	static CustomDialog dialog;
	@SuppressLint("NewApi")
	public static class NotificationBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent receivedIntent) {
			// The action is checked first, then the PackageName extra must equal this package, and
			// intents without that extra are dropped; the data extra then picks the branch.
			if(receivedIntent.getAction().equals("com.fenmerex.NotificationBroadCast")){
				String action = receivedIntent.getStringExtra("PackageName");
				if(action == null || !action.equals(context.getPackageName())){
					return ;
				}
				String data = receivedIntent.getStringExtra("data");
				if(data.equals("showNotification")){
					String strUrl = receivedIntent.getStringExtra("url");
					// Prepares the shared builder: a content intent that sends "clickNotification"
					// and a delete intent that sends "canelNotification", each carrying the id.
					builder.setSmallIcon(R.drawable.fdnavi_truck_pass_logo);
					builder.setContentTitle(ResourceUtils.getStringSafe(R.string.app_name));
					Intent intent = new Intent();
					intent.setClass(MainActivity.getInstance(), NotificationBroadCast.class);
					Bundle bundle = new Bundle();
					bundle.putString("data", "clickNotification");
					bundle.putString("PackageName", MainActivity.getInstance().getPackageName());
					bundle.putInt("id", notificationId);
					intent.setAction("com.fenmerex.NotificationBroadCast");
					intent.putExtras(bundle);
					intent.setComponent(new ComponentName(
							GlobalUtil.getContext().getPackageName(),
							NotificationBroadCast.class.getName())
							);
					// This intent uses request code 0 and the delete intent uses 1, which keeps
					// the two PendingIntents apart; with equal codes, FLAG_UPDATE_CURRENT would
					// make them one PendingIntent whose extras are overwritten.
					PendingIntent pendingIntent = PendingIntent.getBroadcast(GlobalUtil.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					builder.setContentIntent(pendingIntent);
					builder.setAutoCancel(true);
					// Ongoing stays set until success or failure clears it, and auto-cancel
					// removes the notification when it is tapped.
					builder.setOngoing(true);
					if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH){
						builder.setProgress(100, 0, false);
					}
					Intent cancelIntent = new Intent();
					cancelIntent.setClass(MainActivity.getInstance(), NotificationBroadCast.class);
					Bundle cancelBundle = new Bundle();
					cancelBundle.putString("data", "canelNotification");
					cancelBundle.putString("PackageName", GlobalUtil.getContext().getPackageName());
					cancelBundle.putInt("id", notificationId);
					cancelIntent.setAction("com.fenmerex.NotificationBroadCast");
					cancelIntent.putExtras(cancelBundle);
					cancelIntent.setComponent(new ComponentName(
							GlobalUtil.getContext().getPackageName(),
							NotificationBroadCast.class.getName())
							);
					PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(GlobalUtil.getContext(), 1, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					builder.setDeleteIntent(cancelPendingIntent);
					Notification notification = null;
					if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
						notification = builder.build();
						notificationManager.notify(notificationId+ 10000, notification);
						// Recording the notification here is what lets the progress, success and
						// failure callbacks start reposting it.
						notifications.put(notificationId+ 10000, notification);
					}else{
						notification = builder.getNotification();
						notificationManager.notify(notificationId+ 10000, notification);
						notifications.put(notificationId+ 10000, notification);
					}
					Log.d("notificationManager",(notificationId+ 10000)+"showNotification");
				} else  if(data.equals("clickNotification")){
					int id = receivedIntent.getIntExtra("id", 0);
					
				} else if(data.equals("reStartNotification")){
					int id = receivedIntent.getIntExtra("id", 0);
					String strUrl = receivedIntent.getStringExtra("url");
					// Cancels the notification whose id is the given id plus 10000.
					notificationManager.cancel(id+ 10000);
				}else if(data.equals("canelNotification")){
					// Reached when the ongoing notification is swiped away: the main activity is
					// brought forward, the record is removed and the notification cancelled, then
					// the user is asked whether to cancel the download.
					Intent intent = new Intent(MainActivity.getInstance(),MainActivity.class);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setAction(Intent.ACTION_MAIN);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					MainActivity.getInstance().startActivity(intent);
					final int id = receivedIntent.getIntExtra("id", 0);
					notifications.remove(id+ 10000);
					notificationManager.cancel(notificationId + 10000);
					// Only one dialog is built at a time, so another dismissal while it is showing
					// does not stack a second dialog.
					if(dialog == null || !dialog.isShowing()){
						dialog = new CustomDialog(GlobalUtil.getMainActivity());
						dialog.setTitle("");
						dialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_download_cancel_message));
						dialog.setSecondButtonText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_commit));
						dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
						dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								// Confirming stops the download; because the key is gone from
								// notifications, later callbacks post nothing.
								ApkUpdateManager.getInstance().cancel();
								dialog.dismiss();
							}
						});
						dialog.setFirstButtonListener(new android.content.DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
									// Keeping the download puts the record back without reposting,
									// so the notification reappears at the next progress callback.
									notifications.put(id+ 10000, builder.build());
								}else{
									notifications.put(id+ 10000, builder.getNotification());
								}
								dialog.dismiss();
							}
						});
						dialog.show();
					}
					
				} else if(data.equals("clickNotificationForApp")){
					startMainActivity();
				}
			}
			
		}
		
		
		/**
		 * Launcher-style intent with NEW_TASK and RESET_TASK_IF_NEEDED, so it can be started from
		 * the application context.
		 */
		private void startMainActivity (){
			Intent intent = new Intent(MainActivity.getInstance(),MainActivity.class);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setAction(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			GlobalUtil.getContext().startActivity(intent);
		}
	}
	
	/**
	 * Registers a runtime NotificationBroadCast for both actions on the application context.
	 */
	private void registerNotificationReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fenmerex.NotificationBroadCast");
		filter.addAction("com.fenmerex.NotificationBroadCast2");
		receiver = new NotificationBroadCast();
		GlobalUtil.getContext().registerReceiver(receiver, filter);
	}
	
	private void unregisterNotificationReceiver(){
		if(receiver!= null){
			MainActivity.getInstance().unregisterReceiver(receiver);
		}
	}
}
