// Stand-in for the Flutter engine's activity-aware plugin interface, under the host's own
// obfuscated names; c_2 is its binding.
package ji;

public interface a_2
{
    void onAttachedToActivity(c_2 binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(c_2 binding);

    void onDetachedFromActivity();
}
