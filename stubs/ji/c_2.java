// Stand-in for the Flutter engine's activity binding, under the host's own obfuscated name.
package ji;

import android.app.Activity;

public interface c_2
{
    Activity getActivity();
}
