/*
 * Draws the same renders to several window surfaces that share the owner's EglCore. Each
 * SurfaceTarget keeps its own surface object, size and EGL surface. drawSurface makes each target
 * current in turn, scales to it relative to the base surface size, draws and swaps. The target
 * list is shared with MultiTargetSurfaceInterface, whose bracketing methods throw, so drawing
 * never goes through drawWith.
 */
package com.bribenor;

import java.util.ArrayList;
import java.util.Iterator;

import egl.EglCore;
import com.gartano.cp.common.util.Logger;

public class MultiTargetEGLSurface extends EGLSurface {
    /**
     * owner must be set before createEglSurface or destroyEglSurface runs, since both read
     * owner.eglCore.
     */
    class SurfaceTarget {
        int height;
        Object eglSurface;
        Object surface;
        int width;
        MultiTargetEGLSurface owner;

        /**
         * Uses the target's own width and height. Creation needs a core, a surface object, no
         * existing EGL surface and a positive size, and a surface that is invalid or cannot be
         * made current is destroyed at once.
         */
        void createEglSurface() {
            EglCore eglCore = this.owner.eglCore;
            if (eglCore != null) {
                Object targetSurface = this.surface;
                if (targetSurface != null && this.eglSurface == null && this.width > 0 && this.height > 0) {
                    Object newEglSurface = eglCore.createWindowSurface(targetSurface);
                    this.eglSurface = newEglSurface;
                    if (newEglSurface != null && (!this.owner.eglCore.isValid(newEglSurface) || this.owner.eglCore.makeCurrent(this.eglSurface) < 0)) {
                        destroyEglSurface();
                    }
                }
            }
        }

        void destroyEglSurface() {
            EglCore eglCore = this.owner.eglCore;
            if (eglCore != null) {
                Object currentEglSurface = this.eglSurface;
                if (currentEglSurface != null && eglCore.isValid(currentEglSurface)) {
                    this.owner.eglCore.releaseCurrent();
                    this.owner.eglCore.destroySurface(this.eglSurface);
                    this.owner.eglCore.makeCurrent(null);
                }
            }
            this.eglSurface = null;
        }
    }

    final ArrayList<SurfaceTarget> surfaceTargets = new ArrayList<>();

    protected MultiTargetEGLSurface() {
        setTargetSurface(new MultiTargetSurfaceInterface(this, false));
    }

    private void initTargets() {
        if (this.eglCore != null && this.surfaceTargets.size() > 0) {
            Iterator<SurfaceTarget> it = this.surfaceTargets.iterator();
            while (it.hasNext()) {
                it.next().createEglSurface();
            }
        }
    }

    private void releaseTargets() {
        if (this.eglCore != null && this.surfaceTargets.size() > 0) {
            Iterator<SurfaceTarget> it = this.surfaceTargets.iterator();
            while (it.hasNext()) {
                it.next().destroyEglSurface();
            }
        }
    }

    /**
     * True when any target has a valid EGL surface.
     */
    @Override
    protected boolean hasEglSurface() {
        EglCore core = this.eglCore;
        if (core != null) {
            Iterator<SurfaceTarget> it = this.surfaceTargets.iterator();
            while (it.hasNext()) {
                Object targetEglSurface = it.next().eglSurface;
                if (targetEglSurface != null && core.isValid(targetEglSurface)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected int drawSurface(long presentationTime) {
        if (!hasEglSurface()) {
            return 2;
        }
        BaseSurfaceInterface baseSurfaceInterface = getTargetSurface();
        Iterator<SurfaceTarget> it = this.surfaceTargets.iterator();
        while (it.hasNext()) {
            SurfaceTarget next = it.next();
            if (next.eglSurface != null && this.eglCore.makeCurrent(next.eglSurface) >= 0) {
                // Example: a 1280x720 base surface and a 640x720 target give a scale of 0.5 by 1.
                float surfaceRatioX = next.width != getSurfaceWidth() ? ((float) next.width) / ((float) getSurfaceWidth()) : 1.0f;
                float surfaceRatioY = 1.0f;
                if (next.height != getSurfaceHeight()) {
                    surfaceRatioY = ((float) next.height) / ((float) getSurfaceHeight());
                }
                setScale(surfaceRatioX, surfaceRatioY);
                // drawRenders is called directly because the interface's before and after hooks
                // throw.
                int drawSurfaceRet = baseSurfaceInterface.drawRenders(presentationTime);
                // As in EGLSurfaceInterface, results 0 and 4 are presented; any other result is
                // only logged for this target.
                if (drawSurfaceRet == 0 || drawSurfaceRet == 4) {
                    if (this.presentationEnabled) {
                        this.eglCore.setPresentationTime(next.eglSurface, this.presentationTime);
                    }
                    if (this.eglCore.swapBuffers(next.eglSurface) < 0) {
                        Logger.error("BaseRender.EGLSurfaceBaseSurface", "onDrawSurface() error! (mEglProxy.swap() < 0)");
                    }
                } else {
                    Logger.warning("BaseRender.EGLSurfaceBaseSurface", "onDrawSurface() warning! drawSurfaceRet = " + drawSurfaceRet, new Exception("BaseRender.EGLSurfaceBaseSurface"));
                }
            }
        }
        // Returns 0 once any target is valid, even if some targets failed to bind or swap.
        return 0;
    }

    @Override
    protected void onInitGLResource() {
        initTargets();
    }

    @Override
    protected void onReleaseGLResource() {
        releaseTargets();
    }

    @Override
    public void release() {
        if (getWorkThread() != Thread.currentThread()) {
            Logger.error("BaseRender.EGLSurfaceBaseSurface", "release() error! (getWorkThread() != Thread.currentThread())");
            return;
        }
        // Targets are destroyed before the base release, which clears the eglCore that their
        // teardown needs.
        Iterator<SurfaceTarget> it = this.surfaceTargets.iterator();
        while (it.hasNext()) {
            it.next().destroyEglSurface();
        }
        this.surfaceTargets.clear();
        super.release();
    }
}
