/*
 * Render list for MultiTargetEGLSurface. beforeDrawSurface and afterDrawSurface throw, so drawWith
 * and the base drawBackground cannot be used. The owner calls drawRenders once per target, and
 * drawBackground is overridden to clear and present every target.
 */
package com.bribenor;

import java.util.Iterator;

import com.gartano.cp.common.util.Logger;

class MultiTargetSurfaceInterface extends BaseSurface.BaseSurfaceInterface {
    final MultiTargetEGLSurface owner;

    MultiTargetSurfaceInterface(MultiTargetEGLSurface parent, boolean enabled) {
        parent.super(enabled);
        this.owner = parent;
    }

    @Override
    int beforeDrawSurface() {
        throw new UnsupportedOperationException("BaseRender.EGLSurfaceBaseSurface.TargetBaseSurfaceInterface do not support calling beforeDrawSurface().");
    }

    @Override
    int afterDrawSurface(int drawSurfaceRet) {
        throw new UnsupportedOperationException("BaseRender.EGLSurfaceBaseSurface.TargetBaseSurfaceInterface do not support calling afterDrawSurface().");
    }

    @Override // com.bribenor.BaseSurface.BaseSurfaceInterface
    int drawRenders(long presentationTime) {
        // Long.MIN_VALUE returns 2 without clearing; otherwise the current target is cleared
        // first, and 4 reports that no render updated.
        if (presentationTime == Long.MIN_VALUE) {
            return 2;
        }
        BaseGLUtils.clearScreen(this.red, this.green, this.blue, this.alpha);
        if (super.drawRenders(presentationTime) != 0) {
            return 4;
        }
        return 0;
    }

    @Override // com.bribenor.BaseSurface.BaseSurfaceInterface
    void drawBackground() {
        Iterator<MultiTargetEGLSurface.SurfaceTarget> it = this.owner.surfaceTargets.iterator();
        while (it.hasNext()) {
            MultiTargetEGLSurface.SurfaceTarget next = it.next();
            // Targets that cannot be made current are skipped, and a failed swap is only logged.
            if (this.owner.eglCore.makeCurrent(next.eglSurface) >= 0) {
                BaseGLUtils.clearScreen(this.red, this.green, this.blue, this.alpha);
                if (this.owner.presentationEnabled) {
                    this.owner.eglCore.setPresentationTime(next.eglSurface, this.owner.presentationTime);
                }
                if (this.owner.eglCore.swapBuffers(next.eglSurface) < 0) {
                    Logger.error("BaseRender.EGLSurfaceBaseSurface", "drawSurfaceWithBackgroundColor() error! (mEglProxy.swap() < 0)");
                }
            }
        }
    }
}
