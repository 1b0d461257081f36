// Stand-in for the Flutter engine's MethodChannel. A call travels over the BinaryMessenger as a
// MethodCall; the reply is a one-item list for success, a three-item list (code, message,
// details) for an error, and null for not implemented, as in the engine's envelopes.
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MethodChannel
{
    public interface MethodCallHandler
    {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result
    {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name)
    {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler)
    {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) ->
        {
            Result result = new Result()
            {
                private boolean replied;

                private void send(Object envelope)
                {
                    if (replied)
                    {
                        throw new IllegalStateException("Reply already submitted");
                    }
                    replied = true;
                    if (reply != null)
                    {
                        reply.reply(envelope);
                    }
                }

                @Override
                public void success(Object value)
                {
                    send(Collections.singletonList(value));
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails)
                {
                    send(Arrays.asList(errorCode, errorMessage, errorDetails));
                }

                @Override
                public void notImplemented()
                {
                    send(null);
                }
            };
            try
            {
                handler.onMethodCall((MethodCall) message, result);
            } catch (RuntimeException e)
            {
                // The engine replies with e.getMessage() and adds the stack trace, while this stub
                // sends e.toString() and nothing more.
                result.error("error", e.toString(), null);
            }
        });
    }

    public void invokeMethod(String method, Object arguments)
    {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback)
    {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : reply ->
        {
            // The engine's codec encodes envelopes as bytes, with success tagged 0 and error
            // tagged 1, but here they stay plain lists.
            List<?> envelope = (List<?>) reply;
            if (envelope == null)
            {
                callback.notImplemented();
            } else if (envelope.size() == 1)
            {
                callback.success(envelope.get(0));
            } else
            {
                callback.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
            }
        });
    }
}
