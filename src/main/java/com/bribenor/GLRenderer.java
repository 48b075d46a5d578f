/*
 * Drives a GL work thread that renders frames to one live output, one local output and any number
 * of screen surfaces, each at its own rate. The start methods run initGLRender on the thread,
 * which creates the live and local surfaces and, for live encoding, a 30 fps timer. Each tick
 * queues drawBaseSurfaces, which runs frame callbacks, marks the surfaces due on that tick dirty
 * and then resolves them. Screen surfaces are handed out as opaque handles, and methods taking one
 * check it against the list before casting. Several methods must run on the work thread and
 * otherwise log an error and return -1 or null.
 */
package com.bribenor;

import java.util.ArrayList;

import com.gartano.cp.common.util.Logger;
import task.IntTask;
import timer.FrameTimer;
import timer.TimerCallback;

public class GLRenderer extends GLThread {
    public interface FrameCallback {
        void drawFrame();
        int getFrameRate();
    }
    public interface ScreenSurfaceCallback {
        void onSurfaceSet();
        void onSizeChanged(int width, int height);
        void onFrame();
    }
    public interface Releasable {
        void release();
    }

    private FrameTimer frameTimer;
    private MultiTargetEGLSurface liveSurface;
    private EGLSurface localSurface;

    /**
     * Snaps a requested rate down to 30, 15, 10, 6 or 5, or to 0 for non-positive input; for
     * example 20 becomes 15, 7 becomes 6 and 3 becomes 5. Each of these divides 30 exactly, so at
     * 30 fps the divisors in drawBaseSurfaces are 1, 2, 3, 5 and 6.
     */
    public static int quantizeFrameRate(int frameRate) {
        if (frameRate >= 30) {
            return 30;
        } else if (frameRate >= 15) {
            return 15;
        } else if (frameRate >= 10) {
            return 10;
        } else if (frameRate >= 6) {
            return 6;
        } else if (frameRate > 0) {
            return 5;
        } else {
            return 0;
        }
    }

    /**
     * Per-frame drawers polled on every queued draw; each is invoked only on ticks that match its
     * own getFrameRate().
     */
    private final ArrayList<FrameCallback> frameCallbacks = new ArrayList<>();
    /**
     * Tick rate in frames per second, which is 30 with live encoding and 0 without, in which case
     * no timer runs. frameIndex counts ticks from 0 up to frameRate - 1 and then wraps.
     */
    private int frameRate;
    private int frameIndex;

    /**
     * Rates for the live and local surfaces, zeroed in initGLRender; at 0 those surfaces are
     * marked and resolved only on a 102 request.
     */
    private int liveFrameRate;
    private boolean liveEncoding;

    private int localFrameRate;

    private final ArrayList<ScreenSurface> screenSurfaces = new ArrayList<>();

    /**
     * Per-screen entry pairing an EGL surface with its own rate and callback; started records
     * whether onFrame has already fired for it.
     */
    private class ScreenSurface {
        EGLSurface surface;
        int frameRate;
        ScreenSurfaceCallback callback;
        boolean started;
        ScreenSurface(int frameRate, ScreenSurfaceCallback callback, boolean needQuality) {
            surface = newEglBaseSurface(needQuality);
            this.frameRate = frameRate;
            this.callback = callback;
            this.started = false;
        }
        /**
         * Nulls the surface after releasing it, so a second call skips the EGL release, and clears
         * the rate and callback.
         */
        void release() {
            if (surface != null) {
                releaseEglSurface(surface);
                surface = null;
            }
            frameRate = 0;
            callback = null;
            started = false;
        }
    }

    private void stopLiveEncoder() {
    }

    private void startFrameTimer() {
        // Cancels any running timer first, so a restart never leaves two timers ticking.
        if (frameTimer != null) {
            frameTimer.cancel();
            frameTimer = null;
        }
        if (frameRate <= 0) {
            return;
        }
        // Resetting to 0 makes every due target draw on the first tick, because 0 is a multiple of
        // every divisor.
        frameIndex = 0;
        frameTimer = new FrameTimer();
        frameTimer.schedule(new TimerCallback() {
            @Override
            public void run() {
                // Milliseconds times 1,000,000 gives nanoseconds, so 1 ms becomes 1,000,000 ns.
                // The period is 1000 / frameRate ms in integer division, so 30 fps gives 33 ms.
                drawBaseSurfaces(101, System.currentTimeMillis() * 1000000);
            }
        }, 0, 1000 / frameRate);
    }

