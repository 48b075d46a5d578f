// Stand-in for the Unity engine (com.unity3d.player, not served by any registry): what a Unity
// player tells its host about its own end.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
