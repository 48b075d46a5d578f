package egl;

/** An EGL display and context, and the window surfaces made on it. Surfaces are opaque handles. */
public interface EglCore {
    Object createWindowSurface(Object surface);

    boolean isValid(Object eglSurface);

    /** Makes the surface current (null: no surface); below 0 on failure. */
    int makeCurrent(Object eglSurface);

    void releaseCurrent();

    void destroySurface(Object eglSurface);

    void setPresentationTime(Object eglSurface, long presentationTimeNs);

    int swapBuffers(Object eglSurface);

    void release();
}
