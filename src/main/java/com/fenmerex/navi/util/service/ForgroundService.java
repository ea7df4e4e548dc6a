/*
 * Runs as a started service that puts itself in the foreground with an ongoing navigation
 * notification as soon as it is created, or stops itself when there is no MainActivity instance.
 * The static start and stop helpers send intents through the context from GlobalUtil, so callers
 * never hold a reference to the service. Tapping the notification sends a broadcast to
 * FDNotificationManager.NotificationBroadCast in this package rather than opening an activity
 * directly. On Android O and later, the notification channel is created on the first build and
 * remembered in channelCreated for the life of this instance.
 */
package com.fenmerex.navi.util.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.fenmerex.navi.util.updateapk.FDNotificationManager;
import com.ellaza.android.MainActivity;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

public class ForgroundService extends Service {

    /**
     * Fetched on first use in buildNotification, and only on Android O or later, where it is
     * needed to register the channel.
     */
    private NotificationManager notificationManager = null;
    /**
     * The flag belongs to each instance, so a new service instance registers the channel again.
     * The platform treats registering an existing id with unchanged settings as a no-op.
     */
    boolean channelCreated = false;
    /**
     * Serves both as the visible channel name and, after the package name, as the channel id.
     */
    private static final String CHANNEL_NAME = "BackgroundLocation";

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs from onCreate, so it happens once per service instance. Repeated
        // startForgroundService calls while the service is alive do not rebuild the notification.
        startForegroundNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    /**
     * 启动前台通知
     */
    private void startForegroundNotification() {
        // buildNotification dereferences MainActivity.getInstance() for the click intent, so
        // without an activity instance the service stops here and never calls startForeground.
        if(MainActivity.getInstance()==null){
            stopSelf();//退出service
        }else {
            Notification notification = buildNotification();
            //Service 真正启动前台服务
            startForeground(123, notification);
        }
    }

    private Notification buildNotification() {
        Notification.Builder builder = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // The channel id is the package name followed directly by BackgroundLocation, with no
            // separator.
            String channelId = getPackageName()+CHANNEL_NAME;
            if(!channelCreated) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(true);
                channel.setLightColor(Color.BLUE);
                channel.setShowBadge(true);
                channel.setSound(null, null);//设置无声音
                notificationManager.createNotificationChannel(channel);
                channelCreated = true;
            }
            builder = new Notification.Builder(getApplicationContext(), channelId);
        } else {
            // Builders before O have no channels, so the constructor without a channel id is used
            // there.
            builder = new Notification.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.drawable.fdnavi_truck_pass_logo)
                .setContentTitle(this.getString(R.string.app_name))
                .setContentText("正在导航")
                .setWhen(System.currentTimeMillis());

        // The extras data=clickNotificationForApp and PackageName let the receiver recognise a
        // notification click. setComponent below makes the intent explicit to the receiver class
        // in this app's package and replaces the component that setClass set.
        Intent broadCastIntent = new Intent();
        broadCastIntent.setClass(MainActivity.getInstance(), FDNotificationManager.NotificationBroadCast.class);
        Bundle bundle = new Bundle();
        bundle.putString("data", "clickNotificationForApp");
        bundle.putString("PackageName", MainActivity.getInstance().getPackageName());
        broadCastIntent.setAction("com.fenmerex.NotificationBroadCast");
        broadCastIntent.putExtras(bundle);
        broadCastIntent.setComponent(new ComponentName(MainActivity.getInstance().getPackageName(), FDNotificationManager.NotificationBroadCast.class.getName()));
        // Request code 0 with FLAG_UPDATE_CURRENT makes a later build reuse the same PendingIntent
        // and replace its extras instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.getInstance(), 0, broadCastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        /*
         * 点击后自动取消，常驻,禁滑动删除
         * */
        builder.setAutoCancel(true);
        builder.setOngoing(true);
        // build() exists from API 16 (JELLY_BEAN); older releases only offer getNotification().
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            return builder.build();
        } else {
            return builder.getNotification();
        }
    }

    /**
     * 开启Service
     */
    public static void startForgroundService() {
        // This uses plain startService, not startForegroundService; the service calls
        // startForeground itself in onCreate.
        Intent intent = new Intent(GlobalUtil.getContext(), ForgroundService.class);
        GlobalUtil.getContext().startService(intent);

    }

    /**
     * 关闭Service
     */
    public static void stopForgroundService() {
        // Stopping the service also takes its foreground notification away.
        Intent intent = new Intent(GlobalUtil.getContext(), ForgroundService.class);
        GlobalUtil.getContext().stopService(intent);
    }
}
