/*
 * Each start posts a notification when the extras carry a title or body, calls onMessageReceived,
 * then stops that start.
 */
package com.google.firebase.messaging;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

/**
 * Stand-in for Firebase Messaging's service (Firebase is not available here). A message intent
 * started at the service is handled by handleIntent: the notification its extras describe
 * (gcm.notification.title / gcm.notification.body) is posted, then onMessageReceived runs.
 */
public abstract class FirebaseMessagingService extends Service {

    private static final String CHANNEL_ID = "fcm_fallback_notification_channel";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        String title = extras.getString("gcm.notification.title");
        String body = extras.getString("gcm.notification.body");
        // The notification is posted even while the app is in the foreground, unlike Firebase,
        // which shows notification messages itself only in the background.
        if (title != null || body != null) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
            }
            int icon = getApplicationInfo().icon;
            manager.notify((int) SystemClock.uptimeMillis(), new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .build());
        }
        onMessageReceived(new RemoteMessage(extras));
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
