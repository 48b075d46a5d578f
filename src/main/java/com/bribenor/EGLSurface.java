/*
 * Draws the attached renders into one EGL window surface made from a platform surface object, and
 * EGLSurfaceInterface presents each frame. The EGL surface exists only while an EglCore, a surface
 * object and a positive size are all present. setSurface, setSurfaceSize and onInitGLResource
 * build it, and onReleaseGLResource tears it down. setEglCore is ignored until
 * initWithPresentation has run.
 */
package com.bribenor;

import egl.EglCore;
import egl.EglCoreImpl;
import com.gartano.cp.common.util.Logger;

public class EGLSurface extends BaseSurface {

    protected EglCore eglCore;
    protected boolean presentationEnabled;
    protected long presentationTime;
    Object eglSurface;
    private Object surface;

    protected EGLSurface() {
        setTargetSurface(new EGLSurfaceInterface(this, false));
    }

    /**
     * Only a SurfaceTexture gets its buffer size set, and only when both dimensions are positive;
     * off the work thread the getters return -1, which also skips it.
     */
    private void applySurfaceSize() {
        int surfaceWidth = getSurfaceWidth();
        int surfaceHeight = getSurfaceHeight();
        Object surface = this.surface;
        if (surface != null
                && (surface instanceof android.graphics.SurfaceTexture)
                && surfaceWidth > 0 && surfaceHeight > 0) {
            ((android.graphics.SurfaceTexture) surface).setDefaultBufferSize(surfaceWidth, surfaceHeight);
        }
    }

    /**
     * A surface that is created but is invalid or cannot be made current is destroyed at once,
     * which leaves eglSurface null.
     */
    private void createEglSurface() {
        EglCore core = this.eglCore;
        if (core != null) {
            Object surface = this.surface;
            if (surface != null && this.eglSurface == null
                    && getSurfaceWidth() > 0 && getSurfaceHeight() > 0) {
                Object newEglSurface = core.createWindowSurface(surface);
                this.eglSurface = newEglSurface;
                if (newEglSurface != null
                        && (!this.eglCore.isValid(newEglSurface)
                                || this.eglCore.makeCurrent(this.eglSurface) < 0)) {
                    destroyEglSurface();
                }
            }
        }
    }

    /**
     * Releases the current binding before destroying and leaves no surface current; eglSurface is
     * cleared even when there is no core.
     */
    private void destroyEglSurface() {
        EglCore core = this.eglCore;
        if (core != null) {
            Object currentEglSurface = this.eglSurface;
            if (currentEglSurface != null && core.isValid(currentEglSurface)) {
                this.eglCore.releaseCurrent();
                this.eglCore.destroySurface(this.eglSurface);
                this.eglCore.makeCurrent(null);
            }
        }
        this.eglSurface = null;
    }

    protected boolean hasEglSurface() {
        EglCore core = this.eglCore;
        if (core != null) {
            Object currentEglSurface = this.eglSurface;
            if (currentEglSurface != null && core.isValid(currentEglSurface)) {
                return true;
            }
        }
        return false;
    }

    protected void setEglCore(EglCore eglCore) {
        if (getWorkThread() != null) {
            this.eglCore = eglCore;
        }
    }

    protected void setPresentationTime(long presentationTime) {
        this.presentationTime = presentationTime;
    }

    /**
     * Passing the same object again does nothing. A new object, null included, drops the old EGL
     * surface and, when EGL is supported, builds one for the new object.
     */
    protected void setSurface(Object surface) {
        if (this.surface != surface) {
            this.surface = surface;
            applySurfaceSize();
            if (EglCoreImpl.isSupported()) {
                destroyEglSurface();
                createEglSurface();
            }
        }
    }

    @Override
    protected int drawSurface(long presentationTime) {
        BaseSurfaceInterface baseSurfaceInterface = getTargetSurface();
        // The interface is passed as its own shared interface, so it binds, draws and presents for
        // itself.
        return baseSurfaceInterface.drawWith(baseSurfaceInterface, presentationTime);
    }

    @Override
    protected void onInitGLResource() {
        createEglSurface();
    }

    @Override
    protected void onReleaseGLResource() {
        destroyEglSurface();
    }

    @Override
    public void release() {
        if (getWorkThread() != Thread.currentThread()) {
            Logger.error("BaseRender.EGLSurfaceBaseSurface", "release() error! (getWorkThread() != Thread.currentThread())");
            return;
        }
        // The surface is dropped while eglCore is still set, so the EGL surface can be destroyed.
        // Both are cleared before the base release clears the work thread that setEglCore checks.
        setSurface(null);
        setEglCore(null);
        super.release();
    }

    @Override
    public int setSurfaceSize(int width, int height) {
        int ret = super.setSurfaceSize(width, height);
        if (ret < 0) {
            return -1;
        }
        // A result of 1 means the size did not change, so nothing is rebuilt and 0 is returned.
        if (ret == 0) {
            applySurfaceSize();
            if (EglCoreImpl.isSupported()) {
                destroyEglSurface();
                createEglSurface();
            }
        }
        return 0;
    }

    public int initWithPresentation(boolean presentationEnabled) {
        int ret = super.init();
        if (ret < 0) {
            return ret;
        }
        // The flag is set only after the base init succeeds, and it decides whether frames carry
        // presentationTime.
        this.presentationEnabled = presentationEnabled;
        return 0;
    }
}
