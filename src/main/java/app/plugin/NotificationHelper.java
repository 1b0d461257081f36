/*
 * Builds and posts a notification in one call. From Android O it registers the channel first and
 * builds against it. It then picks an id, attaches a tap action built from the launch intent, and
 * posts under that id. The id is used for both the notification and the PendingIntent request
 * code, so posting again with the same notifyId replaces both.
 */
package app.plugin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.shantangjy.kcapp.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts the notifications that Dart asks for. A tap opens the app with the payload as the extra
 * "payload" of its launch intent.
 */
public class NotificationHelper
{
    public static final NotificationHelper INSTANCE = new NotificationHelper();

    /** Ids for notifications posted without one, so that each shows on its own. */
    private final AtomicInteger nextId = new AtomicInteger((int) (System.currentTimeMillis() / 1000));

    /** Creates the channel from Android O and posts; a null notifyId takes a fresh id. */
    public void show(Context context, String title, String text, String channelId, String channelName, String payload, Integer notifyId)
    {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // This runs on every post; Android accepts a channel id that is already registered.
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channelId);
        } else
        {
            builder = new Notification.Builder(context);
        }
        // The counter is seeded from the clock in seconds, and each post without notifyId takes
        // the next value. For example, a seed of 100 gives 101, then 102, so two such posts don't
        // replace each other.
        int id = notifyId != null ? notifyId : nextId.incrementAndGet();
        builder.setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title).setContentText(text).setAutoCancel(true);
        // This is null when the package has no launcher activity, and the notification is then
        // posted with no tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null)
        {
            launch.putExtra("payload", payload);
            // Using id as the request code keeps the PendingIntents of different notifications
            // apart. Intents that differ only in extras count as equal, so FLAG_UPDATE_CURRENT
            // would otherwise overwrite an earlier payload. FLAG_IMMUTABLE is required when
            // targeting Android 12 and later.
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
    }
}
