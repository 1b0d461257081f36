/*
 * Checks plugin methods that answer from Build fields or outside SDKs: emulator detection, a
 * stable Umeng ZID, the install link read from MobclickLink, and huiYanFaceReview, which always
 * answers result false here. Each test sets the shadowed state first and then calls through
 * PluginExample.
 */
package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.net.Uri;

import com.umeng.umlink.MobclickLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OutsideSdkTest
{
    private final PluginExample host = new PluginExample();

    @Test
    public void isSimulatorReadsTheBuild()
    {
        // These Build values describe a physical phone, so isSimulator has nothing to flag.
        ShadowBuild.setFingerprint("Xiaomi/venus/venus:12/SKQ1.211006.001/V13.0.5:user/release-keys");
        ShadowBuild.setModel("M2011K2C");
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setBrand("Xiaomi");
        ShadowBuild.setDevice("venus");
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setProduct("venus");
        assertEquals(false, host.call("isSimulator", null));
        // Only the hardware changes, to the emulator's ranchu, and the answer flips, so that field
        // alone is enough to decide.
        ShadowBuild.setHardware("ranchu");
        assertEquals(true, host.call("isSimulator", null));
    }

    @Test
    public void umengZidStaysTheSame()
    {
        Object zid = host.call("getUmengZID", null);
        assertNotNull(zid);
        // Two calls must give equal values, so the ZID isn't regenerated on each call.
        assertEquals(zid, host.call("getUmengZID", null));
    }

    @Test
    public void installLinkOrError()
    {
        // With install params set, the reply carries code 1 and the Uri as a string. Once the
        // params are cleared to null, the reply carries code -1.
        MobclickLink.setInstallParams(Uri.parse("aixi://invite?code=42"), new HashMap<>());
        Map<?, ?> reply = (Map<?, ?>) host.call("getUmengMobInstallLink", null);
        assertEquals(1, reply.get("code"));
        assertEquals("aixi://invite?code=42", reply.get("url"));
        MobclickLink.setInstallParams(null, null);
        assertEquals(-1, ((Map<?, ?>) host.call("getUmengMobInstallLink", null)).get("code"));
    }

    @Test
    public void faceReviewIsRefused()
    {
        Map<String, Object> input = new HashMap<>();
        input.put("orderNo", "order-1");
        input.put("faceId", "face-1");
        // With only orderNo and faceId given, data holds the bad-parameter message and echoes
        // orderNo back.
        assertEquals(Map.of("orderNo", "order-1", "errorMsg", "传入参数有误！"), faceData(input));
        for (String key : new String[]{"appId", "version", "nonce", "userId", "sdkSign", "licence"})
        {
            input.put(key, key + "-1");
        }
        // Once all six further keys are present, the parameter check passes and the SDK login step
        // fails instead, which gives the second message.
        assertEquals(Map.of("orderNo", "order-1", "errorMsg", "登录刷脸sdk失败！"), faceData(input));
    }

    /**
     * Every reply here has result false; this helper returns only the data map for comparison.
     */
    private Object faceData(Map<String, Object> input)
    {
        Map<?, ?> reply = (Map<?, ?>) host.call("huiYanFaceReview", input);
        assertEquals(false, reply.get("result"));
        return reply.get("data");
    }
}
