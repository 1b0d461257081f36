/*
 * Drives both login handlers through PluginExample's channel, using SDK classes whose
 * grantNextLogin lets the following login return a token. It checks the reply shapes, that jverify
 * answers login directly while duAuth answers null and sends an event, and that unknown names
 * under either prefix reach notImplemented.
 */
package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.duauth.sdk.DuAuthSdk;

import io.flutter.plugin.common.MethodCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginHandlersTest
{
    private final PluginExample host = new PluginExample();

    @Test
    public void jverifyLoginAnswersTheOutcome()
    {
        assertTrue(((Map<?, ?>) host.call("jverify_init", null)).containsKey("code"));
        Map<?, ?> refused = (Map<?, ?>) host.call("jverify_loginAuth", null);
        assertTrue(refused.get("code") instanceof Integer && refused.get("msg") instanceof String);
        assertFalse(refused.containsKey("token"));
        // Only the call after the grant carries a token; the refused call before it lacks the key,
        // because reply leaves out a null token.
        JVerificationInterface.grantNextLogin("token-1");
        Map<?, ?> granted = (Map<?, ?>) host.call("jverify_loginAuth", null);
        assertEquals("token-1", granted.get("token"));
        assertEquals(PluginExample.NOT_IMPLEMENTED, host.call("jverify_getPlatformVersion", null));
    }

    @Test
    public void duAuthLoginSendsItsOutcomeAsAnEvent()
    {
        assertTrue(((Map<?, ?>) host.call("duAuth_init", null)).containsKey("code"));
        DuAuthSdk.grantNextLogin("token-2");
        // Null is the direct answer, and the outcome reaches toDart through the listen that
        // PluginExample sent in its constructor.
        assertNull(host.call("duAuth_login", null));
        assertEquals(1, host.toDart.size());
        assertTrue(host.toDart.get(0).startsWith("event <- {"));
        assertTrue(host.toDart.get(0).contains("method=duAuth_login"));
        assertTrue(host.toDart.get(0).contains("token=token-2"));
        // Cancels the event stream from the Dart side; the next login must then add nothing, so
        // toDart stays at one entry.
        host.binding.b().peer.send("com.aixi.duAuth/event", new MethodCall("cancel", null), null);
        assertNull(host.call("duAuth_login", null));
        assertEquals(1, host.toDart.size());
        assertEquals(PluginExample.NOT_IMPLEMENTED, host.call("duAuth_getPlatformVersion", null));
    }
}
