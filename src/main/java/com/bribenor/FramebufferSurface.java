/*
 * A TextureSurface whose texture is the colour texture of a FramebufferCore, with
 * FramebufferSurfaceInterface sending its renders into that framebuffer. initWithFramebuffer
 * either adopts a core from the caller or creates one, and surface size changes are passed on to
 * the core. framebufferReady records whether the framebuffer has received a drawn frame since it
 * was last created or resized. The surface can be linked to one source surface, which it unlinks
 * on release.
 */
package com.bribenor;

import egl.EglCoreImpl;
import com.gartano.cp.common.util.Logger;

public class FramebufferSurface extends TextureSurface {
    private Boolean ownsFramebuffer;
    protected FramebufferCore framebufferCore;
    protected boolean framebufferReady;
    private TextureSurface boundSourceSurface;

    public FramebufferSurface() {
        this(true);
    }

    public FramebufferSurface(boolean autoSetupTargetSurface) {
        this(autoSetupTargetSurface, true);
    }

    /**
     * When autoSetupTargetSurface is false no interface is attached. The same includeNodesInBounds
     * value goes to the TextureSurface base and to the interface's enabled flag.
     */
    public FramebufferSurface(boolean autoSetupTargetSurface, boolean includeNodesInBounds) {
        super(includeNodesInBounds);
        if (autoSetupTargetSurface) {
            setTargetSurface(new FramebufferSurfaceInterface(this, includeNodesInBounds));
        }
    }

    private void initFramebuffer() {
        this.framebufferCore.onInitGLResource();
    }

    @Override
    public BaseGLUtils.TextureType getTextureType() {
        return BaseGLUtils.TextureType.TEXTURE_2D;
    }

    @Override
    protected BaseRender createRender() {
        return new TextureRender();
    }

    protected int drawSurface(long presentationTime) {
        throw new AbstractMethodError();
    }

    /**
     * A supplied core must belong to the calling thread and have a non-negative size; without one,
     * the given size must be non-negative. framebufferCore is set before setSurfaceSize because
     * the override resizes it.
     */
    public int initWithFramebuffer(FramebufferCore framebufferCore, int framebufferWidth, int framebufferHeight) {
        if (framebufferCore != null) {
            if (framebufferCore.getWorkThread() != Thread.currentThread()) {
                Logger.error("BaseRender.FramebufferBaseSurface", "init() error! (framebufferCore.getWorkThread() != Thread.currentThread())");
                return -1;
            } else if (framebufferCore.getFramebufferWidth() < 0 || framebufferCore.getFramebufferHeight() < 0) {
                Logger.error("BaseRender.FramebufferBaseSurface", "init() error! framebufferCore.getFramebufferWidth() = " + framebufferCore.getFramebufferWidth() + ", framebufferCore.getmFramebufferHeight() = " + framebufferCore.getFramebufferHeight());
                return -1;
            }
        } else if (framebufferWidth < 0 || framebufferHeight < 0) {
            Logger.error("BaseRender.FramebufferBaseSurface", "init() error! width = " + framebufferWidth + ", height = " + framebufferHeight);
            return -1;
        }
        if (super.init() < 0) {
            return -1;
        }
        if (framebufferCore != null) {
            // The flag is true for a core supplied by the caller and false for one created here.
            this.ownsFramebuffer = true;
            this.framebufferCore = framebufferCore;
            setSurfaceSize(framebufferCore.getFramebufferWidth(), framebufferCore.getFramebufferHeight());
        } else {
            this.ownsFramebuffer = false;
            this.framebufferCore = new FramebufferCore();
            this.framebufferCore.init(framebufferWidth, framebufferHeight);
            setSurfaceSize(framebufferWidth, framebufferHeight);
        }
        this.framebufferReady = false;
        if (EglCoreImpl.isSupported()) {
            initFramebuffer();
        }
        return 0;
    }

    /**
     * Null clears the link. A different source while one is already bound is refused with -1, and
     * setting the same source again succeeds.
     */
    protected int setBoundSource(TextureSurface boundSource) {
        if (boundSource != null) {
            TextureSurface textureSurface = this.boundSourceSurface;
            if (textureSurface != null && boundSource != textureSurface) {
                Logger.error("BaseRender.FramebufferBaseSurface", "setBoundSourceBaseSurface() error! (baseSurface != null && mBoundSourceBaseSurface != null && baseSurface != mBoundSourceBaseSurface)");
                return -1;
            }
        }
        this.boundSourceSurface = boundSource;
        return 0;
    }

    @Override
    protected void onInitGLResource() {
        initFramebuffer();
    }

    @Override
    protected void onReleaseGLResource() {
        this.framebufferCore.onReleaseGLResource();
        this.framebufferReady = false;
    }

    @Override
    public void release() {
        if (getWorkThread() != Thread.currentThread()) {
            Logger.error("BaseRender.FramebufferBaseSurface", "release() error! (getWorkThread() != Thread.currentThread())");
            return;
        }
        FramebufferCore core = this.framebufferCore;
        if (core != null) {
            // Only a core created by initWithFramebuffer is released here; a supplied core is left
            // to the caller that provided it.
            if (!this.ownsFramebuffer) {
                core.release();
            }
            this.framebufferCore = null;
        }
        TextureSurface textureSurface = this.boundSourceSurface;
        if (textureSurface != null) {
            // Clears the source's link back to this surface before forgetting it.
            textureSurface.setBoundTarget(null);
            this.boundSourceSurface = null;
        }
        super.release();
    }

    @Override
    public int setSurfaceSize(int width, int height) {
        // Before init the base returns -1 because no work thread is set, so framebufferCore is not
        // touched. Only a real size change, result 0, resizes the framebuffer and marks it not
        // ready.
        int result = super.setSurfaceSize(width, height);
        if (result != 0) {
            return result;
        }
        this.framebufferCore.setFramebufferSize(width, height);
        this.framebufferReady = false;
        return 0;
    }

    @Override
    public int getTextureID() {
        return this.framebufferCore.getTextureID();
    }
}
