/*
 * Plays the Flutter host around AixiPlugin. The constructor wires one messenger to the plugin and
 * to a Dart-side MethodChannel on its peer, records every call the plugin makes back to Dart, and
 * subscribes to the duAuth event channel. call sends one method, flushes the main looper and
 * returns the answer, while toDart collects everything else that reached Dart. Other test classes
 * build one host per test instance and use call directly.
 */
package app.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ii.a_2;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The start: does the Flutter host's part and no more. It attaches AixiPlugin to the engine and
 * to an activity, listens on "com.aixi.duAuth/event", then sends each line of the file named by
 * -Dcalls, "method [JSON argument]", to "com.aixi.app/native" and prints the reply, the calls
 * back to Dart and the events. The tests join the plugin through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample
{
    /**
     * Left in place when the plugin never answers, so an absent result shows in the output instead
     * of looking like null.
     */
    public static final String NO_REPLY = "(no reply)";
    /**
     * Recorded by notImplemented, so it can't be mistaken for a real reply.
     */
    public static final String NOT_IMPLEMENTED = "(not implemented)";

    /**
     * setup takes the activity through create, start and resume, so window flags the plugin sets
     * apply to a live window that screenFlags reads back.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final AixiPlugin plugin = new AixiPlugin();
    public final a_2.b_2 binding;
    /** What reached the Dart side besides replies: calls back ("dart <- ...") and events. */
    public final List<String> toDart = new ArrayList<>();
    private final MethodChannel dart;

    public PluginExample()
    {
        BinaryMessenger messenger = new BinaryMessenger();
        binding = new a_2.b_2(RuntimeEnvironment.getApplication(), messenger);
        // Attaches to the engine before the activity, the order Flutter uses. The activity lambda
        // always returns the same instance.
        plugin.onAttachedToEngine(binding);
        plugin.onAttachedToActivity(() -> activity);
        dart = new MethodChannel(messenger.peer, "com.aixi.app/native");
        dart.setMethodCallHandler((call, result) ->
        {
            toDart.add("dart <- " + call.method + " " + call.arguments);
            // Every call back from the plugin is answered with null, so the plugin is never left
            // waiting on Dart.
            result.success(null);
        });
        // Events arrive as lists, and element 0 is the event map. The event <- prefix is what the
        // duAuth test looks for.
        messenger.peer.setMessageHandler("com.aixi.duAuth/event", (event, reply) -> toDart.add("event <- " + ((List<?>) event).get(0)));
        // A single listen is sent here, so the plugin's event sink is set before any test calls
        // duAuth_login.
        messenger.peer.send("com.aixi.duAuth/event", new MethodCall("listen", null), null);
    }

    /** Sends one call, lets the main looper run what it posted, and returns the reply. */
    public Object call(String method, Object arguments)
    {
        // A one-slot array lets the anonymous Result write the answer back.
        Object[] reply = {NO_REPLY};
        dart.invokeMethod(method, arguments, new MethodChannel.Result()
        {
            @Override
            public void success(Object result)
            {
                reply[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails)
            {
                reply[0] = "(error " + errorCode + ": " + errorMessage + ")";
            }

            @Override
            public void notImplemented()
            {
                reply[0] = NOT_IMPLEMENTED;
            }
        });
        // Handlers that answer from posted work reply only once the looper idles; reading reply[0]
        // before this would still return NO_REPLY.
        shadowOf(Looper.getMainLooper()).idle();
        return reply[0];
    }

    @Test
    public void runCalls() throws Exception
    {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls"))))
        {
            // Splits the line into the method and the rest, taken whole as JSON. For example,
            // writeClsLog "hi" gives the string hi, and a line ending in {"a":1} gives a one-entry
            // map.
            String[] parts = line.trim().split("\\s+", 2);
            // Skips blank lines and # lines; a blank line trims to empty and splits into one empty
            // part.
            if (parts[0].isEmpty() || parts[0].startsWith("#"))
            {
                continue;
            }
            Object arguments = parts.length > 1 ? toJava(new JSONTokener(parts[1]).nextValue()) : null;
            Object reply = call(parts[0], arguments);
            System.out.println(parts[0] + " -> " + reply);
            // Prints what reached Dart during this call, then clears the list so the next line's
            // output starts empty.
            toDart.forEach(System.out::println);
            toDart.clear();
        }
    }

    /**
     * Turns JSONObject into HashMap recursively, so arguments arrive as plain Java maps.
     * JSONObject.NULL becomes Java null, and every other value passes through unchanged.
     */
    private static Object toJava(Object json) throws Exception
    {
        if (!(json instanceof JSONObject))
        {
            return json == JSONObject.NULL ? null : json;
        }
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); )
        {
            String key = keys.next();
            map.put(key, toJava(((JSONObject) json).get(key)));
        }
        return map;
    }
}
