/*
 * Covers the plugin's device jobs through PluginExample: build info and channel, copying IM SDK
 * logs, settings and store screens, location, permissions, window flags, connectivity, and opening
 * a pay url in a chosen handler. Each test shapes the Robolectric shadow of the service involved,
 * calls the method, then reads back what Android recorded or the reply map.
 */
package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest
{
    private final PluginExample host = new PluginExample();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void buildInfoAndDownloadChannel()
    {
        // Map equality also fails if the reply holds any extra key, so exactly these six Build
        // fields are expected.
        assertEquals(Map.of("brand", Build.BRAND, "device", Build.DEVICE, "display", Build.DISPLAY, "manufacturer", Build.MANUFACTURER,
                "model", Build.MODEL, "product", Build.PRODUCT), host.call("androidBuildInfo", null));
        assertEquals("share", host.call("getDownloadChannel", null));
    }

    @Test
    public void timLogsOfTodayAndYesterdayAreCopied() throws Exception
    {
        // With no IM log folder, the reply is an empty list rather than an error.
        assertEquals(List.of(), host.call("getAndroidTimLogs", null));
        // The IM SDK writes its logs under Android/data/<package>/files/log/tencent/imsdk on
        // external storage.
        File imsdk = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/files/log/tencent/imsdk");
        imsdk.mkdirs();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // Writes three files: today's in upper case, yesterday's (now minus 86,400,000 ms) in
        // lower case, and one for an old day. An expected count of two means name matching ignores
        // case and keeps only today and yesterday.
        String[] names = {"IMSDK_C_" + day.format(new Date()) + ".XLOG", "imsdk_c_" + day.format(new Date(System.currentTimeMillis() - 86_400_000L)) + ".xlog", "imsdk_c_20200101.xlog"};
        for (String name : names)
        {
            Files.writeString(new File(imsdk, name).toPath(), "log of " + name);
        }
        List<?> copies = (List<?>) host.call("getAndroidTimLogs", null);
        assertEquals(2, copies.size());
        for (Object copy : copies)
        {
            File file = new File((String) copy);
            // Each copy lands in files/logs, the folder ClsLogWriter uses, and keeps its name and
            // content.
            assertEquals(new File(app.getFilesDir(), "logs"), file.getParentFile());
            assertEquals("log of " + file.getName(), Files.readString(file.toPath()));
            // The old day's file is never among the copies.
            assertTrue(!file.getName().contains("2020"));
        }
    }

    @Test
    public void settingsScreensOpenForThisPackage()
    {
        host.call("openAndroidGpsSettings", null);
        // Each screen is identified by what ties it to this app: the action, the package: data
        // Uri, or the EXTRA_APP_PACKAGE extra.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        host.call("toAndroidAppSettings", null);
        assertEquals(Uri.parse("package:" + app.getPackageName()), shadowOf(app).getNextStartedActivity().getData());
        host.call("toNotificationSettings", null);
        assertEquals(app.getPackageName(), shadowOf(app).getNextStartedActivity().getStringExtra(Settings.EXTRA_APP_PACKAGE));
        host.call("viewAppStore", null);
        // When an activity can handle it, viewAppStore starts a market details intent for this
        // package.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(app).getNextStartedActivity().getData());
        // checkActivities(true) makes startActivity throw when nothing resolves, and viewAppStore
        // then shows the no-store toast instead of crashing.
        shadowOf(app).checkActivities(true);
        host.call("viewAppStore", null);
        assertEquals("未安装应用市场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gpsAndCoordinate()
    {
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // With both providers off, the GPS check is false and getCoordinate answers code 0 with
        // the location-off message.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals(false, host.call("isGpsEnableIfPermissionGranted", null));
        assertEquals(Map.of("code", 0, "message", "定位服务未开启"), host.call("getCoordinate", null));
        // With the providers on but no last known location, the reply is code 0 with the
        // failed-location message.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertEquals(true, host.call("isGpsEnableIfPermissionGranted", null));
        assertEquals(Map.of("code", 0, "message", "获取定位失败"), host.call("getCoordinate", null));
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location(LocationManager.GPS_PROVIDER, 30.5, 50));
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(LocationManager.NETWORK_PROVIDER, 31.5, 10));
        // Of the two locations, the one with the smaller accuracy radius wins: network at 10 m and
        // latitude 31.5 beats gps at 50 m and latitude 30.5.
        assertEquals(Map.of("code", 1, "message", "succeed", "latitude", 31.5, "longitude", 121.0), host.call("getCoordinate", null));
    }

    private static Location location(String provider, double latitude, float accuracy)
    {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        // Longitude is the same for every location, so only latitude shows which one was chosen.
        location.setLongitude(121.0);
        location.setAccuracy(accuracy);
        return location;
    }

    @Test
    public void locationPermissionCoarseOrFine()
    {
        // Without a location permission the answer is false; fine alone or coarse alone is enough
        // for true.
        assertEquals(false, host.call("checkAndroidHasLocationPermission", null));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(true, host.call("checkAndroidHasLocationPermission", null));
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals(true, host.call("checkAndroidHasLocationPermission", null));
    }

    @Test
    public void screenFlags()
    {
        // enabledScreenOn(true) sets KEEP_SCREEN_ON and enabledScreenRecord(false) sets
        // FLAG_SECURE; the opposite arguments clear both.
        host.call("enabledScreenOn", true);
        host.call("enabledScreenRecord", false);
        int secureAndOn = WindowManager.LayoutParams.FLAG_SECURE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Masking with both flags ignores whatever other window flags the activity carries.
        assertEquals(secureAndOn, host.activity.getWindow().getAttributes().flags & secureAndOn);
        host.call("enabledScreenOn", false);
        host.call("enabledScreenRecord", true);
        assertEquals(0, host.activity.getWindow().getAttributes().flags & secureAndOn);
    }

    @Test
    public void networkAvailability()
    {
        // The default shadow has an active network, and setting it to null makes the check false.
        assertEquals(true, host.call("isNetworkAvailable", null));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(false, host.call("isNetworkAvailable", null));
    }

    @Test
    public void launchPayUrlPinsABrowser()
    {
        // An argument map without url answers result false with the no-url reason.
        assertEquals(Map.of("result", false, "reason", "url未传值"), host.call("launchPayUrl", Map.of()));
        // Registers three handlers for the same browsable VIEW intent, in this order; Robolectric
        // returns them when the plugin resolves the url.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://pay.test/1")).addCategory(Intent.CATEGORY_BROWSABLE);
        for (String[] handler : new String[][]{{"Maps", "com.maps"}, {"Edge", "com.microsoft.emmx"}, {"Chrome", "com.android.chrome"}})
        {
            ResolveInfo info = new ResolveInfo();
            info.nonLocalizedLabel = handler[0];
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = handler[1];
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, info);
        }
        // goodKey chrome picks the third package, and an empty badKey excludes nothing.
        assertEquals("com.android.chrome", pay(Map.of("url", "https://pay.test/1", "goodKey", "chrome", "badKey", "")).get("package"));
        // With no goodKey, a badKey matching the second package still leads to the third, so the
        // first is passed over as well.
        assertEquals("com.android.chrome", pay(Map.of("url", "https://pay.test/1", "badKey", "microsoft")).get("package"));
        // When the comma list matches both the second and third packages, no package is reported,
        // though result stays true.
        assertNull(pay(Map.of("url", "https://pay.test/1", "badKey", "microsoft,android")).get("package"));
    }

    private Map<?, ?> pay(Map<String, String> arguments)
    {
        // Every call with a url must report result true, so callers only compare the package.
        Map<?, ?> reply = (Map<?, ?>) host.call("launchPayUrl", arguments);
        assertEquals(true, reply.get("result"));
        return reply;
    }
}
