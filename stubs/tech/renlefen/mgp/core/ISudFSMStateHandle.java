// Stand-in for the Sud game SDK (tech.renlefen.mgp.core), a game engine that no public registry
// serves. The handle a game message carries: the app answers it once.
package tech.renlefen.mgp.core;

public interface ISudFSMStateHandle {
    void success(String dataJson);

    void failure(String dataJson);
}