    /**
     * Runs on the work thread at start. It creates the live and local surfaces, zeroes their rates
     * and starts the 30 fps timer only for live encoding, then returns the optional task's result
     * or 0.
     */
    private int initGLRender(boolean liveEncoding, IntTask task) {
        liveSurface = newLiveBaseSurface(true);
        localSurface = newEglBaseSurface(true);
        liveFrameRate = 0;
        localFrameRate = 0;
        if (liveEncoding) {
            frameRate = 30;
            startFrameTimer();
        } else {
            frameRate = 0;
        }
        if (task != null) {
            return task.run();
        }
        return 0;
    }

    private final ArrayList<Releasable> releasables = new ArrayList<>();

    /**
     * Creates the context through the parent class, then calls release on every registered
     * Releasable in list order.
     */
    private void runCreate() {
        super.onCreateEglContext();
        for (Releasable r: releasables) {
            r.release();
        }
    }

    /**
     * Takes an opaque handle. contains() filters out unknown or already released handles before
     * the cast, so a stale handle is ignored silently, and onSurfaceSet fires only when a non-null
     * surface is attached.
     */
    private void applyScreenSurface(Object screenSurfaceObject, Object surface) {
        if (screenSurfaces.contains(screenSurfaceObject)) {
            ScreenSurface screenSurface = (ScreenSurface)screenSurfaceObject;
            screenSurface.surface.setSurface(surface);
            if (surface != null && screenSurface.callback != null) {
                screenSurface.callback.onSurfaceSet();
            }
        }
    }
    /**
     * Uses the same handle check as applyScreenSurface; the size callback fires on every call,
     * including calls that repeat the same size.
     */
    private void applyScreenSurfaceSize(Object screenSurfaceObject, int width, int height) {
        if (screenSurfaces.contains(screenSurfaceObject)) {
            ScreenSurface screenSurface = (ScreenSurface)screenSurfaceObject;
            screenSurface.surface.setSurfaceSize(width, height);
            if (screenSurface.callback != null) {
                screenSurface.callback.onSizeChanged(width, height);
            }
        }
    }


    @Override
    public int onCreateEglContext() {
        // A started thread is required, because the creation itself is queued onto it with send.
        if (getWorkThread() == null) {
            Logger.error("BaseRender.BaseGLRenderer", "onCreateEglContext() error! (getWorkThread() == null)");
            return -1;
        }
        send(0, ()->runCreate());
        return 0;
    }

    public int closeLiveEncode() {
        if (Thread.currentThread() != getWorkThread()) {
            Logger.error("BaseRender.BaseGLRenderer", "closeLiveEncode() error! (Thread.currentThread() != getWorkThread())");
            return -1;
        }
        liveEncoding = false;
        stopLiveEncoder();
        return 0;
    }

    public int closeLocalEncode() {
        if (Thread.currentThread() != getWorkThread()) {
            Logger.error("BaseRender.BaseGLRenderer", "closeLocalEncode() error! (Thread.currentThread() != getWorkThread())");
            return -1;
        }
        Logger.info("BaseRender.BaseGLRenderer", "closeLocalEncode() error! (mLocalEncoder == null)");
        return -1;
    }

