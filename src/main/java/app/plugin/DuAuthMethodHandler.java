/*
 * Routes duAuth_ calls to DuAuthSdk and builds replies with JVerifyMethodHandler.reply, so both
 * login SDKs answer Dart in the same map shape. Init answers from the SDK callback. Login answers
 * null at once and pushes its outcome through AixiPlugin.eventSink, so Dart has to listen on the
 * event channel before calling login.
 */
package app.plugin;

import android.content.Context;

import com.duauth.sdk.DuAuthSdk;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * Serves the "duAuth_" methods, the second one-click login SDK. duAuth_login answers at once; its
 * outcome {method, code, msg, token} follows on the "com.aixi.duAuth/event" channel while Dart
 * listens.
 */
public class DuAuthMethodHandler
{
    public static final DuAuthMethodHandler INSTANCE = new DuAuthMethodHandler();

    public void handle(Context context, MethodCall call, MethodChannel.Result result)
    {
        switch (call.method)
        {
            case "duAuth_init":
                DuAuthSdk.init(context, (code, msg, token) -> result.success(JVerifyMethodHandler.reply(code, msg, token)));
                break;
            case "duAuth_login":
                DuAuthSdk.login(context, (code, msg, token) ->
                {
                    HashMap<String, Object> event = JVerifyMethodHandler.reply(code, msg, token);
                    event.put("method", "duAuth_login");
                    // With no listener, as after Dart cancels the stream, the outcome is dropped
                    // rather than queued. The tests expect no event from a login after cancel.
                    if (AixiPlugin.eventSink != null)
                    {
                        AixiPlugin.eventSink.success(event);
                    }
                });
                // This answer is sent outside the SDK callback, so the Dart call completes even if
                // the callback never runs.
                result.success(null);
                break;
            default:
                result.notImplemented();
                break;
        }
    }
}
