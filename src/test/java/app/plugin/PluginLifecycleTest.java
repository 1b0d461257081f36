/*
 * Checks that the plugin answers getPlatformVersion, reports an unknown method as NOT_IMPLEMENTED,
 * and after onDetachedFromEngine answers getPlatformVersion the same way.
 */
package app.plugin;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginLifecycleTest
{
    private final PluginExample host = new PluginExample();

    @Test
    public void servesTheChannelUntilDetached()
    {
        // Robolectric sets Build.VERSION.RELEASE, so the expected reply is built from it rather
        // than written out.
        assertEquals("Android " + Build.VERSION.RELEASE, host.call("getPlatformVersion", null));
        assertEquals(PluginExample.NOT_IMPLEMENTED, host.call("noSuchMethod", null));
        host.plugin.onDetachedFromEngine(host.binding);
        assertEquals(PluginExample.NOT_IMPLEMENTED, host.call("getPlatformVersion", null));
    }
}
