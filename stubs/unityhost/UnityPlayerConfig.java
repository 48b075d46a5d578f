// Stand-in for the game SDK's Unity player settings (unityhost.UnityPlayerConfig; the SDK is not
// served): the default settings, and the marker of a listener waiting for the in-process player.
package unityhost;

public class UnityPlayerConfig {
    public static final UnityPlayerConfig DEFAULT_CONFIG = new UnityPlayerConfig();

    public interface OnUnityViewCreatedListener {
    }
}
