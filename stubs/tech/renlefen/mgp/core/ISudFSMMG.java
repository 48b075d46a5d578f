// Stand-in for the Sud game SDK (tech.renlefen.mgp.core), a game engine that no public registry
// serves. What the game tells the app: it needs its view info, it started, its state changed, it
// was destroyed.
package tech.renlefen.mgp.core;

public interface ISudFSMMG {
    void onGetGameViewInfo(ISudFSMStateHandle handle, String dataJson);

    void onGameStarted();

    void onGameDestroyed();

    void onGameStateChange(ISudFSMStateHandle handle, String state, String dataJson);
}
