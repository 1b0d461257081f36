/*
 * Exercises the plugin paths that end in the app's own classes: writeClsLog into ClsLogWriter,
 * displayNotification into NotificationHelper, and start/stopRTCForeground into
 * RTCForegroundService. Each test checks what Android ends up holding (files, posted
 * notifications, started and stopped services) rather than the reply.
 */
package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import io.flutter.face.RTCForegroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OwnClassesTest
{
    private final PluginExample host = new PluginExample();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void writeClsLogAppendsToTheDaysFile() throws Exception
    {
        // The argument is the line itself. Both writes fall on the same day, so the folder should
        // hold one file with the two lines in call order.
        host.call("writeClsLog", "first line");
        host.call("writeClsLog", "second line");
        File[] logs = new File(app.getFilesDir(), "logs").listFiles();
        assertEquals(1, logs.length);
        List<String> lines = Files.readAllLines(logs[0].toPath());
        assertEquals(2, lines.size());
        // endsWith skips the time stamp in front of each line, since the stamp varies from run to
        // run.
        assertTrue(lines.get(0).endsWith(" first line"));
        assertTrue(lines.get(1).endsWith(" second line"));
    }

    @Test
    public void displayNotificationPostsWithItsPayload()
    {
        // NotificationHelper sets a tap action only when getLaunchIntentForPackage finds a
        // launcher activity, so one is registered here first. Without it, contentIntent would be
        // null and the payload check would fail.
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        ComponentName main = new ComponentName(app, "com.shantangjy.kcapp.MainActivity");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, launcher);
        // The plugin maps title and content to the notification text fields and extra to the
        // payload. notifyId 7 pins the id so getNotification(7) can find the post.
        Map<String, Object> arguments = new HashMap<>(Map.of("title", "Hi", "content", "News", "channelId", "c1", "channelName", "Chat"));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
        arguments.put("extra", "inbox");
        arguments.put("notifyId", 7);
        host.call("displayNotification", arguments);
        Notification notification = notifications.getNotification(7);
        assertEquals("Hi", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("inbox", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("payload"));
        // Without notifyId, each post takes a fresh id, so the next two add rather than replace: 1
        // + 2 = 3.
        arguments.remove("notifyId");
        host.call("displayNotification", arguments);
        host.call("displayNotification", arguments);
        assertEquals(3, notifications.size());
        // A call without title posts nothing, so the count stays at 3.
        arguments.remove("title");
        host.call("displayNotification", arguments);
        assertEquals(3, notifications.size());
    }

    @Test
    public void rtcForegroundStartsAndStops()
    {
        // The argument becomes the rtc_content extra. Robolectric records startService instead of
        // running the service, so the intent is captured here.
        host.call("startRTCForeground", "In a call");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RTCForegroundService.class.getName(), started.getComponent().getClassName());
        // Drives the service by hand with the captured intent, so onStartCommand sees the same
        // extra the plugin set.
        ServiceController<RTCForegroundService> controller = Robolectric.buildService(RTCForegroundService.class, started).create().startCommand(0, 1);
        Service service = controller.get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("In a call", notification.extras.getString(Notification.EXTRA_TEXT));
        assertFalse(shadowOf(service).isForegroundStopped());
        host.call("stopRTCForeground", null);
        // stopRTCForeground only asks Android to stop the service. The test calls destroy itself,
        // and only after that is the foreground state gone.
        assertEquals(RTCForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}
