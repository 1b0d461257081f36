/*
 * Tests plugin paths whose answer depends on outside state: the sandPay result from PayTypeSdk,
 * network changes reported back to Dart, the 64-bit ABI list and the debuggable flag. The network
 * test fires the registered callbacks by hand through the shadow ConnectivityManager and then
 * reads toDart.
 */
package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sand.qzf.paytypesdk.base.PayTypeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PluginFaultsTest
{
    private final PluginExample host = new PluginExample();

    @Test
    public void sandPayAnswersOnce()
    {
        Map<String, String> pay = Map.of("cashierUrl", "https://cashier.test/1");
        // Before setPaid, the SDK reports unpaid: result false, with code and msg present.
        Map<?, ?> unpaid = (Map<?, ?>) host.call("sandPay", pay);
        assertEquals(false, unpaid.get("result"));
        assertTrue(unpaid.containsKey("code") && unpaid.containsKey("msg"));
        // setPaid is static state that later tests share, so finally resets it even when the
        // assertion throws.
        PayTypeSdk.setPaid(true);
        try
        {
            assertEquals(true, ((Map<?, ?>) host.call("sandPay", pay)).get("result"));
        } finally
        {
            PayTypeSdk.setPaid(false);
        }
    }

    @Test
    public void networkMonitorReportsEachChangeOnce()
    {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        // Called twice on purpose. The expected list has one entry per change, so a second call
        // must not double the reports.
        host.call("networkMonitor", null);
        host.call("networkMonitor", null);
        network(connectivity, ConnectivityManager.TYPE_WIFI, true);
        network(connectivity, ConnectivityManager.TYPE_MOBILE, true);
        network(connectivity, ConnectivityManager.TYPE_MOBILE, false);
        // The expected netWorkState values: wifi available gives 2, mobile available gives 1,
        // mobile lost gives 0, in that order.
        assertEquals(List.of("dart <- networkMonitor {netWorkState=2}", "dart <- networkMonitor {netWorkState=1}",
                "dart <- networkMonitor {netWorkState=0}"), host.toDart);
        // Detaching from the engine must unregister the callback; the empty list shows nothing is
        // still listening.
        host.plugin.onDetachedFromEngine(host.binding);
        assertTrue(connectivity.getNetworkCallbacks().isEmpty());
    }

    private void network(ShadowConnectivityManager connectivity, int type, boolean available)
    {
        // Sets the active network to the given type before calling back, so anything the callback
        // queries matches that type.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        for (ConnectivityManager.NetworkCallback callback : connectivity.getNetworkCallbacks())
        {
            if (available)
            {
                callback.onAvailable(ShadowNetwork.newInstance(type));
            } else
            {
                callback.onLost(ShadowNetwork.newInstance(type));
            }
        }
        // Runs the work the callbacks posted to the main thread, so toDart is filled before the
        // next change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void arm64OnlyWhenListed()
    {
        // With only x86_64 listed the answer is false. Adding arm64-v8a makes it true, so the
        // check looks for that exact ABI.
        ShadowBuild.setSupported64BitAbis(new String[]{"x86_64"});
        assertEquals(false, host.call("androidSupportArm64", null));
        ShadowBuild.setSupported64BitAbis(new String[]{"x86_64", "arm64-v8a"});
        assertEquals(true, host.call("androidSupportArm64", null));
    }

    @Test
    public void debugModeFollowsTheDebuggableFlag()
    {
        assertEquals(false, host.call("androidInDebugMode", null));
        // Sets FLAG_DEBUGGABLE on the live ApplicationInfo. The second call has to see it, so the
        // flag is read on each call rather than cached.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals(true, host.call("androidInDebugMode", null));
    }
}
