/*
 * Sends drawing into the owner's framebuffer and restores the previously bound framebuffer
 * afterwards, tracking whether the framebuffer holds a drawn frame.
 */
package com.bribenor;

class FramebufferSurfaceInterface extends BaseSurface.BaseSurfaceInterface {
    int previousFramebuffer;
    final FramebufferSurface owner;

    FramebufferSurfaceInterface(FramebufferSurface parent, boolean enabled) {
        parent.super(enabled);
        this.owner = parent;
    }

    @Override // com.bribenor.BaseSurface.BaseSurfaceInterface
    public int beforeDrawSurface() {
        this.previousFramebuffer = BaseGLUtils.getCurrentFramebuffer();
        BaseGLUtils.bindFramebuffer(this.owner.framebufferCore.getFramebufferID());
        return 0;
    }

    @Override // com.bribenor.BaseSurface.BaseSurfaceInterface
    public int afterDrawSurface(int drawSurfaceRet) {
        BaseGLUtils.bindFramebuffer(this.previousFramebuffer);
        this.previousFramebuffer = 0;
        if (drawSurfaceRet == 0) {
            this.owner.framebufferReady = true;
            return drawSurfaceRet;
        } else if (this.owner.framebufferReady) {
            return 1;
        } else {
            return drawSurfaceRet;
        }
    }
}
