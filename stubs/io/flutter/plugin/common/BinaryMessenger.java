// Stand-in for the Flutter engine's BinaryMessenger, the engine being the host that loads the
// plugin. It links two ends, the platform's and the Dart side's, and carries Java objects as they
// are, with no codec: what one end sends to a channel name reaches the handler set there on the
// other end; with no handler there, the reply is null.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger
{
    public interface BinaryMessageHandler
    {
        void onMessage(Object message, BinaryReply reply);
    }

    public interface BinaryReply
    {
        void reply(Object reply);
    }

    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    /** The other end: the Dart side of the platform's messenger, and the platform's of the Dart side's. */
    public final BinaryMessenger peer;

    public BinaryMessenger()
    {
        this.peer = new BinaryMessenger(this);
    }

    private BinaryMessenger(BinaryMessenger peer)
    {
        this.peer = peer;
    }

    public void setMessageHandler(String channel, BinaryMessageHandler handler)
    {
        if (handler == null)
        {
            handlers.remove(channel);
        } else
        {
            handlers.put(channel, handler);
        }
    }

    /**
     * The handler runs inside send on the caller's thread, so a reply can arrive before send
     * returns; the engine's send returns at once and replies later.
     */
    public void send(String channel, Object message, BinaryReply callback)
    {
        BinaryMessageHandler handler = peer.handlers.get(channel);
        if (handler != null)
        {
            handler.onMessage(message, callback);
        } else if (callback != null)
        {
            callback.reply(null);
        }
    }
}
