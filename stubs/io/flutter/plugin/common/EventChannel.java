// Stand-in for the Flutter engine's EventChannel. The Dart side subscribes and cancels with the
// MethodCalls "listen" and "cancel" on the channel's name; each event goes back over the
// BinaryMessenger to that name as a one-item list.
package io.flutter.plugin.common;

import java.util.Collections;

public class EventChannel
{
    public interface StreamHandler
    {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink
    {
        void success(Object event);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name)
    {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler)
    {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) ->
        {
            MethodCall call = (MethodCall) message;
            if ("listen".equals(call.method))
            {
                // The sink offers only success, not the engine's error and endOfStream, and a
                // repeated listen skips the engine's cancel of the running stream.
                handler.onListen(call.arguments, event -> messenger.send(name, Collections.singletonList(event), null));
            } else if ("cancel".equals(call.method))
            {
                handler.onCancel(call.arguments);
            }
            if (reply != null)
            {
                reply.reply(Collections.singletonList(null));
            }
        });
    }
}
