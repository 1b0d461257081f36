/*
 * Routes jverify_ calls to JVerificationInterface and answers each from the SDK's callback through
 * reply, a helper DuAuthMethodHandler also uses. Names outside the two cases get notImplemented.
 */
package app.plugin;

import android.content.Context;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * Serves the "jverify_" methods, the carrier's one-click phone-number login through JiGuang's
 * JVerification SDK. Replies are maps {code, msg}, with token only when a login was granted.
 */
public class JVerifyMethodHandler
{
    public static final JVerifyMethodHandler INSTANCE = new JVerifyMethodHandler();

    public void handle(Context context, MethodCall call, MethodChannel.Result result)
    {
        switch (call.method)
        {
            case "jverify_init":
                JVerificationInterface.init(context, (code, msg, token) -> result.success(reply(code, msg, token)));
                break;
            case "jverify_loginAuth":
                // The Dart future completes only when the SDK calls back; nothing is answered on
                // this path before that.
                JVerificationInterface.loginAuth(context, (code, msg, token) -> result.success(reply(code, msg, token)));
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * Always puts code and msg, even a null msg, but leaves token out when it is null, so Dart
     * tells a refused login by the absent key. For example, (0, "ok", "t1") gives {code=0, msg=ok,
     * token=t1}, while (1, "no", null) gives {code=1, msg=no}.
     */
    static HashMap<String, Object> reply(int code, String msg, String token)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        if (token != null)
        {
            map.put("token", token);
        }
        return map;
    }
}
