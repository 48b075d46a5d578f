/*
 * Wraps a single native call that initialises a context from a boolean flag.
 */
package com.lorriro.media;

public class LorriRoContext {
    public LorriRoContext() {
    }

    public int initContext(boolean flags) {
        return nativeContextInit(flags);
    }

    private native int nativeContextInit(boolean flags);
}