    // 101 is a timer tick that advances the frame counter; 102 draws every surface regardless of its rate
    public int drawBaseSurfaces(int callback, long presentationTimeNs) {
        // Only the existence of the work thread is checked here. The drawing is posted with
        // callback as the message code and runs later on that thread.
        if (getWorkThread() == null) {
            Logger.error("BaseRender.BaseGLRenderer", "drawBaseSurfaces() error! (getWorkThread() == null)");
            return -1;
        }
        postMessage(callback,()-> {
            for (FrameCallback callback1 : this.frameCallbacks) {
                // A callback draws when frameIndex is a multiple of frameRate divided by its rate.
                // At 30 fps a rate of 15 gives 30 / 15 = 2, so it draws on ticks 0, 2, 4 and so
                // on, and a rate of 5 gives 6, so it draws on ticks 0, 6, 12, 18 and 24.
                if (callback1.getFrameRate() > 0 && frameIndex % (frameRate / callback1.getFrameRate()) == 0) {
                    callback1.drawFrame();
                }
            }
            // Every target due this frame is marked dirty here, before any resolveResult call
            // below.
            if (callback == 102 || (liveFrameRate > 0 && frameIndex % (frameRate / liveFrameRate) == 0)) {
                liveSurface.setDirty(true);
            }
            if (callback == 102 || (localFrameRate > 0 && frameIndex % (frameRate / localFrameRate) == 0)) {
                localSurface.setDirty(true);
            }
            for (ScreenSurface surface : this.screenSurfaces) {
                if (callback == 102 || (surface.frameRate > 0 && frameIndex % (frameRate / surface.frameRate) == 0)) {
                    surface.surface.setDirty(true);
                }
            }
            if (callback == 102 || (liveFrameRate > 0 && frameIndex % (frameRate / liveFrameRate) == 0)) {
                if (liveSurface.hasEglSurface()) {
                    liveSurface.setPresentationTime(presentationTimeNs);
                    liveSurface.resolveResult(getPresentationTime());
                }
            }
            if (callback == 102 || (localFrameRate > 0 && frameIndex % (frameRate / localFrameRate) == 0)) {
                if (localSurface.hasEglSurface()) {
                    localSurface.setPresentationTime(presentationTimeNs);
                    localSurface.resolveResult(getPresentationTime());
                }
            }
            // A screen surface's callback gets onFrame once, on the first resolve that returns 0;
            // started stays true until the surface is released.
            for (ScreenSurface surface : this.screenSurfaces) {
                if (callback == 102 || (surface.frameRate > 0 && frameIndex % (frameRate / surface.frameRate) == 0)) {
                    if (surface.surface.hasEglSurface()) {
                        surface.surface.setPresentationTime(presentationTimeNs);
                        if (surface.surface.resolveResult(getPresentationTime()) == 0) {
                            if (!surface.started) {
                                surface.started = true;
                                if (surface.callback != null) {
                                    surface.callback.onFrame();
                                }
                            }
                        }
                    }
                }
            }
            // Only timer ticks advance the count, so a 102 request draws without shifting the
            // schedule. At 30 fps the index runs from 0 to 29 and then returns to 0.
            if (callback == 101) {
                frameIndex += 1;
                if (frameIndex >= frameRate) {
                    frameIndex = 0;
                }
            }
        });
        return 0;
    }

    public int drawScreenBaseSurfaceWithBackgroundColor(Object screenSurface) {
        if (getWorkThread() == null) {
            Logger.error("BaseRender.BaseGLRenderer", "drawScreenBaseSurfaceWithBackgroundColor() error! (getWorkThread() == null)");
            return -1;
        }
        // Queued under code 100. The membership check runs on the work thread when the task
        // executes, so a handle released in the meantime is skipped.
        postMessage(100,()-> {
            if (screenSurfaces.contains(screenSurface)) {
                ((ScreenSurface)screenSurface).surface.drawBackground();
            }
        });
        return 0;
    }

    public BaseSurface getLiveBaseSurface() {
        if (Thread.currentThread() != getWorkThread()) {
            Logger.error("BaseRender.BaseGLRenderer", "getLiveBaseSurface() error! (Thread.currentThread() != getWorkThread())");
            return null;
        }
        return liveSurface;
    }

    public BaseSurface getLocalBaseSurface() {
        if (Thread.currentThread() != getWorkThread()) {
            Logger.error("BaseRender.BaseGLRenderer","getLocalBaseSurface() error! (Thread.currentThread() != getWorkThread())");
            return null;
        }
        return localSurface;
    }

    public long getPresentationTime() {
        if (Thread.currentThread() == getWorkThread()) {
            return -1;
        }
        return -1;
    }

    public BaseSurface getScreenBaseSurface(Object screenSurface) {
        if (Thread.currentThread() != getWorkThread()) {
            Logger.error("BaseRender.BaseGLRenderer", "getScreenBaseSurface() error! (Thread.currentThread() != getWorkThread())");
            return null;
        }
        if (!screenSurfaces.contains(screenSurface)) {
            Logger.error("BaseRender.BaseGLRenderer", "getScreenBaseSurface() error! (!mScreenSurfaces.contains(screen))");
            return null;
        }
        return ((ScreenSurface)screenSurface).surface;
    }

    public int startRenderWithInit(IntTask task, boolean blocking, RendererHandle renderer, RenderConfig renderConfig, boolean liveEncoding) {
        // Starts the work thread through runOnThread, with initGLRender as the task run there.
        return super.runOnThread(()->initGLRender(liveEncoding, task), blocking, renderer, renderConfig);
    }

