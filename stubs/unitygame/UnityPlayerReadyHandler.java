// Stand-in for the game SDK's in-process ready callback (unitygame.UnityPlayerReadyHandler; the SDK
// is not served): told when the in-process Unity player is in the game's view.
package unitygame;

import unityhost.UnityPlayerHolder;

public interface UnityPlayerReadyHandler {
    void onUnityPlayerReady(UnityPlayerHolder unityPlayer);
}
