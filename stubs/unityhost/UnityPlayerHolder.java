// Stand-in for the game SDK's in-process Unity player (unityhost.UnityPlayerHolder; the SDK is not
// served): the Unity player stand-in, built once per process and lent to the game's activity.
package unityhost;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerHolder extends UnityPlayer {
    private final UnityPlayerConfig config;
    private Activity activity;

    public UnityPlayerHolder(Activity activity, UnityPlayerConfig config) {
        super(activity, null);
        this.config = config;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
