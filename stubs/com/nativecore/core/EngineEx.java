// Stand-in for the native software video engine (com.nativecore.core.EngineEx), which no public
// registry serves: keeps the bound surface and reports status 0 and no duration.
package com.nativecore.core;

import android.view.Surface;

import media.VideoEngine;

public class EngineEx extends VideoEngine {
    private final int mode;
    private Surface surface;

    public EngineEx(int mode) {
        this.mode = mode;
    }

    @Override
    public int bindSurface(Surface surface) {
        this.surface = surface;
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getStatus() {
        return 0;
    }
}