    public int startRender(boolean blocking, RendererHandle renderer, RenderConfig renderConfig) {
        // Defaults to live encoding, which starts the 30 fps timer.
        return startRenderEx(blocking, renderer, renderConfig, true);
    }
    public int startRenderEx(boolean blocking, RendererHandle renderer, RenderConfig renderConfig, boolean liveEncoding) {
        return startRenderWithInit(null, blocking, renderer, renderConfig, liveEncoding);
    }

    @Override
    protected void release() {
        // Teardown order: dispose the renderer, drop the releasables, and stop the timer so no
        // further ticks are queued. Then close the encoders and free the local, live and screen
        // surfaces, and only after that let the parent destroy the context and release the
        // remaining surfaces.
        if (this.renderer != null) {
            this.renderer.dispose();
            this.renderer = null;
        }
        releasables.clear();
        if (frameTimer != null) {
            frameTimer.cancel();
            frameTimer = null;
            frameIndex = 0;
            frameRate = 0;
        }
        closeLiveEncode();
        closeLocalEncode();
        releaseEglSurface(localSurface);
        localSurface = null;
        releaseEglSurface(liveSurface);
        liveSurface = null;
        // Takes entries from the front one at a time, so each entry leaves the list before its
        // surface is released.
        while (screenSurfaces.size() > 0) {
            ScreenSurface screenSurface = screenSurfaces.remove(0);
            screenSurface.release();
        }
        frameCallbacks.clear();
        super.release();
    }

    public Object createScreenSurface(int frameRate, ScreenSurfaceCallback callback) {
        return createScreenSurface(frameRate, callback, false);
    }

    /**
     * Returns the entry as an opaque Object handle, or null when called off the work thread. The
     * rate is quantized first, so a request for 20 is stored as 15.
     */
    public Object createScreenSurface(int frameRate, ScreenSurfaceCallback callback, boolean needQuality) {
        if (Thread.currentThread() != getWorkThread()) {
            Logger.error("BaseRender.BaseGLRenderer", "newScreenSurface() error! (Thread.currentThread() != getWorkThread())");
            return null;
        }
        ScreenSurface screenSurface = new ScreenSurface(quantizeFrameRate(frameRate), callback, needQuality);
        screenSurfaces.add(screenSurface);
        return screenSurface;
    }

    public void postToWorkThread(Runnable task) {
        post(0,task);
    }

    public int releaseScreenSurface(Object screenSurface) {
        if (Thread.currentThread() != getWorkThread()) {
            Logger.error("BaseRender.BaseGLRenderer", "releaseScreenSurface() error! (Thread.currentThread() != getWorkThread())");
            return -1;
        }
        // Removal comes before release, so a handle that is not in the list, including one already
        // released, returns -1 without being touched.
        if (!screenSurfaces.remove(screenSurface)) {
            Logger.error("BaseRender.BaseGLRenderer", "releaseScreenSurface() error! (!mScreenSurfaces.remove(screen))");
            return -1;
        }
        ((ScreenSurface)screenSurface).release();
        return 0;
    }

    public void restartFrameTimer() {
        // Posted rather than run directly, so the timer is replaced from within the work thread's
        // queue.
        postToWorkThread(()->startFrameTimer());
    }

    public void setScreenSurface(Object screenSurfaceObject, Object surface) {
        if (getWorkThread() == null) {
            Logger.error("BaseRender.BaseGLRenderer", "setScreenSurface() error! (getWorkThread() == null)");
            return;
        }
        // Runs inline when called on the work thread; any other thread hands the update over with
        // send.
        Runnable task = ()-> applyScreenSurface(screenSurfaceObject, surface);
        if (Thread.currentThread() == getWorkThread()) {
            task.run();
        } else {
            send(0, task);
        }
    }

    public void setScreenSurfaceSize(Object screenSurfaceObject, int width, int height) {
        if (getWorkThread() == null) {
            Logger.error("BaseRender.BaseGLRenderer", "setScreenSurfaceSize() error! (getWorkThread() == null)");
            return;
        }
        // Follows the same inline-or-send rule as setScreenSurface.
        Runnable task = ()-> applyScreenSurfaceSize(screenSurfaceObject, width, height);
        if (Thread.currentThread() == getWorkThread()) {
            task.run();
        } else {
            send(0, task);
        }
    }

}
