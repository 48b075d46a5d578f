package com.bribenor;

import java.util.ArrayList;

import android.graphics.SurfaceTexture;

import com.gartano.cp.common.util.Logger;

/**
 * A source surface: something that produces a texture (a video frame, a framebuffer) which renders
 * draw onto target surfaces. Each target gets its own render, found by getTargetRender; drawFrame
 * and setViewport place the texture on a target. updateRenderStatus tells the renders whether a
 * frame is there to draw (0), not yet (2) or never again (-1).
 */
public abstract class TextureSurface extends BaseSurface {
    /** Hears the SurfaceTexture that initSurface makes: made, attached, a new frame, gone. */
    public interface SurfaceListener {
        default void onSurfaceTextureAttached(SurfaceTexture surface) {
        }

        default void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }

        void onSurfaceTextureCreated(SurfaceTexture surface);

        boolean onSurfaceTextureDestroyed(SurfaceTexture surface);

        void onFrameAvailable(SurfaceTexture surface);
    }

    private final boolean includeNodesInBounds;
    private final ArrayList<BaseRender> boundRenders = new ArrayList<>();
    private BaseSurface boundTarget;
    private boolean visible = true;
    private boolean mirrored;
    private SurfaceTexture surfaceTexture;
    private SurfaceListener surfaceListener;
    private int textureId;
    private volatile boolean frameAvailable;

    public TextureSurface() {
        this(true);
    }

    public TextureSurface(boolean includeNodesInBounds) {
        this.includeNodesInBounds = includeNodesInBounds;
    }

    /** The texture's kind; a surface made by initSurface holds an external (OES) texture. */
    public BaseGLUtils.TextureType getTextureType() {
        return BaseGLUtils.TextureType.TEXTURE_EXTERNAL_OES;
    }

    public int getTextureID() {
        return textureId;
    }

    /**
     * Binds this surface to the calling (GL work) thread and makes a SurfaceTexture on a new
     * external texture for a producer (a player) to draw into; the listener hears it made and each
     * frame. Below 0 when the surface is already bound.
     */
    public int initSurface(Object sharedContext, SurfaceListener listener) {
        if (init() < 0) {
            return -1;
        }
        int[] textures = BaseGLUtils.genTextures(1, BaseGLUtils.TextureType.TEXTURE_EXTERNAL_OES);
        textureId = textures != null ? textures[0] : 0;
        surfaceListener = listener;
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(texture -> {
            frameAvailable = true;
            SurfaceListener current = surfaceListener;
            if (current != null) {
                current.onFrameAvailable(texture);
            }
        });
        if (listener != null) {
            listener.onSurfaceTextureCreated(surfaceTexture);
            listener.onSurfaceTextureAttached(surfaceTexture);
        }
        return 0;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    /** The render that draws this source onto a target when the caller names none. */
    protected BaseRender createRender() {
        return new TextureRender();
    }

    protected void setBoundRender(BaseRender render) {
        if (!boundRenders.contains(render)) {
            boundRenders.add(render);
        }
    }

    protected void detachRender(BaseRender render) {
        boundRenders.remove(render);
    }

    protected void setBoundTarget(BaseSurface target) {
        this.boundTarget = target;
    }

    protected BaseSurface getBoundTarget() {
        return boundTarget;
    }

    protected boolean includesNodesInBounds() {
        return includeNodesInBounds;
    }

    /** The render that draws this source onto target, or null when it is not attached there. */
    public BaseRender getTargetRender(BaseSurface target) {
        if (target == null) {
            return null;
        }
        for (BaseRender render : boundRenders) {
            if (render.isTarget(target)) {
                return render;
            }
        }
        return null;
    }

    public boolean isVisible() {
        return visible;
    }

    protected void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** 0: a frame is there to draw; 2: nothing yet; -1: the source failed. */
    protected int updateRenderStatus(long presentationTime) {
        if (surfaceTexture != null) {
            if (!frameAvailable) {
                return 2;
            }
            frameAvailable = false;
            surfaceTexture.updateTexImage();
        }
        return visible ? 0 : 2;
    }

    /** Attaches this source to target with the default render, unless it is attached there already. */
    public BaseRender attachTo(BaseSurface target) {
        if (target == null || target.getTargetSurface() == null) {
            return null;
        }
        BaseRender render = getTargetRender(target);
        if (render == null) {
            render = target.getTargetSurface().attachRender(null, new TextureSurface[] {this}, null, false);
        }
        return render;
    }

    /** Places this source on target: display mode and viewport (top-origin), in target pixels. */
    public int setViewport(BaseSurface target, BaseRender.DisplayMode mode, int x, int y, int width, int height) {
        BaseRender render = getTargetRender(target);
        if (render == null) {
            Logger.error("BribeNor.TextureSurface", "setViewport() error! (not attached to target)");
            return -1;
        }
        return render.setViewport2(mode, x, y, width, height);
    }

    /** Attaches this source to target and places it there; below 0 when either fails. */
    public int attachSurface(BaseSurface target, BaseRender.DisplayMode mode, int x, int y, int width, int height) {
        if (attachTo(target) == null) {
            return -1;
        }
        return setViewport(target, mode, x, y, width, height);
    }

    public int drawFrame(BaseSurface target, BaseRender.DisplayMode mode, int x, int y, int width, int height) {
        return setViewport(target, mode, x, y, width, height);
    }

    @Override
    protected int drawSurface(long presentationTime) {
        return 0;
    }

    @Override
    protected void onInitGLResource() {
    }

    @Override
    protected void onReleaseGLResource() {
    }

    @Override
    public void release() {
        while (!boundRenders.isEmpty()) {
            boundRenders.remove(0).release2();
        }
        boundTarget = null;
        if (surfaceTexture != null) {
            SurfaceTexture texture = surfaceTexture;
            surfaceTexture = null;
            if (surfaceListener == null || surfaceListener.onSurfaceTextureDestroyed(texture)) {
                texture.release();
            }
            surfaceListener = null;
        }
        if (textureId != 0) {
            BaseGLUtils.deleteTextures(new int[] {textureId});
            textureId = 0;
        }
        super.release();
    }
}
