// Stand-in for the government freight location platform SDK's keep-alive component: posts the
// foreground notification through NotificationManager and reports the service as working.
package com.hdgq.locationlib.keeplive;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.hdgq.locationlib.keeplive.config.ForegroundNotification;
import com.hdgq.locationlib.keeplive.config.KeepLiveService;

public final class KeepLive {
    private static final String CHANNEL_ID = "keep_live";

    public enum RunMode {
        ENERGY
    }

    public static void startWork(Application application, RunMode runMode, ForegroundNotification foregroundNotification,
                                 KeepLiveService keepLiveService) {
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "KeepLive", NotificationManager.IMPORTANCE_LOW));
        manager.notify(1, new Notification.Builder(application, CHANNEL_ID)
                .setContentTitle(foregroundNotification.getTitle())
                .setContentText(foregroundNotification.getDescription())
                .setSmallIcon(foregroundNotification.getIconRes())
                .setOngoing(true)
                .build());
        Log.i("KeepLive", "startWork " + runMode + ": notification " + foregroundNotification.getTitle() + " / "
                + foregroundNotification.getDescription() + ", icon " + foregroundNotification.getIconRes());
        keepLiveService.onWorking();
    }
}
