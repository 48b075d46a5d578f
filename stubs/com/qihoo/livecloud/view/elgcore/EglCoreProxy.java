// Stand-in for the Qihoo live-cloud SDK's EGL core (com.qihoo.livecloud.view.elgcore.EglCoreProxy):
// the render engine's EGL core stand-in (egl.EglCoreImpl; platform EGL and the GPU do not run under
// Robolectric) under the names the SDK's GL surface calls. It knows no window size (0).
package com.qihoo.livecloud.view.elgcore;

import egl.EglCoreImpl;

public class EglCoreProxy extends EglCoreImpl {
    public EglCoreProxy(Object sharedContext, int flags) {
        super(sharedContext, flags);
    }

    public static boolean haveEGLContext() {
        return isContextReady();
    }

    public void makeNothingCurrent() {
        releaseCurrent();
    }

    public void releaseSurface(Object eglSurface) {
        destroySurface(eglSurface);
    }

    public int swap(Object eglSurface) {
        return swapBuffers(eglSurface);
    }

    public int getSurfaceWidth(Object eglSurface) {
        return 0;
    }

    public int getSurfaceHeight(Object eglSurface) {
        return 0;
    }
}
