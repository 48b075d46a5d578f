// Stand-in for the game SDK's multi-process Unity player (mpunity.MPUnityPlayer; the SDK is not
// served): the Unity player stand-in built by the hidden player activity of the Unity service's
// process, which then holds only the application context.
package mpunity;

import android.app.Activity;
import android.content.Context;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

public class MPUnityPlayer extends UnityPlayer {
    public static final String TAG = "SudMPUnityPlayer";
    public boolean isForceDestroy;
    private Context applicationContext;
    private Activity activity;

    public MPUnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context, lifecycleEvents);
    }

    public void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
