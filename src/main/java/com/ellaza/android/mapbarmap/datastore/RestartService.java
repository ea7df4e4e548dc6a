/*
 * Once created, this service opens MainActivity in a new task after 500 ms and stops itself after
 * 2000 ms, each on its own Timer thread. Binding is not supported, since onBind returns null.
 */
package com.ellaza.android.mapbarmap.datastore;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.ellaza.android.MainActivity;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RestartService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(GlobalUtil.getContext(), MainActivity.class);
                // NEW_TASK is required because startActivity is called from a Service context, not
                // from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }, 500);
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                stopSelf();
            }
        }, 2000);
    }
}
