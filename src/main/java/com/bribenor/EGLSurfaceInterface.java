/*
 * Binds, clears and presents frames for EGLSurface. beforeDrawSurface makes the owner's EGL
 * surface current, drawRenders clears and draws, and afterDrawSurface stamps the presentation time
 * and swaps buffers.
 */
package com.bribenor;

import com.gartano.cp.common.util.Logger;

class EGLSurfaceInterface extends BaseSurface.BaseSurfaceInterface {
    final EGLSurface owner;

    EGLSurfaceInterface(EGLSurface parent, boolean enabled) {
        parent.super(enabled);
        this.owner = parent;
    }

    @Override
    int beforeDrawSurface() {
        // Returns 2 when there is no valid EGL surface and -1 when it cannot be made current.
        if (!this.owner.hasEglSurface()) {
            return 2;
        }
        if (this.owner.eglCore.makeCurrent(this.owner.eglSurface) >= 0) {
            return 0;
        }
        Logger.error("BaseRender.EGLSurfaceBaseSurface", "beforeDrawSurface() error! (mEglCore.makeCurrent() < 0)");
        return -1;
    }

    @Override
    int afterDrawSurface(int drawSurfaceRet) {
        // Both 0 and 4 are swapped, so a cleared frame in which no render updated is still shown;
        // other results are logged with a stack trace and passed through.
        if (drawSurfaceRet == 0 || drawSurfaceRet == 4) {
            if (this.owner.presentationEnabled) {
                this.owner.eglCore.setPresentationTime(this.owner.eglSurface, this.owner.presentationTime);
            }
            if (this.owner.eglCore.swapBuffers(this.owner.eglSurface) < 0) {
                Logger.error("BaseRender.EGLSurfaceBaseSurface", "afterDrawSurface() error! (mEglCore.swap() < 0)");
                return -1;
            }
            return drawSurfaceRet;
        }
        Logger.warning("BaseRender.EGLSurfaceBaseSurface", "afterDrawSurface() warning! drawSurfaceRet = " + drawSurfaceRet, new Exception("BaseRender.EGLSurfaceBaseSurface"));
        return drawSurfaceRet;
    }

    @Override
    int drawRenders(long presentationTime) {
        // Long.MIN_VALUE draws nothing and returns 2; otherwise the clear always happens, and 4
        // reports that no render updated.
        if (presentationTime == Long.MIN_VALUE) {
            return 2;
        }
        BaseGLUtils.clearScreen(this.red, this.green, this.blue, this.alpha);
        if (super.drawRenders(presentationTime) != 0) {
            return 4;
        }
        return 0;
    }
}
