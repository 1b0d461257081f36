/*
 * A started, never-bound service whose onStartCommand builds an ongoing notification, on a
 * low-importance channel from Android O, and promotes itself to the foreground with it. onDestroy
 * drops the foreground state and its notification. Each start rebuilds the notification from that
 * start's intent.
 */
package io.flutter.face;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.shantangjy.kcapp.R;

/**
 * Keeps a call alive while the app is in the background: once started it runs in the foreground
 * with an ongoing notification whose text is the intent's "rtc_content" extra. stopService ends
 * it and removes the notification.
 */
public class RTCForegroundService extends Service
{
    private static final String CHANNEL_ID = "rtc_foreground";
    /**
     * A fixed id means a repeated start replaces the notification text instead of adding a second
     * notification.
     */
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "RTC", NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else
        {
            builder = new Notification.Builder(this);
        }
        // Guarded because onStartCommand can receive a null intent; the text is then empty.
        String content = intent == null ? null : intent.getStringExtra("rtc_content");
        Notification notification = builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText(content)
                .setOngoing(true)
                .build();
        startForeground(NOTIFICATION_ID, notification);
        // With START_NOT_STICKY, the system doesn't recreate the service after killing the
        // process, so the call notification won't return on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        // Passing true removes the notification together with the foreground state.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding is refused; only startService and stopService control the service.
        return null;
    }
}
