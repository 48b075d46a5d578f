// Renderer stand-in for the EGL core (egl.EglCoreImpl): the platform's EGL and GPU do not run
// under Robolectric. It keeps the context's window surfaces as handles, which surface is current,
// and for each surface the frames swapped and the last presentation time; it draws nothing.
package egl;

import java.util.IdentityHashMap;
import java.util.Map;

public class EglCoreImpl implements EglCore {
    private static volatile int liveContexts;

    /** One window surface of this context. */
    public static final class WindowSurface {
        public final Object nativeWindow;
        public volatile int framesSwapped;
        public volatile long presentationTimeNs;

        WindowSurface(Object nativeWindow) {
            this.nativeWindow = nativeWindow;
        }
    }

    private final Map<Object, WindowSurface> surfaces = new IdentityHashMap<>();
    private Object current;
    private boolean released;

    public EglCoreImpl(Object sharedContext, int flags) {
        synchronized (EglCoreImpl.class) {
            liveContexts++;
        }
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean isContextReady() {
        return liveContexts > 0;
    }

    @Override
    public synchronized Object createWindowSurface(Object surface) {
        if (released || surface == null) {
            return null;
        }
        WindowSurface windowSurface = new WindowSurface(surface);
        surfaces.put(windowSurface, windowSurface);
        return windowSurface;
    }

    @Override
    public synchronized boolean isValid(Object eglSurface) {
        return eglSurface != null && surfaces.containsKey(eglSurface);
    }

    @Override
    public synchronized int makeCurrent(Object eglSurface) {
        if (released || (eglSurface != null && !surfaces.containsKey(eglSurface))) {
            return -1;
        }
        current = eglSurface;
        return 0;
    }

    @Override
    public synchronized void releaseCurrent() {
        current = null;
    }

    @Override
    public synchronized void destroySurface(Object eglSurface) {
        surfaces.remove(eglSurface);
        if (current == eglSurface) {
            current = null;
        }
    }

    /**
     * Only records the time on the surface. EGL's Android presentation-time extension hands the
     * time to the window's consumer with the next swap.
     */
    @Override
    public synchronized void setPresentationTime(Object eglSurface, long presentationTimeNs) {
        WindowSurface windowSurface = surfaces.get(eglSurface);
        if (windowSurface != null) {
            windowSurface.presentationTimeNs = presentationTimeNs;
        }
    }

    /**
     * Only counts the frame on the surface. eglSwapBuffers posts the rendered frame to the native
     * window.
     */
    @Override
    public synchronized int swapBuffers(Object eglSurface) {
        WindowSurface windowSurface = surfaces.get(eglSurface);
        if (windowSurface == null) {
            return -1;
        }
        windowSurface.framesSwapped++;
        return 0;
    }

    @Override
    public synchronized void release() {
        if (released) {
            return;
        }
        released = true;
        surfaces.clear();
        current = null;
        synchronized (EglCoreImpl.class) {
            liveContexts--;
        }
    }
}
