// Stand-in for the Flutter engine's plugin interface, under the host's own obfuscated names: the
// engine calls onAttachedToEngine and onDetachedFromEngine with a binding whose a() is the
// application context and b() the messenger.
package ii;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;

public interface a_2
{
    void onAttachedToEngine(b_2 binding);

    void onDetachedFromEngine(b_2 binding);

    class b_2
    {
        private final Context context;
        private final BinaryMessenger messenger;

        public b_2(Context context, BinaryMessenger messenger)
        {
            this.context = context;
            this.messenger = messenger;
        }

        public Context a()
        {
            return context;
        }

        public BinaryMessenger b()
        {
            return messenger;
        }
    }
}
