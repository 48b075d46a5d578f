// Stand-in for the game SDK's in-process hand-off (unityhost.UnityViewCreatedHandler; the SDK is
// not served): the game's activity, the manager that puts the player into the game's view, and the
// callback told once the player is there (a unitygame.UnityPlayerReadyHandler).
package unityhost;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public class UnityViewCreatedHandler implements UnityPlayerConfig.OnUnityViewCreatedListener {
    /** Where the game shows its player. */
    public static class Manager {
        public Context context;
        public UnityPlayerHolder unityPlayer;
        private final ViewGroup container;

        public Manager(ViewGroup container) {
            this.container = container;
        }

        public void attach() {
            if (unityPlayer.getParent() == null) {
                container.addView(unityPlayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        public void detach() {
            if (unityPlayer != null && unityPlayer.getParent() == container) {
                container.removeView(unityPlayer);
            }
        }
    }

    public final Manager manager;
    public final Activity activity;
    public final Object readyCallback;

    public UnityViewCreatedHandler(Manager manager, Activity activity, Object readyCallback) {
        this.manager = manager;
        this.activity = activity;
        this.readyCallback = readyCallback;
    }
}
